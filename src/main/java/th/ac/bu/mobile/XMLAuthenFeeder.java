package th.ac.bu.mobile;

import android.os.Handler;

import org.w3c.dom.Document;

import th.ac.bu.mobile.util.OnXMLReceiverAuthen;
import th.ac.bu.mobile.util.ServerHandler;

/**
 * The older sign-in (LoginActivity): the service answers a user name and password with the session
 * key as the text of its one XML element. The delegate gets "" when there is none.
 */
public class XMLAuthenFeeder {
	static String URL = "";

	public static void setXMLFeeder(String url) {
		URL = url;
	}

	public static void getData(final OnXMLReceiverAuthen delegate) {
		final Handler mHandler = new Handler();

		new Thread(new Runnable() {
			@Override
			public void run() {
				String key = "";
				String xml = ServerHandler.loadInfo(URL);
				if (xml != null) {
					Document document = XMLAcdyrScheduleFeeder.getDomElement(xml);
					if (document != null) {
						key = XMLAcdyrScheduleFeeder.getElementValue(document.getDocumentElement()).trim();
					}
				}

				final String sessionKey = key;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						delegate.onReceiveData(sessionKey);
					}
				});
			}
		}).start();
	}
}
