/*
 * Reads the message URL from resources, keeps the application context and starts a
 * NotificationFetchTask from the constructor. Both fields are set before the task is created.
 */
package ru.valdabex.draw.general;

import android.app.Activity;
import android.content.Context;

import ru.valdabex.draw.dark_pony.R;

public class MessageLoader {
    int versionCode;
    String locale;
    Activity activity;
    public String messageUrl;
    Context appContext;

    public MessageLoader(Activity activity) {
        this.activity = activity;
        this.messageUrl = this.activity.getResources().getString(R.string.MESSAGEURL);
        this.appContext = activity.getApplicationContext();
        new NotificationFetchTask(this).execute(new Void[0]);
    }
}
