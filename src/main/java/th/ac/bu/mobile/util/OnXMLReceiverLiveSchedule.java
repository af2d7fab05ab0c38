/*
 * Callback that is handed the list of LiveSchedule items once received.
 */
package th.ac.bu.mobile.util;

import java.util.ArrayList;

import th.ac.bu.entity.LiveSchedule;

public interface OnXMLReceiverLiveSchedule {
	void onReceiveData(ArrayList<LiveSchedule> data);
}
