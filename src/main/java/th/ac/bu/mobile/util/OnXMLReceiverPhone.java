/*
 * Callback that is handed the list of Phone entries once received.
 */
package th.ac.bu.mobile.util;

import java.util.ArrayList;

import th.ac.bu.entity.Phone;

public interface OnXMLReceiverPhone {
	void onReceiveDataPhone(ArrayList<Phone> phoneList);
}
