/*
 * Runs one drawing lesson: it shows the picture for the current step and keeps one transparent,
 * screen-sized drawing layer per step. Each layer has a second bitmap from which undo and redo
 * rebuild it. Strokes, clears and fills are recorded as DrawAction entries in actions. Undo and
 * redo run as separate tasks on state.renderThread, and redrawHandler receives their result on the
 * main thread. Many fields are package-visible because DrawingView, DrawAction and the task
 * classes read and write them directly, so their meaning is shared across those classes.
 */
package ru.valdabex.draw.general;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.LinkedList;

import ru.valdabex.draw.dark_pony.R;

/**
 * Урок: картинки шагов и слой рисования на каждый шаг
 */
public class LessonActivity extends AppCompatActivity implements OnColorChangeListener {

    /** Картинки слоёв и их фонов, поток перерисовки */
    LessonState state;
    /**
     * Used to size every layer bitmap to the full screen in pixels and, through density, to set
     * the brush width, so it must be assigned before setPaint.
     */
    DisplayMetrics displayMetrics;
    DrawingView drawingView;

    /** Холст битмапа DrawingView */
    Canvas canvas;

    /** Холсты слоёв (pageBitmaps) и их фонов (backgroundBitmaps), по которым идёт отмена */
    Canvas[] pageCanvases;
    /**
     * These canvases draw into state.backgroundBitmaps, and LessonRedoTask copies those bitmaps
     * into the page layers before replaying any action.
     */
    Canvas[] undoCanvases;
    /**
     * Set only by showPage: entry i is true when layer i belongs to the viewed step or an earlier
     * one.
     */
    boolean[] pageVisible;

    /** Количество слоёв, по одному на шаг */
    int layerCount;

    /** Номер текущего шага, с 1 */
    int currentPage;

    /** Индекс шага, который смотрят, и последний такой индекс */
    int viewPage;
    int viewPageCount;

    /** Лента отмены, положение в ней и её длина */
    LinkedList actions = new LinkedList();
    /**
     * historyIndex is how many recorded actions are applied, and redo raises it by one before
     * replaying the first historyIndex entries. replayIndex counts the entries replayed so far.
     */
    int historyIndex;
    int historyCount;
    int replayIndex;

    /** Не 0, пока работает фоновый поток */
    int busy;

    /** Инструмент: 0 кисть, 1 ластик, 7 заливка */
    int toolMode;
    Path currentPath;
    Path pendingPath;
    Paint currentPaint;
    Paint lastPaint;

    /** Результат заливки */
    Bitmap fillResult;
    ProgressBar progressBar;
    TextView loadingText;
    Handler redrawHandler;
    GestureDetector gestureDetector;

    private int lessonId;
    private ImageView stepView;

    /** Положение выбранного цвета на палитре */
    private int colorX, colorY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        Intent intent = getIntent();
        // Missing extras fall back to lesson 0 and a single layer; the lesson id is used only to
        // build the step picture names.
        lessonId = intent.getIntExtra("id_lesson", 0);
        layerCount = intent.getIntExtra("steps_lesson", 1);
        // For 3 steps the viewed indices run from 0 to 2, so viewPageCount is 2.
        viewPageCount = layerCount - 1;
        setTitle(intent.getStringExtra("title_lesson"));

        displayMetrics = getResources().getDisplayMetrics();
        state = new LessonState();
        state.pageBitmaps = new Bitmap[layerCount];
        state.backgroundBitmaps = new Bitmap[layerCount];
        pageCanvases = new Canvas[layerCount];
        undoCanvases = new Canvas[layerCount];
        pageVisible = new boolean[layerCount];
        // Each step costs two ARGB_8888 bitmaps of 4 bytes per pixel; at 1080 by 1920 that is
        // about 8.3 MB each, or about 50 MB for three steps.
        for (int i = 0; i < layerCount; i++) {
            state.pageBitmaps[i] = Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
            state.backgroundBitmaps[i] = Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
            pageCanvases[i] = new Canvas(state.pageBitmaps[i]);
            undoCanvases[i] = new Canvas(state.backgroundBitmaps[i]);
        }
        // setPaint reads displayMetrics.density and the palette, so it has to run after
        // displayMetrics is set.
        setPaint();

        redrawHandler = new LessonHandler(this);
        gestureDetector = new GestureDetector(this, new PageFlingListener(this));
        stepView = (ImageView) findViewById(R.id.lessonStep);
        stepView.setOnTouchListener(new LessonTouchListener(this));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        loadingText = (TextView) findViewById(R.id.loadingText);
        drawingView = new DrawingView(this, this);
        ((FrameLayout) findViewById(R.id.drawingFrame)).addView(drawingView, 0);
        // showPage needs both stepView and drawingView, so it is called only after both are
        // assigned.
        showPage();
    }

    /** Показывает шаг viewPage и слои до него включительно */
    void showPage() {
        // For viewPage 1 with 3 layers, this makes currentPage 2, marks the visibility {true,
        // true, false} and loads drawable lesson<id>_2.
        currentPage = viewPage + 1;
        for (int i = 0; i < layerCount; i++)
            pageVisible[i] = i < currentPage;
        stepView.setImageResource(getResources().getIdentifier("lesson" + lessonId + "_" + currentPage, "drawable", getPackageName()));
        drawingView.invalidate();
    }

    /** Новая кисть выбранного цвета: DrawingView сравнивает кисти по ссылке */
    private void setPaint() {
        // Builds a fresh Paint each time instead of changing the old one, so a Paint already held
        // by a recorded stroke keeps its colour and mode.
        currentPaint = new Paint();
        currentPaint.setAntiAlias(true);
        currentPaint.setStyle(Paint.Style.STROKE);
        currentPaint.setStrokeJoin(Paint.Join.ROUND);
        currentPaint.setStrokeCap(Paint.Cap.ROUND);
        // For example, 8 dp at density 2 gives a 16-pixel stroke.
        currentPaint.setStrokeWidth(8 * displayMetrics.density);
        // Position (0, 1) reads palette entry 1 * 4 + 0 = 4.
        currentPaint.setColor(getResources().getIntArray(R.array.palette)[colorY * ColorPickerView.COLUMNS + colorX]);
        // The CLEAR transfer mode makes every pixel under an eraser stroke transparent. The fill
        // tool, mode 7, never calls setPaint, so the previous brush or eraser paint is kept.
        if (toolMode == 1)
            currentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** Отмена и повтор идут в отдельном потоке, LessonHandler убирает индикатор */
    private void redraw(Runnable task) {
        // busy and the progress indicator are set before the thread starts. The thread is kept in
        // state.renderThread, where a caller can join it.
        busy = 1;
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        state.renderThread = new Thread(task);
        state.renderThread.start();
    }

    @Override
    public void onColorChange(int x, int y) {
        colorX = x;
        colorY = y;
        // The paint is rebuilt with the current toolMode, so choosing a colour while the eraser is
        // active keeps the CLEAR mode.
        setPaint();
    }

    @Override
    public void onColorConfirm(int x, int y) {
        onColorChange(x, y);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lesson, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_undo:
                // Undo and redo are both handed to the background thread. Undo uses
                // LessonRedrawTask and redo uses LessonRedoTask.
                redraw(new LessonRedrawTask(this));
                return true;
            case R.id.action_redo:
                redraw(new LessonRedoTask(this));
                return true;
            case R.id.action_color:
                new ColorPickerDialog(this, this, colorX, colorY).show();
                return true;
            case R.id.action_brush:
                toolMode = 0;
                setPaint();
                return true;
            case R.id.action_eraser:
                toolMode = 1;
                setPaint();
                return true;
            case R.id.action_fill:
                toolMode = 7;
                return true;
            case R.id.action_clear:
                // The clear is recorded first as a type 0 command on the current layer, the type
                // LessonRedoTask replays as a clear, and then applied at once. drawColor with
                // CLEAR empties the whole layer whatever the colour argument.
                drawingView.addAction(new DrawAction(this, currentPage - 1, 0));
                pageCanvases[currentPage - 1].drawColor(0, PorterDuff.Mode.CLEAR);
                drawingView.invalidate();
                return true;
        }
        // Items not handled above go to the superclass, which returns false for unknown ids.
        return super.onOptionsItemSelected(item);
    }
}
