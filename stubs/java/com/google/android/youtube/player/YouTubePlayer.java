/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer and its nested types, with the members
 * the app calls. The player itself is YouTubePlayerView's stand-in, which plays nothing.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {
	int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 1;
	int FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE = 2;

	void addFullscreenControlFlag(int flag);

	void setFullscreenControlFlags(int flags);

	int getFullscreenControlFlags();

	void setOnFullscreenListener(OnFullscreenListener listener);

	void setPlayerStyle(PlayerStyle style);

	void loadVideo(String videoId);

	enum PlayerStyle {
		CHROMELESS
	}

	/** What holds a player: YouTubePlayerView. */
	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
	}

	interface OnFullscreenListener {
		void onFullscreen(boolean isFullscreen);
	}
}
