/*
 * Callback that is handed one Condition through onReceiveDataCondition once received.
 */
package th.ac.bu.mobile.util;

import th.ac.bu.entity.Condition;

public interface OnXMLReceiverCondition {
	void onReceiveDataCondition(Condition mCondition);
}
