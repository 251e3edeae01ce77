/*
 * Runs on the render thread that LessonActivity.redraw starts. It reads and writes the activity's
 * canvases, bitmaps, history counters and action list directly, so it relies on those already
 * being set up by onCreate. Layers are rebuilt from scratch on every redo rather than by applying
 * just the next action.
 */
package ru.valdabex.draw.general;

import android.graphics.PorterDuff;

import java.util.LinkedList;

/**
 * Moves historyIndex one step forward and rebuilds every layer from its background bitmap by
 * replaying the action list. It reports 1 on success and 404 on any exception through
 * redrawHandler.
 */
class LessonRedoTask
implements Runnable {
    final LessonActivity activity;

    LessonRedoTask(LessonActivity lessonActivity) {
        this.activity = lessonActivity;
    }

    @Override
    public void run() {
        try {
            // At the end of the history nothing is replayed, but message 1 is still sent.
            if (this.activity.historyIndex < this.activity.historyCount) {
                ++this.activity.historyIndex;
                int layer = 0;
                while (layer < this.activity.layerCount) {
                    // In CLEAR mode the colour argument is ignored, so the layer becomes fully
                    // transparent before its background is copied on top with no Paint.
                    this.activity.pageCanvases[layer].drawColor(0xFFFFFF, PorterDuff.Mode.CLEAR);
                    this.activity.pageCanvases[layer].drawBitmap(this.activity.state.backgroundBitmaps[layer], 0.0f, 0.0f, null);
                    ++layer;
                }
                // Reset before the walk because this field lives on the activity and still holds
                // the count from the previous replay.
                this.activity.replayIndex = 0;
                // replay the history up to the current position
                for (DrawAction drawAction : (LinkedList<DrawAction>) this.activity.actions) {
                    ++this.activity.replayIndex;
                    // replayIndex counts from 1, so historyIndex 3 replays exactly the first three
                    // actions.
                    if (this.activity.replayIndex > this.activity.historyIndex) {
                        break;
                    }
                    // A non-command action is a stroke replayed with its own saved Paint, so
                    // eraser strokes clear again through their CLEAR mode.
                    if (!drawAction.isCommand) {
                        this.activity.pageCanvases[drawAction.getPage()].drawPath(drawAction.getPath(), drawAction.getPaint());
                        continue;
                    }
                    // Type 0 is the clear recorded by the clear menu item and type 1 is a flood
                    // fill. Any other type is skipped.
                    switch (drawAction.getType()) {
                        case 0: {
                            this.activity.pageCanvases[drawAction.getPage()].drawColor(0xFFFFFF, PorterDuff.Mode.CLEAR);
                            break;
                        }
                        case 1: {
                            // The fill runs here on the render thread, synchronously, at the saved
                            // point and colour.
                            this.activity.drawingView.floodFill(this.activity.state.pageBitmaps[drawAction.getPage()], drawAction.getPoint(), drawAction.getColor());
                            // floodFill hands back a new bitmap in fillResult. The page canvas
                            // must be rebound to it, or later actions would draw on the replaced
                            // bitmap.
                            this.activity.state.pageBitmaps[drawAction.getPage()] = this.activity.fillResult;
                            this.activity.pageCanvases[drawAction.getPage()].setBitmap(this.activity.state.pageBitmaps[drawAction.getPage()]);
                        }
                    }
                }
            }
            // Message 1 tells redrawHandler on the main thread that the layers are ready.
            this.activity.redrawHandler.sendEmptyMessage(1);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            // Any failure, including a ClassCastException from an entry in the raw list, ends in
            // message 404 instead of 1.
            this.activity.redrawHandler.sendEmptyMessage(404);
        }
    }
}
