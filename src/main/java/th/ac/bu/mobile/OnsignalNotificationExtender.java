/*
 * Handles OneSignal push notifications as they arrive, tinting each one with the app colour before
 * OneSignal displays it. It can also build and post its own big-text notification.
 * sendNotification gets the system notification manager and builds the notification through
 * setBigTextNotification. It then adds default lights, vibration and sound, and posts the
 * notification under an id taken from the current time. Tapping the notification opens
 * AnnouncementHomeActivity, and Back from it follows the parent chain declared for MainActivity.
 */
package th.ac.bu.mobile;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.onesignal.OSMutableNotification;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import java.util.Calendar;

public class OnsignalNotificationExtender implements OneSignal.OSRemoteNotificationReceivedHandler {

    
    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent event) {
        OSNotification notification = event.getNotification();
        String title = notification.getTitle();
        String body = notification.getBody();
        OSMutableNotification mutableNotification = notification.mutableCopy();

        // Tint the notification with the app colour
        mutableNotification.setExtender(builder -> builder.setColor(context.getResources().getColor(R.color.BUThuColor)));

        // The mutable copy, carrying the colour extender, is handed back here, so OneSignal
        // displays the tinted version.
        event.complete(mutableNotification);

    }
    
    
    /**
     * The field is static and is reassigned on every sendNotification call.
     */
    private static NotificationManager mNotificationManager;

    public void sendNotification(Context context, String title, String body)
    {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);        
        
        Notification notification = setBigTextNotification(context,BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher),title,body);
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= 0x10;

        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
         
        // The current time in milliseconds, cast to int, keeps only its low 32 bits. Posts made at
        // different moments therefore usually get different ids and do not replace each other.
        int mNotificationId = (int) Calendar.getInstance().getTimeInMillis();
        mNotificationManager.notify(mNotificationId, notification);
    }

    public static Notification setBigTextNotification(Context context, Bitmap icon, String title, String text) {

        Intent resultIntent = new Intent(context, AnnouncementHomeActivity.class);
          TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
          // addParentStack adds the parent activities declared for MainActivity, so Back from the
          // opened screen follows that chain.
          stackBuilder.addParentStack(MainActivity.class);
          stackBuilder.addNextIntent(resultIntent);
          // Request code 0 and an extra-less intent mean every notification shares one
          // PendingIntent. FLAG_UPDATE_CURRENT refreshes it on each post, FLAG_ONE_SHOT lets
          // it fire only once, and FLAG_IMMUTABLE is what Android 12 and later ask for.
          PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE); 
        Bitmap icon1 = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher);
        // Android 8 and later show a notification only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("bu_mobile", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The channel id must match the channel created just above, or Android 8 and later will
        // not show the notification.
        NotificationCompat.Builder builder =  new NotificationCompat.Builder(context, "bu_mobile")
          .setSmallIcon(R.drawable.ic_launcher) // Small icon appears in the status bar
          .setAutoCancel(true)
          .setContentIntent(resultPendingIntent)
          .setContentTitle(title)
          .setContentText(text)
          .setTicker(text); 

        // The expanded view shows the full text, and the summary line appears under it.
        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
        textStyle.bigText(text);
        textStyle.setSummaryText("Tap for more information.");        

        builder.setStyle(textStyle);
        return builder.build();
    }

    
    
}
