/*
 * Callback that is handed the session key string once it is received.
 */
package th.ac.bu.mobile.util;

public interface OnXMLReceiverAuthen {
	void onReceiveData(String sessionKey);
}
