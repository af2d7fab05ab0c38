/* Stand-in for OneSignal's changeable copy of a notification (see OneSignal.java). */
package com.onesignal;

import androidx.core.app.NotificationCompat;

public class OSMutableNotification extends OSNotification {
	OSMutableNotification(String title, String body) {
		super(title, body);
	}

	/** Changes the notification's builder before it is shown. */
	public void setExtender(NotificationCompat.Extender extender) {
		this.extender = extender;
	}
}
