/*
 * Handles a tap on one lesson row. If the ocenil flag is unset and the lesson is locked, it shows
 * the simple rate dialog. Otherwise it starts LessonActivity with the lesson's id, step count and
 * name as extras.
 */
package ru.valdabex.draw.general;

import android.content.Intent;
import android.view.View;

class LessonClickListener
implements View.OnClickListener {
    final LessonListAdapter adapter;
    final int position;

    LessonClickListener(LessonListAdapter lessonListAdapter, int position) {
        this.adapter = lessonListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // prefs is the static set by the adapter's constructor, which has run by the time this
        // listener exists.
        if (!LessonListAdapter.prefs.getBoolean("ocenil", false) && !this.adapter.getLesson(this.position).isUnlocked()) {
            // showSimpleRateDialog does not read the editor argument; it opens its own editor on
            // the same preferences file.
            RateHelper.showSimpleRateDialog(this.adapter.context, null);
        } else {
            Intent intent = new Intent(this.adapter.context, LessonActivity.class);
            int lessonId = this.adapter.getLesson(this.position).getId();
            int steps = this.adapter.getLesson(this.position).getSteps();
            String title = this.adapter.getLesson(this.position).getName();
            intent.putExtra("id_lesson", lessonId);
            intent.putExtra("steps_lesson", steps);
            intent.putExtra("title_lesson", title);
            this.adapter.context.startActivity(intent);
        }
    }
}
