/* Stand-in for OneSignal's received notification (see OneSignal.java): its title and body. */
package com.onesignal;

import androidx.core.app.NotificationCompat;

public class OSNotification {
	private final String title, body;
	NotificationCompat.Extender extender;

	OSNotification(String title, String body) {
		this.title = title;
		this.body = body;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	/** A copy the handler may change before it completes the event with it. */
	public OSMutableNotification mutableCopy() {
		OSMutableNotification copy = new OSMutableNotification(title, body);
		copy.extender = extender;
		return copy;
	}
}
