/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView, which needs the YouTube app: a
 * plain view whose player plays nothing and records what it was asked to play (getLoadedVideoId).
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
	private String loadedVideoId;

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Starts the player at once; without a developer key it fails, as the real one does. */
	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		if (developerKey == null || developerKey.isEmpty()) {
			listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
		} else {
			listener.onInitializationSuccess(this, new Player(), false);
		}
	}

	/** The id of the video the player was last asked to load, or null. */
	public String getLoadedVideoId() {
		return loadedVideoId;
	}

	private class Player implements YouTubePlayer {
		private int flags;

		public void addFullscreenControlFlag(int flag) {
			flags |= flag;
		}

		public void setFullscreenControlFlags(int flags) {
			this.flags = flags;
		}

		public int getFullscreenControlFlags() {
			return flags;
		}

		public void setOnFullscreenListener(OnFullscreenListener listener) {
		}

		public void setPlayerStyle(PlayerStyle style) {
		}

		public void loadVideo(String videoId) {
			loadedVideoId = videoId;
		}
	}
}
