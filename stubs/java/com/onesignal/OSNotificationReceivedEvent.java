/*
 * Stand-in for OneSignal's notification-received event (see OneSignal.java): complete() shows the
 * notification it is given through the NotificationManager, or nothing when given null.
 */
package com.onesignal;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import java.util.concurrent.atomic.AtomicInteger;

public class OSNotificationReceivedEvent {
	private static final AtomicInteger ids = new AtomicInteger();
	private final Context context;
	private final OSNotification notification;

	OSNotificationReceivedEvent(Context context, OSNotification notification) {
		this.context = context;
		this.notification = notification;
	}

	public OSNotification getNotification() {
		return notification;
	}

	/**
	 * Each call shows another notification under a fresh id; OneSignal's SDK acts only on an
	 * event's first complete().
	 */
	public void complete(OSNotification shown) {
		if (shown == null) {
			return;
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push")
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(shown.getTitle())
				.setContentText(shown.getBody())
				.setAutoCancel(true);
		if (shown.extender != null) {
			builder.extend(shown.extender);
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(ids.incrementAndGet(), builder.build());
	}
}
