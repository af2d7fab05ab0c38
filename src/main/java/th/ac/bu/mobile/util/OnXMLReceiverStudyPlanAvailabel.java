/*
 * Callback that is handed one StudyPlanModel once it has been received.
 */
package th.ac.bu.mobile.util;

import th.ac.bu.mobile.StudyPlanModels.StudyPlanModel;

public interface OnXMLReceiverStudyPlanAvailabel {
	void onReceiveData(StudyPlanModel model);
}
