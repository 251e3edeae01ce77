/*
 * Draws finger strokes and flood fills onto per-page bitmaps held by LessonActivity, which owns
 * all shared state: the paths, canvases, paints, page flags and the action history. Touch events
 * build a smoothed currentPath. Each onDraw paints that path onto the current page's canvas and
 * groups it into pendingPath by paint, and commitPath or addAction then move finished work into
 * the actions list. The list is capped at 100 entries: the oldest entry is drawn onto its page's
 * undo canvas before it is dropped. Entries past historyIndex are dropped before new work is
 * added. A non-zero busy value blocks touch handling and drawing.
 */
package ru.valdabex.draw.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

public class DrawingView
        extends View {
    public Bitmap bitmap;
    final LessonActivity activity;
    /**
     * Last accepted touch point. It moves only when a touch passes the 4-pixel threshold, and
     * endStroke ends the path here.
     */
    private float lastX;
    private float lastY;

    /**
     * Must run before any touch or draw, because it creates the currentPath and pendingPath the
     * other methods use. It also points activity.canvas, which endStroke draws on, at a bitmap the
     * size of the display.
     */
    public DrawingView(LessonActivity lessonActivity, Context context) {
        super(context);
        this.activity = lessonActivity;
        this.bitmap = Bitmap.createBitmap(lessonActivity.displayMetrics.widthPixels, lessonActivity.displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
        lessonActivity.canvas = new Canvas(this.bitmap);
        lessonActivity.currentPath = new Path();
        lessonActivity.pendingPath = new Path();
    }

    /**
     * Moves the grouped stroke in pendingPath into history with copies of the path and of
     * lastPaint, so later changes to either leave the entry alone. An empty pendingPath adds
     * nothing. It does not trim entries past historyIndex; onDraw does that before it calls this.
     * The page is stored zero-based, as currentPage - 1.
     */
    final void commitPath() {
        if (!this.activity.pendingPath.isEmpty()) {
            ++this.activity.historyIndex;
            ++this.activity.historyCount;
            this.activity.actions.add(new DrawAction(this.activity, this.activity.currentPage - 1, new Path(this.activity.pendingPath), new Paint(this.activity.lastPaint)));
            // A fresh Path is needed because pendingPath can be the same object as currentPath,
            // which endStroke resets right after this call.
            this.activity.pendingPath = new Path();
            // history is limited: the oldest action is baked into the undo layer
            if (this.activity.historyCount > 100) {
                // Example: when count reaches 101, the first entry is drawn onto its page's undo
                // canvas and removed, and both counters drop so count is back to 100.
                DrawAction drawAction = (DrawAction) this.activity.actions.getFirst();
                if (!drawAction.isCommand) {
                    this.activity.undoCanvases[drawAction.getPage()].drawPath(drawAction.getPath(), drawAction.getPaint());
                } else {
                    switch (drawAction.getType()) {
                        case 0: {
                            // CLEAR mode wipes the undo layer to transparent, whatever color is
                            // passed.
                            this.activity.undoCanvases[drawAction.getPage()].drawColor(0xFFFFFF, PorterDuff.Mode.CLEAR);
                            break;
                        }
                        case 1: {
                            // The fill is replayed on the page's background bitmap. floodFill
                            // leaves fillResult null when the point already has the fill color,
                            // and in that case the undo layer is left as it was.
                            this.activity.drawingView.floodFill(this.activity.state.backgroundBitmaps[drawAction.getPage()], drawAction.getPoint(), drawAction.getColor());
                            if (this.activity.fillResult != null) {
                                this.activity.undoCanvases[drawAction.getPage()].drawColor(0xFFFFFF, PorterDuff.Mode.CLEAR);
                                this.activity.undoCanvases[drawAction.getPage()].drawBitmap(this.activity.fillResult, 0.0f, 0.0f, null);
                            }
                        }
                    }
                }
                this.activity.actions.removeFirst();
                --this.activity.historyIndex;
                --this.activity.historyCount;
            }
        }
    }

    /**
     * If historyIndex is behind historyCount, the list is trimmed from the end and historyCount is
     * set to historyIndex before the new entry is added and counted.
     */
    final void addAction(DrawAction drawAction) {
        // Commands such as clears and fills come through here, while strokes go through
        // commitPath. Example: with count 5 and index 3, the last two entries are dropped and
        // count becomes 3, and then the new entry makes both 4.
        if (this.activity.historyIndex < this.activity.historyCount) {
            int i = 0;
            while (i < this.activity.historyCount - this.activity.historyIndex) {
                this.activity.actions.removeLast();
                ++i;
            }
            this.activity.historyCount = this.activity.historyIndex;
        }
        this.activity.actions.add(drawAction);
        ++this.activity.historyIndex;
        ++this.activity.historyCount;
        // This is the same 100-entry limit as commitPath. For a fill, the undo layer is cleared
        // and repainted from the fill of the background bitmap in fillResult.
        if (this.activity.historyCount > 100) {
            drawAction = (DrawAction) this.activity.actions.getFirst();
            if (!drawAction.isCommand) {
                this.activity.undoCanvases[drawAction.getPage()].drawPath(drawAction.getPath(), drawAction.getPaint());
            } else {
                switch (drawAction.getType()) {
                    case 0: {
                        this.activity.undoCanvases[drawAction.getPage()].drawColor(0xFFFFFF, PorterDuff.Mode.CLEAR);
                        break;
                    }
                    case 1: {
                        this.activity.drawingView.floodFill(this.activity.state.backgroundBitmaps[drawAction.getPage()], drawAction.getPoint(), drawAction.getColor());
                        if (this.activity.fillResult != null) {
                            this.activity.undoCanvases[drawAction.getPage()].drawColor(0xFFFFFF, PorterDuff.Mode.CLEAR);
                            this.activity.undoCanvases[drawAction.getPage()].drawBitmap(this.activity.fillResult, 0.0f, 0.0f, null);
                        }
                    }
                }
            }
            this.activity.actions.removeFirst();
            --this.activity.historyIndex;
            --this.activity.historyCount;
        }
    }

    /**
     * Ignored while busy or in tool mode 7, because the fill tool acts only on the up event.
     */
    private void startStroke(float x, float y) {
        if (this.activity.busy == 0 && this.activity.toolMode != 7) {
            this.activity.currentPath.reset();
            this.activity.currentPath.moveTo(x, y);
            this.lastX = x;
            this.lastY = y;
        }
    }

    private void continueStroke(float x, float y) {
        if (this.activity.busy == 0 && this.activity.toolMode != 7) {
            float dx = Math.abs(x - this.lastX);
            float dy = Math.abs(y - this.lastY);
            // Moves under 4 pixels on both axes are dropped and lastX and lastY stay where they
            // are, which thins out jitter.
            if (dx >= 4.0f || dy >= 4.0f) {
                // The last point is the control point and the midpoint is the end, so the curve
                // passes smoothly through midpoints. Example: last (10,10) and touch (20,10) give
                // control (10,10) and end (15,10).
                this.activity.currentPath.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2.0f, (this.lastY + y) / 2.0f);
                this.lastX = x;
                this.lastY = y;
            }
        }
    }

    /**
     * In tool mode 7 the fill runs on its own thread while the progress bar and loading text are shown.
     * Otherwise the path is finished at the last accepted point, drawn and committed.
     */
    public void endStroke(float x, float y) {
        if (this.activity.busy == 0) {
            if (this.activity.toolMode == 7) {
                this.activity.progressBar.setVisibility(View.VISIBLE);
                this.activity.loadingText.setVisibility(View.VISIBLE);
                this.activity.state.renderThread = new Thread(new FillTask(this, x, y));
                this.activity.state.renderThread.start();
            } else {
                // The path ends at the last accepted point, not at the up coordinates, which only
                // the fill branch uses.
                this.activity.currentPath.lineTo(this.lastX, this.lastY);
                this.activity.canvas.drawPath(this.activity.currentPath, this.activity.currentPaint);
                // commitPath must copy pendingPath before the reset below, because pendingPath may
                // be this same currentPath object.
                this.commitPath();
                this.activity.currentPath.reset();
            }
        }
    }

    /**
     * Recolors the 4-connected region of pixels that exactly match the color at point. It works on
     * the bitmap returned by createBitmap(bitmap) and stores that bitmap in activity.fillResult.
     * fillResult is set to null first and stays null when the point already has the fill color,
     * which callers check. The point is moved in place, so callers pass a fresh Point.
     */
    public void floodFill(Bitmap bitmap, Point point, int color) {
        Point rightPoint;
        System.gc();
        this.activity.fillResult = null;
        Bitmap filled = Bitmap.createBitmap(bitmap);
        int targetColor = filled.getPixel(point.x, point.y);
        if (targetColor == color) {
            return;
        }
        // scanline fill: each queued point is filled leftwards and rightwards
        LinkedList<Point> queue = new LinkedList<Point>();
        queue.add(point);
        while (queue.size() > 0) {
            point = queue.poll();
            // A point can be queued more than once, so one already recolored by an earlier span is
            // skipped here.
            if (filled.getPixel(point.x, point.y) != targetColor) continue;
            rightPoint = new Point(point.x + 1, point.y);
            // Example: if row pixels 3 to 7 match and the seed is at 5, this pass colors 5, 4 and
            // 3 and stops at 2. The right pass then colors 6 and 7 and stops at 8.
            while (point.x >= 0 && filled.getPixel(point.x, point.y) == targetColor) {
                filled.setPixel(point.x, point.y, color);
                // Each recolored pixel queues its matching neighbours above and below, which
                // carries the fill to other rows.
                if (point.y > 0 && filled.getPixel(point.x, point.y - 1) == targetColor) {
                    queue.add(new Point(point.x, point.y - 1));
                }
                if (point.y < filled.getHeight() - 1 && filled.getPixel(point.x, point.y + 1) == targetColor) {
                    queue.add(new Point(point.x, point.y + 1));
                }
                --point.x;
            }
            while (rightPoint.x < filled.getWidth() && filled.getPixel(rightPoint.x, rightPoint.y) == targetColor) {
                filled.setPixel(rightPoint.x, rightPoint.y, color);
                if (rightPoint.y > 0 && filled.getPixel(rightPoint.x, rightPoint.y - 1) == targetColor) {
                    queue.add(new Point(rightPoint.x, rightPoint.y - 1));
                }
                if (rightPoint.y < filled.getHeight() - 1 && filled.getPixel(rightPoint.x, rightPoint.y + 1) == targetColor) {
                    queue.add(new Point(rightPoint.x, rightPoint.y + 1));
                }
                ++rightPoint.x;
            }
        }
        this.activity.fillResult = filled;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.activity.busy == 0) {
            int i;
            if (!this.activity.currentPath.isEmpty() && this.activity.pageVisible[this.activity.currentPage - 1]) {
                if (this.activity.historyIndex < this.activity.historyCount) {
                    i = 0;
                    while (i < this.activity.historyCount - this.activity.historyIndex) {
                        this.activity.actions.removeLast();
                        ++i;
                    }
                    this.activity.historyCount = this.activity.historyIndex;
                }
                // Paints are compared by reference, not by their settings.
                if (this.activity.currentPaint == this.activity.lastPaint) {
                    this.activity.pendingPath.addPath(this.activity.currentPath);
                } else {
                    this.commitPath();
                    this.activity.lastPaint = this.activity.currentPaint;
                    this.activity.pendingPath = this.activity.currentPath;
                }
                this.activity.pageCanvases[this.activity.currentPage - 1].drawPath(this.activity.currentPath, this.activity.currentPaint);
            }
            // The view is filled grey, then each visible page bitmap from index 0 to layerCount -
            // 1 is drawn in order, so higher indices end up on top.
            canvas.drawColor(0xFFAAAAAA);
            i = 0;
            while (i < this.activity.layerCount) {
                if (this.activity.pageVisible[i]) {
                    canvas.drawBitmap(this.activity.state.pageBitmaps[i], 0.0f, 0.0f, null);
                }
                ++i;
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    /**
     * Down starts a stroke, move continues it and up ends it. The method always returns true so the
     * rest of the gesture keeps arriving.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // While busy is non-zero, the event is still consumed but nothing is drawn, so touches
        // during a fill have no effect.
        if (this.activity.busy == 0) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // Actions other than down, move and up fall through with no stroke work.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    this.startStroke(x, y);
                    this.invalidate();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    this.continueStroke(x, y);
                    this.invalidate();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    this.endStroke(x, y);
                    this.invalidate();
                }
            }
            return true;
        }
        return true;
    }
}
