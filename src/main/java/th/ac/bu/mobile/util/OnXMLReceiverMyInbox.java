/*
 * Callback that is handed one MyInbox once it has been received.
 */
package th.ac.bu.mobile.util;

import th.ac.bu.entity.MyInbox;

public interface OnXMLReceiverMyInbox {
	void onReceiveData(MyInbox inbox);
}
