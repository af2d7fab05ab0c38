/*
 * Callback that is handed one Ediamond record once it has been received.
 */
package th.ac.bu.mobile.util;

import th.ac.bu.entity.Ediamond;

public interface OnXMLReceiverEdiamond {
	void onReceiveData(Ediamond ed);
}
