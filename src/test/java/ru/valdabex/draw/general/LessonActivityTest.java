/*
 * Robolectric tests that open lesson 1 with 3 steps under native graphics, so the layer bitmaps
 * hold real pixels. Helpers send synthetic touches to DrawingView and the step picture. Menu
 * clicks and fills wait for the render thread and then drain the main looper, so each assertion
 * sees LessonHandler's result. pixel reads the layer of the step currently shown.
 */
package ru.valdabex.draw.general;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.valdabex.draw.dark_pony.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LessonActivityTest {
    private static final int BLACK = 0xFF000000;
    private static final int RED = 0xFFFF0000;
    private LessonActivity activity;
    /**
     * Offscreen 320 by 470 canvas that stroke renders DrawingView into after every event.
     */
    private final Canvas frame = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));

    @Before
    public void openLesson() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonActivity.class)
                .putExtra("id_lesson", 1).putExtra("steps_lesson", 3).putExtra("title_lesson", "Head");
        activity = Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
    }

    private static void touch(View view, int action, long time, float x, float y) {
        // The down time is always 0 and the meta state is 0. Each event is recycled right after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger drawn through the points, with a frame of DrawingView after each event */
    private void stroke(float... points) {
        for (int i = 0; i < points.length; i += 2) {
            // The first point is the down event, the last is the up event and the rest are moves.
            // For example, stroke(50,100, 100,100, 150,100, 150,100) gives a down, two moves and
            // an up along y = 100.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            touch(activity.drawingView, action, i, points[i], points[i + 1]);
            activity.drawingView.draw(frame);
        }
    }

    private void swipe(float fromX, float toX) {
        View step = activity.findViewById(R.id.lessonStep);
        for (int i = 0; i <= 4; i++)
            touch(step, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    SystemClock.uptimeMillis() + 10 * i, fromX + (toX - fromX) * i / 4, 50);
    }

    private void menu(int id) throws Exception {
        shadowOf(activity).clickMenuItem(id);
        awaitRedraw();
    }

    /** Waits for the fill, undo or redo thread, then lets LessonHandler take its message */
    private void awaitRedraw() throws Exception {
        // Join waits at most 20 seconds, and returns at once for a thread that has already
        // finished. Idling the main looper then delivers the handler's message.
        if (activity.state.renderThread != null) activity.state.renderThread.join(20000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap with the fill tool, waiting for the fill thread */
    private void fill(float x, float y) throws Exception {
        // A down and an up at the same point make a tap.
        touch(activity.drawingView, MotionEvent.ACTION_DOWN, 0, x, y);
        touch(activity.drawingView, MotionEvent.ACTION_UP, 1, x, y);
        awaitRedraw();
    }

    private int pixel(int x, int y) {
        return activity.state.pageBitmaps[activity.currentPage - 1].getPixel(x, y);
    }

    @Test
    public void swipesMoveBetweenStepsAndTheirLayers() {
        assertEquals("Head", activity.getTitle().toString());
        ImageView step = (ImageView) activity.findViewById(R.id.lessonStep);
        // A right-to-left swipe advances to step 2 and shows layers 0 and 1.
        swipe(250, 50);
        assertEquals(2, activity.currentPage);
        assertArrayEquals(new boolean[] {true, true, false}, activity.pageVisible);
        assertEquals(R.drawable.lesson1_2, shadowOf(step.getDrawable()).getCreatedFromResId());
        swipe(50, 250);
        // The second swipe back starts at step 1 and leaves it at 1, so viewing never goes below
        // the first step.
        swipe(50, 250);
        assertEquals(1, activity.currentPage);
        assertArrayEquals(new boolean[] {true, false, false}, activity.pageVisible);
        assertEquals(R.drawable.lesson1_1, shadowOf(step.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void brushDrawsOnCurrentLayerAndEraserClears() throws Exception {
        // The default colour position (0, 0) draws black on layer 0 only, and the single stroke is
        // one history entry.
        stroke(50, 100, 100, 100, 150, 100, 150, 100);
        assertEquals(BLACK, pixel(75, 100));
        assertEquals(0, activity.state.pageBitmaps[1].getPixel(75, 100));
        assertEquals(1, activity.historyCount);

        menu(R.id.action_eraser);
        // The eraser stroke reaches slightly further than the black line, so the pixel becomes
        // fully transparent (0), and the erase is a second history entry.
        stroke(40, 100, 100, 100, 160, 100, 160, 100);
        assertEquals(0, pixel(75, 100));
        assertEquals(2, activity.historyCount);
    }

    @Test
    public void fillColoursTheAreaUnderTheFinger() throws Exception {
        // A vertical line at x = 100, running past both edges, splits the layer, so the fill at
        // (50, 200) covers the left part up to x = 0 and leaves the right part clear.
        stroke(100, -50, 100, 300, 100, 650, 100, 1000, 100, 1000);
        menu(R.id.action_fill);
        fill(50, 200);
        assertEquals(BLACK, pixel(50, 200));
        assertEquals("up to the edge", BLACK, pixel(0, 10));
        assertEquals(0, pixel(200, 200));
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        fill(50, 200);
        // Filling an area that already has the fill colour reports through a toast.
        assertEquals("Error 1 =(", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void undoAndRedoReplayTheHistory() throws Exception {
        stroke(50, 100, 100, 100, 150, 100, 150, 100);
        menu(R.id.action_undo);
        assertEquals(0, pixel(75, 100));
        menu(R.id.action_redo);
        assertEquals(BLACK, pixel(75, 100));

        // Clearing after a redo and then undoing brings the stroke back, and busy is 0 once the
        // handler has run.
        menu(R.id.action_clear);
        assertEquals(0, pixel(75, 100));
        menu(R.id.action_undo);
        assertEquals(BLACK, pixel(75, 100));
        assertEquals(0, activity.busy);

        // The fill is recorded after an undo, and a following undo and redo must still replay it.
        menu(R.id.action_fill);
        fill(50, 200);
        menu(R.id.action_undo);
        menu(R.id.action_redo);
        assertEquals("the fill added after an undo is redone", BLACK, pixel(50, 200));
    }

    @Test
    public void historyPastAHundredKeepsTheOldestFillInTheUndoLayer() throws Exception {
        // One fill and 99 clears make 100 entries, so the red fill from palette position (0, 1) is
        // the 101st. The oldest fill is then drawn into the background layer instead of being
        // dropped.
        menu(R.id.action_fill);
        fill(50, 200);
        for (int i = 0; i < 99; i++) menu(R.id.action_clear);
        activity.onColorChange(0, 1);
        fill(50, 200);
        assertEquals(RED, pixel(50, 200));
        assertEquals("baked by a new fill", BLACK, activity.state.backgroundBitmaps[0].getPixel(50, 200));

        // 99 more clears and a stroke push the red fill out of the history in the same way.
        for (int i = 0; i < 99; i++) menu(R.id.action_clear);
        menu(R.id.action_brush);
        stroke(50, 100, 100, 100, 150, 100, 150, 100);
        assertEquals("baked by a stroke", RED, activity.state.backgroundBitmaps[0].getPixel(50, 200));
    }

    @Test
    public void colourChosenInDialogDrawsTheNextStroke() throws Exception {
        menu(R.id.action_color);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPickerView palette = (ColorPickerView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The palette has 4 columns, so the point (cell / 2, 1.5 cell) is column 0, row 1, which
        // is palette index 4, red.
        float cell = palette.getWidth() / 4f;
        touch(palette, MotionEvent.ACTION_DOWN, 0, cell / 2, cell * 1.5f);
        touch(palette, MotionEvent.ACTION_UP, 1, cell / 2, cell * 1.5f);
        // The up event confirms the choice, and the dialog is already closed when the stroke is
        // drawn.
        assertFalse(dialog.isShowing());
        stroke(50, 100, 100, 100, 150, 100, 150, 100);
        assertEquals(RED, pixel(75, 100));
    }
}
