/*
 * Keeps a row's views, looked up once in LessonListAdapter.getView and stored in the row's tag so
 * recycled rows skip the lookups.
 */
package ru.valdabex.draw.general;

import android.widget.ImageView;
import android.widget.TextView;

public class LessonViewHolder {
    ImageView previewImage;
    ImageView complexityImage;

    TextView titleView;

    TextView statusView;
    TextView complexityText;
    final LessonListAdapter adapter;

    public LessonViewHolder(LessonListAdapter lessonListAdapter) {
        this.adapter = lessonListAdapter;
    }
}
