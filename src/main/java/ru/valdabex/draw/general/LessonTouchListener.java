/*
 * Sends every touch on the attached view to the activity's gesture detector and always returns
 * true, so the view consumes each event.
 */
package ru.valdabex.draw.general;

import android.view.MotionEvent;
import android.view.View;

class LessonTouchListener implements View.OnTouchListener{
    final LessonActivity activity;
    LessonTouchListener(LessonActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        return true;
    }
}
