/*
 * Downloads a JSON notification list in the background and, on the main thread, posts at most one
 * new system notification. doInBackground stores the app version and default locale in the
 * MessageLoader and returns the reply as one string, which onPostExecute parses. An entry
 * qualifies when its version is missing or matches, its locale is "all" or matches, and its id is
 * not yet in the shown-id list kept in preferences under the message URL. The first qualifying
 * entry is recorded, shown, and ends the scan.
 */
package ru.valdabex.draw.general;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.valdabex.draw.dark_pony.R;

class NotificationFetchTask extends AsyncTask {

    final MessageLoader mLoader;

    NotificationFetchTask(MessageLoader loader) {
        mLoader = loader;
    }

    protected String fetchContent(Void... params) {

        try {
            // The app's versionCode, later compared with each entry's "version". If the lookup
            // fails, it keeps its previous value.
            mLoader.versionCode = mLoader.appContext.getPackageManager().getPackageInfo(mLoader.appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // Locale.toString gives a form such as "ru_RU", and an entry's locale must equal it
        // exactly unless it is "all".
        mLoader.locale = Locale.getDefault().toString();
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(mLoader.messageUrl);
        String reply = "";
        try {
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = r.readLine()) != null) {
                // readLine strips line breaks and they are not added back, so the reply becomes a
                // single line.
                reply = reply + line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reply;
    }

    protected void showNotifications(String reply) {
        if (!TextUtils.equals("", reply)) {
            JSONObject obj;
            try {
                obj = new JSONObject(reply);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            JSONArray content = obj.optJSONArray("notifications");
            if (content != null && mLoader.appContext != null) {
                // The ids are joined by ';' with a trailing ';', as in "3;7;". Because the key is
                // the message URL, each URL keeps its own list.
                String shownIds = PreferenceManager.getDefaultSharedPreferences(mLoader.appContext).getString(mLoader.messageUrl, "");
                for (int index = 0; index < content.length(); index++) {
                    JSONObject curr_obj = content.optJSONObject(index);
                    // A non-object entry ends the whole scan, not just this entry.
                    if (curr_obj == null)
                        return;
                    int version = curr_obj.optInt("version", -1);
                    // A missing or non-positive version matches every app version. For example, -1
                    // or 0 passes, while 12 passes only when versionCode is 12.
                    if (version <= 0 || version == mLoader.versionCode){
                        String locale = curr_obj.optString("locale", "all");
                        if (TextUtils.equals("all", locale) || TextUtils.equals(locale, mLoader.locale)) {
                            int id = curr_obj.optInt("id");
                            // The leading ';' gives every id a delimiter on both sides. With
                            // "3;7;", the id 3 is checked as ";3;" inside ";3;7;", and 13 does not
                            // match it.
                            if (!(";" + shownIds).contains(";" + id + ";")) {
                                shownIds = shownIds + id + ";";
                                // The id is saved before the notification is built, so it counts
                                // as shown even if a later step throws.
                                PreferenceManager.getDefaultSharedPreferences(mLoader.appContext).edit().putString(mLoader.messageUrl, shownIds).commit();
                                Intent i;
                                if (!TextUtils.equals("", curr_obj.optString("action", ""))) {
                                    i = new Intent(Intent.ACTION_VIEW, Uri.parse(curr_obj.optString("action", "")));
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                } else
                                    i = new Intent(mLoader.activity, mLoader.activity.getClass());

                                // With the id as the request code, notifications with different
                                // ids keep separate pending intents.
                                PendingIntent pendingIntent = PendingIntent.getActivity(mLoader.appContext, id, i, 0);
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(mLoader.appContext);
                                Notification n = builder.setContentTitle(curr_obj.optString("title", ""))
                                        .setContentText(curr_obj.optString("text", ""))
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentIntent(pendingIntent).build();
                                NotificationManager notificationManager = (NotificationManager) mLoader.appContext
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                                n.flags |= Notification.FLAG_AUTO_CANCEL;
                                notificationManager.notify(id, n);
                                // Only one notification is posted per run. The other qualifying
                                // entries are not recorded, so a later run can still show them.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchContent((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // This runs on the main thread and receives the string returned by doInBackground.
        showNotifications((String) result);
    }
}
