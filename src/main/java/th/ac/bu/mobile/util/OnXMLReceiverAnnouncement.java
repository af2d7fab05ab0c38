/*
 * Callback that is handed the list of PushAnnouncement items once received.
 */
package th.ac.bu.mobile.util;

import java.util.ArrayList;

import th.ac.bu.entity.PushAnnouncement;

public interface OnXMLReceiverAnnouncement {
	void onReceiveData(ArrayList<PushAnnouncement> announceList);
}
