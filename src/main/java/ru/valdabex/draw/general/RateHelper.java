/*
 * Holds the static state for the rate prompt. init must run first: it caches the app name, package
 * name, lesson list and adapter that the dialogs, the listeners and markRated read. While the
 * nedostavat flag is unset, init also counts launches in the ocenshick_softa preferences and shows
 * showRateDialog once both limits are met. showSimpleRateDialog is the shorter prompt opened from
 * locked lessons.
 */
package ru.valdabex.draw.general;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ru.valdabex.draw.dark_pony.R;

public class RateHelper {
    /**
     * Set by init.
     */
    private static String appName;
    static String packageName;
    private static SharedPreferences.Editor prefsEditor;
    private static ArrayList lessons;
    private static LessonListAdapter adapter;

    /**
     * Three-button prompt shown by init: rate now, maybe later (which only dismisses) and decline.
     * The editor argument is not read; the buttons get an editor opened on the same preferences
     * file.
     */
    public static void showRateDialog(Context context, SharedPreferences.Editor editor) {
        Dialog dialog;
        LinearLayout linearLayout;
        Button button;
        Button button2;
        SharedPreferences.Editor editor2 = context.getSharedPreferences("ocenshick_softa", 0).edit();
        dialog = new Dialog(context);
        dialog.setTitle(context.getResources().getString(R.string.rate) + " " + appName);
        linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.rate_window2, null);
        button = (Button) linearLayout.findViewById(R.id.rate_app);
        button.setText(context.getResources().getString(R.string.rate) + " " + appName);
        button.setOnClickListener(new RateNowListener(editor2, context, dialog));
        button2 = (Button) linearLayout.findViewById(R.id.maybe_rate_app);
        button2.setOnClickListener(new DismissListener(dialog));
        button2 = (Button) linearLayout.findViewById(R.id.no_rate_app);
        button2.setOnClickListener(new DeclineRateListener(context, editor2, dialog));
        dialog.setContentView(linearLayout);
        dialog.show();
    }

    /**
     * Sets both flags, so init stops counting launches and locked lessons open normally. Each
     * lesson's status text is rewritten as the steps label plus its step count. A null editor
     * skips the preference writes, but the list is still updated.
     */
    public static void markRated(Context context, SharedPreferences.Editor editor, Dialog dialog) {
        if (editor != null) {
            editor.putBoolean("nedostavat", true);
            editor.putBoolean("ocenil", true);
            editor.commit();
        }
        // Needs init to have set lessons and adapter. The new status text appears when the adapter
        // redraws its rows.
        for (LessonInfo lessonInfo : (ArrayList<LessonInfo>) lessons) {
            lessonInfo.setStatus(context.getResources().getString(R.string.steps) + ": " + lessonInfo.steps);
        }
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }

    /**
     * Records the first launch time once. It stops counting entirely once nedostavat is true.
     */
    public static void init(Context context, ArrayList arrayList, LessonListAdapter lessonListAdapter) {
        appName = context.getResources().getString(R.string.app_name);
        packageName = context.getApplicationContext().getPackageName();
        lessons = arrayList;
        adapter = lessonListAdapter;
        SharedPreferences sharedPreferences = context.getSharedPreferences("ocenshick_softa", 0);
        prefsEditor = sharedPreferences.edit();
        if (!sharedPreferences.getBoolean("nedostavat", false)) {
            // The stored count is read, increased by one and written back on each launch while the
            // flag is unset.
            long launchCount = sharedPreferences.getLong("zapuskov_count", 0L) + 1L;
            prefsEditor.putLong("zapuskov_count", launchCount);
            long firstLaunch = sharedPreferences.getLong("date_firstlaunch", 0L);
            // Zero means no first launch is stored yet, so the current time is saved.
            if (firstLaunch == 0L) {
                firstLaunch = System.currentTimeMillis();
                prefsEditor.putLong("date_firstlaunch", firstLaunch);
            }
            // ask after 7 launches and 3 days since the first launch
            if (launchCount >= 7L && System.currentTimeMillis() >= firstLaunch + 259200000L) {
                // Example: on the seventh launch, four days after the first, the dialog shows.
                // Maybe later writes no flag, so the dialog shows again on each later launch until
                // nedostavat is set.
                RateHelper.showRateDialog(context, prefsEditor);
            }
            // The count and first-launch time are committed even when the dialog is shown.
            prefsEditor.commit();
        }
    }

    /**
     * Two-button prompt: rate, which also marks every lesson rated, and cancel. As in
     * showRateDialog, the editor argument is not read.
     */
    public static void showSimpleRateDialog(Context context, SharedPreferences.Editor editor) {
        Button button;
        Button button2;
        SharedPreferences.Editor editor2 = context.getSharedPreferences("ocenshick_softa", 0).edit();
        Dialog dialog = new Dialog(context);
        dialog.setTitle(context.getResources().getString(R.string.rate) + " " + appName);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.rate_window, null);
        button = (Button) linearLayout.findViewById(R.id.rate_app);
        button.setText(context.getResources().getString(R.string.rate) + " " + appName);
        button.setOnClickListener(new RateAndOpenListener(context, editor2, dialog));
        button2 = (Button) linearLayout.findViewById(R.id.no_rate_app);
        button2.setOnClickListener(new CancelRateListener(dialog));
        dialog.setContentView(linearLayout);
        dialog.show();
    }
}
