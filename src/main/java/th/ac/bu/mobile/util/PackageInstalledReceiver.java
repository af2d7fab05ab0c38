package th.ac.bu.mobile.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import th.ac.bu.mobile.LiveHomeActivity;
import th.ac.bu.mobile.R;

/**
 * Registered by the live streaming screen for package installs: once the player app (VLC) is
 * installed, the screen's stream button turns from "Watch Live" back into "Play stream", coloured
 * by the on-air status as the screen draws it.
 */
public class PackageInstalledReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Button status = LiveHomeActivity.btn_status;
		if (status != null && intent.getData() != null
				&& "org.videolan.vlc".equals(intent.getData().getSchemeSpecificPart())) {
			Button stream = (Button) status.getRootView().findViewById(R.id.btn_stream);
			stream.setText("Play stream");
			stream.setBackgroundResource(status.getText().equals("ON AIR") ? R.drawable.bu_wed_color
					: R.color.BackgroundLightGrey);
		}
	}
}
