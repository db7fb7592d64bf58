/*
 * Posts tray notifications for incoming messages and plays the notification sound when the app is
 * open. Each public show method builds its notification through builder, which sets the channel,
 * icon, title, text and auto-cancel. Two of them add a tap action from open, and all three hand
 * the builder to show, which registers the channel and posts the notification. The image variant
 * first tries to fetch and decode a picture, and posts a plain notification when it cannot.
 */
package notification;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.app.weatherclock.R;

import java.io.InputStream;
import java.net.URL;

/** Tray notifications for pushed messages. */
public class NotificationHelper {
    /**
     * Every notification is built on this channel and show registers it under the same ID, so the
     * two must stay equal. On Android 8.0 and later a notification posted to a channel that was
     * never created is not shown.
     */
    public static final String CHANNEL_ID = "my_channel_03";
    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /** True unless one of the app's processes is in the foreground. */
    public static boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list is read as background, so the method returns true whenever the
        // system reports no processes.
        if (manager.getRunningAppProcesses() == null) return true;
        // Only a process at foreground importance whose name equals the package name counts. A
        // process of the app with a suffixed name such as ":remote" does not match.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses())
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) return false;
        return true;
    }

    /** The notification sound, for a message that arrives while the app is open. */
    public void notifyInForeground() {
        // Plays the default notification sound once and posts nothing to the tray.
        RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
    }

    public void showNotificationBody(String body) {
        // The app name is used as the title and no tap action is attached.
        show(builder(context.getString(R.string.app_name), body));
    }

    public void showNotificationMessage(String title, String message, String timestamp, Intent intent) {
        show(builder(title, message).setSubText(timestamp).setContentIntent(open(intent)));
    }

    /** As showNotificationMessage, with the picture at imageUrl when it can be fetched. */
    public void showImageNotificationMessage(String title, String message, String timestamp, Intent intent, String imageUrl) {
        NotificationCompat.Builder builder = builder(title, message).setSubText(timestamp).setContentIntent(open(intent));
        // The picture is fetched on the calling thread before anything is posted, so this call
        // returns only after the download ends or fails.
        try (InputStream in = new URL(imageUrl).openStream()) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot decode, and then the notification keeps
            // the plain style.
            if (picture != null) builder.setLargeIcon(picture).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
        } catch (Exception e) {
            // Any failure, such as a malformed or null URL or a read error, is printed, and the
            // notification is still posted without a picture.
            e.printStackTrace();
        }
        show(builder);
    }

    private NotificationCompat.Builder builder(String title, String message) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);
    }

    private PendingIntent open(Intent intent) {
        // Request code 0 is shared by every call, so intents that compare equal map to one
        // PendingIntent, and FLAG_UPDATE_CURRENT swaps in the latest extras. Android 12 and later
        // require a mutability flag, which FLAG_IMMUTABLE supplies.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void show(NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel that already exists keeps the user's
        // settings, so repeating this on every post does not reset them.
        if (Build.VERSION.SDK_INT >= 26)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Havashenas Notification", NotificationManager.IMPORTANCE_HIGH));
        // The ID is the current time cut to its low 32 bits, so each post gets its own tray entry.
        // Two posts in the same millisecond would share an ID, and the second would replace the
        // first.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
