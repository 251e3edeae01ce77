package ru.valdabex.draw.general;

import android.graphics.PorterDuff;

import java.util.Iterator;

/**
 * Performs an undo by clearing every page, redrawing its background and replaying the first
 * undoCount actions.
 */
class LessonRedrawTask implements Runnable {
    final LessonActivity activity;
    LessonRedrawTask(LessonActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        // обновление всех битмапов уроков
        try {
            // The decrement comes first, so one action fewer is replayed. For example, undoCount 5
            // becomes 4, and actions 1 to 4 are replayed.
            if (activity.undoCount > 0) {
                activity.undoCount--;
                // очистка рисунков
                for (int i = 0; i < activity.pageCount; i++) {
                    // With CLEAR the colour value does not matter; the pixels become transparent.
                    activity.canvases[i].drawColor(0x00ffffff, PorterDuff.Mode.CLEAR);
                    activity.canvases[i].drawBitmap(activity.lessonState.backgroundBitmaps[i], 0, 0, null);
                }
                activity.replayIndex = 0;
                // повторение ленты отмены
                Iterator it = activity.actions.iterator();
                while (it.hasNext()) {
                    DrawAction action = (DrawAction) it.next();
                    activity.replayIndex++;
                    // replayIndex is 1-based, so the loop stops after undoCount actions.
                    if (activity.replayIndex > activity.undoCount)
                        break;
                    if (!action.isCommand)
                        activity.canvases[action.getPage()].drawPath(action.getPath(), action.getPaint());
                    else {
                        switch (action.getType()) {
                            case 0:
                                activity.canvases[action.getPage()].drawColor(0x00ffffff, PorterDuff.Mode.CLEAR);
                                break;
                            case 1:
                                // The fill result is read back from activity.pageBitmap and the
                                // canvas is rebound to it, so later actions draw on the new
                                // bitmap.
                                activity.drawingView.floodFill(activity.lessonState.pageBitmaps[action.getPage()], action.getPoint(), action.getColor());
                                activity.lessonState.pageBitmaps[action.getPage()] = activity.pageBitmap;
                                activity.canvases[action.getPage()].setBitmap(activity.lessonState.pageBitmaps[action.getPage()]);
                                break;
                        }
                    }
                }
            }
            // Sent even when nothing was undone, but not when an exception is thrown above.
            activity.redrawHandler.sendEmptyMessage(1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
