package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Stand-in for the support library's notification builder (its shortened names kept), handing on
 * to the platform Notification.Builder.
 */
public class bd {
    private final Notification.Builder builder;

    public bd(Context context) {
        builder = new Notification.Builder(context);
    }

    /** Title */
    public bd a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Text */
    public bd b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Small icon */
    public bd a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** What a tap opens */
    public bd a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** Builds the notification */
    public Notification a() {
        return builder.build();
    }
}
