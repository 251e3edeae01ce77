package ru.valdabex.draw.general;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A swipe of more than 100 px faster than 200 px/s changes viewPage. Leftward moves forward up to
 * viewPageCount, rightward moves back down to 0.
 */
class PageFlingListener
        extends GestureDetector.SimpleOnGestureListener {
    final LessonActivity activity;

    PageFlingListener(LessonActivity lessonActivity) {
        this.activity = lessonActivity;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        if (motionEvent.getX() - motionEvent2.getX() > 100.0f && Math.abs(velocityX) > 200.0f) {
            if (this.activity.viewPage < this.activity.viewPageCount) {
                ++this.activity.viewPage;
                this.activity.showPage();
            }
        } else if (motionEvent2.getX() - motionEvent.getX() > 100.0f && Math.abs(velocityX) > 200.0f) {
            if (this.activity.viewPage > 0) {
                --this.activity.viewPage;
                this.activity.showPage();
            }
            return false;
        }
        // False is returned in every case.
        return false;
    }
}
