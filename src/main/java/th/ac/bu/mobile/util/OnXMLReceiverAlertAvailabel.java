/*
 * Callback that is handed one AlertAvailabel once it has been received.
 */
package th.ac.bu.mobile.util;

import th.ac.bu.entity.AlertAvailabel;

public interface OnXMLReceiverAlertAvailabel {
	void onReceiveData(AlertAvailabel alertAvailabel);
}
