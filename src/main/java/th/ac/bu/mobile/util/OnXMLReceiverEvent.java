/*
 * Callback that is handed the list of EventDetail items once received.
 */
package th.ac.bu.mobile.util;

import java.util.ArrayList;

import th.ac.bu.entity.EventDetail;

public interface OnXMLReceiverEvent {
	void onReceiveData(ArrayList<EventDetail> eventList);
}
