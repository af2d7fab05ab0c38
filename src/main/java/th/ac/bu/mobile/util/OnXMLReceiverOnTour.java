/*
 * Callback that is handed the list of OnTour items once received.
 */
package th.ac.bu.mobile.util;

import java.util.ArrayList;

import th.ac.bu.entity.OnTour;

public interface OnXMLReceiverOnTour {
	void onReceiveDataOnTour(ArrayList<OnTour> onTourList);
}
