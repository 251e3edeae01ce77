/*
 * Robolectric tests for the lesson list screen. They cover rows built from the lessons file in the
 * device language, search filtering, and when the rating dialog appears and what its buttons do.
 * They also cover how a locked lesson unlocks and the extras that open a lesson. Preferences
 * stored under "ocenshick_softa" carry the launch count, first-launch time and rating flags from
 * one launch to the next within a test. Started activities are read from the shadow's queue one at
 * a time.
 */
package ru.valdabex.draw.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.valdabex.draw.dark_pony.R;

@RunWith(RobolectricTestRunner.class)
public class GeneralActivityTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static GeneralActivity launch() {
        // setup() runs create, start and resume, so any launch-time rating check has already
        // happened when this returns.
        return Robolectric.buildActivity(GeneralActivity.class).setup().get();
    }

    private static View row(GeneralActivity activity, int position) {
        return activity.lessonAdapter.getView(position, null, null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs() {
        // This must be the same preferences file the activity reads, or the seeded counts would
        // have no effect.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ocenshick_softa", Context.MODE_PRIVATE);
    }

    private static String nextStarted(GeneralActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns the class name for an explicit intent, the data string for a view intent such as
        // the store page, or null when nothing was started. Each call takes one intent off the
        // queue.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void rowsComeFromLessonsFileInDeviceLanguage() {
        GeneralActivity activity = launch();
        // The lessons file has one hidden entry, so only 3 of its lessons become rows.
        assertEquals("the hidden lesson is left out", 3, activity.lessonAdapter.getCount());
        View open = row(activity, 0);
        assertEquals("Head", text(open, R.id.lessonTitle));
        assertEquals("Steps: 3", text(open, R.id.lessonStatus));
        assertEquals("Very easy", text(open, R.id.lessonComplexityText));
        View locked = row(activity, 2);
        assertEquals("Wings", text(locked, R.id.lessonTitle));
        assertEquals("Locked: rate the app to open", text(locked, R.id.lessonStatus));
        assertEquals("Hard", text(locked, R.id.lessonComplexityText));
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.generalLinearLayout);
        // The ad view is added as the layout's last child.
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);

        // Only an activity launched after the qualifier change picks up the uk strings.
        RuntimeEnvironment.setQualifiers("uk");
        assertEquals("Голова", text(row(launch(), 0), R.id.lessonTitle));
    }

    @Test
    public void searchFieldFiltersInEitherLanguageAndEmptyRestores() {
        GeneralActivity activity = launch();
        // "WING" matching "Wings" shows that the match ignores case, and "грив" finding "Mane"
        // shows that the other language's title is searched too.
        activity.searchField.setText("WING");
        assertEquals(1, activity.lessonAdapter.getCount());
        assertEquals("Wings", text(row(activity, 0), R.id.lessonTitle));
        activity.searchField.setText("грив");
        assertEquals("Mane", text(row(activity, 0), R.id.lessonTitle));
        activity.searchField.setText("");
        assertEquals(3, activity.lessonAdapter.getCount());
    }

    @Test
    public void rateDialogFromSeventhLaunchAndThreeDays() {
        // Starting from 5 stored launches four days after the first, the next launch is the sixth
        // and shows no dialog, while the one after is the seventh and does.
        prefs().edit().putLong("zapuskov_count", 5).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
        launch();
        assertNull("sixth launch", ShadowDialog.getLatestDialog());
        launch();
        assertTrue("seventh launch", ShadowDialog.getLatestDialog().isShowing());
        // Reset so that getLatestDialog returns null again for the next check.
        ShadowDialog.reset();

        // Even ten launches are not enough when the first launch was only two days ago, so both
        // conditions are required.
        prefs().edit().putLong("zapuskov_count", 10).putLong("date_firstlaunch", System.currentTimeMillis() - 2 * DAY).commit();
        launch();
        assertNull("two days only", ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateDialogButtons() {
        // A first-launch time of 1 lies far in the past, so with 6 stored launches the next launch
        // shows the dialog.
        prefs().edit().putLong("zapuskov_count", 6).putLong("date_firstlaunch", 1L).commit();
        GeneralActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The maybe_rate_app button only closes the dialog and sets no flags, which is why the
        // next launch shows the dialog again.
        dialog.findViewById(R.id.maybe_rate_app).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs().getBoolean("nedostavat", false));
        assertNull(nextStarted(activity));

        activity = launch();
        dialog = ShadowDialog.getLatestDialog();
        // The no_rate_app button sets "ocenil" and "nedostavat" without opening the store, and the
        // locked third row then shows its step count.
        dialog.findViewById(R.id.no_rate_app).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("ocenil", false) && prefs().getBoolean("nedostavat", false));
        assertEquals("Steps: 2", text(row(activity, 2), R.id.lessonStatus));
        assertNull(nextStarted(activity));

        // Clearing removes the rating flags so the dialog appears once more for the rate_app
        // button.
        prefs().edit().clear().putLong("zapuskov_count", 6).putLong("date_firstlaunch", 1L).commit();
        activity = launch();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rate_app).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("ocenil", false) && prefs().getBoolean("nedostavat", false));
        assertEquals("market://details?id=ru.valdabex.draw.dark_pony", nextStarted(activity));
    }

    @Test
    public void lockedLessonAsksForRatingFirst() {
        GeneralActivity activity = launch();
        // Fresh preferences mean no launch dialog, so the dialog seen here comes from tapping the
        // locked row. In this dialog no_rate_app only closes it, and the row stays locked.
        row(activity, 2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no_rate_app).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted(activity));

        row(activity, 2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_app).performClick();
        // Only after rate_app is the row unlocked and the store page opened, so the next tap
        // starts the lesson.
        assertEquals("Steps: 2", text(row(activity, 2), R.id.lessonStatus));
        assertEquals("market://details?id=ru.valdabex.draw.dark_pony", nextStarted(activity));
        row(activity, 2).performClick();
        assertEquals(LessonActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void openLessonStartsLessonScreen() {
        GeneralActivity activity = launch();
        row(activity, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), intent.getComponent().getClassName());
        // The second row is lesson 2 with 4 steps, and these three extras are the ones
        // LessonActivity reads in onCreate.
        assertEquals(2, intent.getIntExtra("id_lesson", 0));
        assertEquals(4, intent.getIntExtra("steps_lesson", 0));
        assertEquals("Mane", intent.getStringExtra("title_lesson"));
    }
}
