/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult: why a player could not
 * be started. The stand-in player fails only when it is given no developer key.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
	DEVELOPER_KEY_INVALID
}
