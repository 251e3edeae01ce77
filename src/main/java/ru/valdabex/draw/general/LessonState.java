package ru.valdabex.draw.general;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.LinkedList;

/**
 * Данные, сохранённые в ходе рисования
 */
public class LessonState {
    /** индекс текущего инструмента */
    public int toolMode;

    /** ширина текущего инструмента */
    public int strokeWidth;

    /** параметры для цвета */
    public int colorIndex;

    /** Хранение картинок для каждой страницы */
    public Bitmap[] pageBitmaps;

    /** Хранение картинок для фона каждой страницы */
    public Bitmap[] backgroundBitmaps;

    /** Хранение информации о том, нуждаются ли картинки в обновлении */
    public boolean[] pageDirty;

    /** Путь */
    public Path currentPath;

    /** указатель на текущее положение в ленте отмены */
    public int historyPos;

    /** лента отмены */
    public LinkedList history = new LinkedList();

    /** Количество страниц в уроке */
    public int totalPages;

    /** ID текущей страницы */
    public int currentPage;

    /** Количество страниц, по которым разрешено перемещаться */
    public int pageCount;

    /** true, если происходит стёрка */
    public boolean isErasing;

    /** true, если происходит рисование */
    public boolean isDrawing;

    /** Обновляющий поток */
    public Thread renderThread;

    /** Количество кадров, которые происходит рисование */
    public int frameCount;

    /** Стиль рисования */
    public Paint drawPaint;

    /** Стиль рисования битмапов */
    public Paint bitmapPaint;
}
