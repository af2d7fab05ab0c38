/*
 * Stand-in for the OneSignal push SDK (com.onesignal), which can't be had here: only the members
 * the app calls. It keeps this device's tags and its push setting, and plays the push service's
 * part in receiveNotification: a notification arrives and goes to the handler that the app's
 * manifest names in the meta-data "com.onesignal.NotificationServiceExtension".
 */
package com.onesignal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class OneSignal {

	public interface OSGetTagsHandler {
		void tagsAvailable(JSONObject tags);
	}

	public interface OSRemoteNotificationReceivedHandler {
		void remoteNotificationReceived(Context context, OSNotificationReceivedEvent event);
	}

	private static final Map<String, String> tags = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	/** This device's push user id, given at registration; null stands for a device not yet registered. */
	private static String userId = UUID.randomUUID().toString();
	private static volatile boolean pushDisabled;

	/** Hands the handler a copy of this device's tags. */
	public static void getTags(OSGetTagsHandler handler) {
		JSONObject copy;
		synchronized (tags) {
			copy = new JSONObject(tags);
		}
		handler.tagsAvailable(copy);
	}

	public static void sendTag(String key, String value) {
		tags.put(key, value);
	}

	public static void deleteTag(String key) {
		tags.remove(key);
	}

	public static void disablePush(boolean disable) {
		pushDisabled = disable;
	}

	/** This device's push subscription: its user id (null before it registered), "" while push is disabled. */
	public static OSDeviceState getDeviceState() {
		return new OSDeviceState(pushDisabled ? "" : userId);
	}

	/**
	 * The push service sends this device a notification. None arrives while push is disabled; without
	 * a handler in the manifest it is shown as sent.
	 */
	public static void receiveNotification(Context context, String title, String body) throws Exception {
		if (pushDisabled) {
			return;
		}
		OSNotification notification = new OSNotification(title, body);
		OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(context, notification);
		Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA).metaData;
		String handler = metaData == null ? null : metaData.getString("com.onesignal.NotificationServiceExtension");
		if (handler == null) {
			event.complete(notification);
		} else {
			((OSRemoteNotificationReceivedHandler) Class.forName(handler).getDeclaredConstructor().newInstance())
					.remoteNotificationReceived(context, event);
		}
	}
}
