/*
 * Callback that is handed one AcrYrSchedule once it has been received.
 */
package th.ac.bu.mobile.util;

import th.ac.bu.entity.AcrYrSchedule;

public interface OnXMLReceiverAcdYrSchedule {
	void onReceiveData(AcrYrSchedule acrYrSchedule);
}
