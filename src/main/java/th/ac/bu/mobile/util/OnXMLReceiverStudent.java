/*
 * Callback that is handed a Student, or an error message on failure.
 */
package th.ac.bu.mobile.util;

import th.ac.bu.entity.Student;

public interface OnXMLReceiverStudent {
	void onReceiveData(Student mStudent);

	void onReceiveStudentDataFail(String ErrorMessage);
}
