/*
 * Turns horizontal flings into page changes on LessonActivity. A swipe of over 100 pixels with
 * speed over 200 pixels per second moves right-to-left to the next page, up to viewPageCount, or
 * left-to-right to the previous one, down to 0. It then calls showPage. It returns false in every
 * case.
 */
package ru.valdabex.draw.general;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PageFlingListener
        extends GestureDetector.SimpleOnGestureListener {
    final LessonActivity activity;

    PageFlingListener(LessonActivity lessonActivity) {
        this.activity = lessonActivity;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        if (start.getX() - end.getX() > 100.0f && Math.abs(velocityX) > 200.0f) {
            if (this.activity.viewPage < this.activity.viewPageCount) {
                ++this.activity.viewPage;
                this.activity.showPage();
            }
        } else if (end.getX() - start.getX() > 100.0f && Math.abs(velocityX) > 200.0f) {
            if (this.activity.viewPage > 0) {
                --this.activity.viewPage;
                this.activity.showPage();
            }
        }
        return false;
    }
}
