/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity (com.google.android.youtube.player),
 * which can't be had here: the activity that hosts YouTubePlayerViews. Here a plain Activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
