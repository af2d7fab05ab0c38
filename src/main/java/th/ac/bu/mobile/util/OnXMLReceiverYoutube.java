/*
 * Callback that is handed the Youtube list, or a status and message on failure.
 */
package th.ac.bu.mobile.util;

import java.util.ArrayList;

import th.ac.bu.entity.Youtube;

public interface OnXMLReceiverYoutube {
	void onReceiveDataYoutube(ArrayList<Youtube> videoList);

	void onDownloadYoutubeFail(String status, String msg);
}
