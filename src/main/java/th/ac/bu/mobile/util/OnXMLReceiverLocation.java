/*
 * Callback that is handed the list of LocationDetail items once received.
 */
package th.ac.bu.mobile.util;

import java.util.ArrayList;

import th.ac.bu.entity.LocationDetail;

public interface OnXMLReceiverLocation {
	void onReceiveData(ArrayList<LocationDetail> mResponseDetail);
}
