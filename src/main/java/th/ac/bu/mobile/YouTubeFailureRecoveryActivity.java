package th.ac.bu.mobile;

import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * The base of the screens that hold a YouTube player: it listens for the player's start, and
 * when the player can't be started it tells the user why.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		Toast.makeText(this, "The video player could not be started (" + errorReason + ")",
				Toast.LENGTH_LONG).show();
	}

	/** The view or fragment that holds this screen's player. */
	protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
