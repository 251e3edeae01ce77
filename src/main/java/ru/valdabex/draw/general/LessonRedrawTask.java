package ru.valdabex.draw.general;

import android.graphics.PorterDuff;

import java.util.Iterator;

/**
 * Performs an undo by clearing every page, redrawing its background and replaying the first
 * historyIndex actions.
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
            // The decrement comes first, so one action fewer is replayed. For example, historyIndex 5
            // becomes 4, and actions 1 to 4 are replayed.
            if (activity.historyIndex > 0) {
                activity.historyIndex--;
                // очистка рисунков
                for (int i = 0; i < activity.layerCount; i++) {
                    // With CLEAR the colour value does not matter; the pixels become transparent.
                    activity.pageCanvases[i].drawColor(0x00ffffff, PorterDuff.Mode.CLEAR);
                    activity.pageCanvases[i].drawBitmap(activity.state.backgroundBitmaps[i], 0, 0, null);
                }
                activity.replayIndex = 0;
                // повторение ленты отмены
                Iterator it = activity.actions.iterator();
                while (it.hasNext()) {
                    DrawAction action = (DrawAction) it.next();
                    activity.replayIndex++;
                    // replayIndex is 1-based, so the loop stops after historyIndex actions.
                    if (activity.replayIndex > activity.historyIndex)
                        break;
                    if (!action.isCommand)
                        activity.pageCanvases[action.getPage()].drawPath(action.getPath(), action.getPaint());
                    else {
                        switch (action.getType()) {
                            case 0:
                                activity.pageCanvases[action.getPage()].drawColor(0x00ffffff, PorterDuff.Mode.CLEAR);
                                break;
                            case 1:
                                // The fill result is read back from activity.fillResult and the
                                // canvas is rebound to it, so later actions draw on the new
                                // bitmap.
                                activity.drawingView.floodFill(activity.state.pageBitmaps[action.getPage()], action.getPoint(), action.getColor());
                                activity.state.pageBitmaps[action.getPage()] = activity.fillResult;
                                activity.pageCanvases[action.getPage()].setBitmap(activity.state.pageBitmaps[action.getPage()]);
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
