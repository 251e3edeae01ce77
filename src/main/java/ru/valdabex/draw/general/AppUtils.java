package ru.valdabex.draw.general;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.Locale;

/**
 * These static fields are shared with the news thread, and every initAndStart call overwrites
 * them.
 */
public class AppUtils {

    /** Цвет текста в формате #RRGGBB */
    static String textColor;

    /** Обработчик */
    static Handler handler;

    /** Локаль */
    static Locale locale;

    /** Переводит цвет из int в hex */
    public static String toHex(int value) {
        // Only the low 24 bits are used and alpha is dropped. For example, 0xFF0A0B0C gives red
        // 10, which becomes "0" + "A" = "0A", so the result is "#0A0B0C".
        int red = (value >> 16) & 0xff;
        int green = (value >> 8) & 0xff;
        int blue = value & 0xff;
        String r, r1, r2, g, g1, g2, b, b1, b2;

        // Each channel is split into two digits from 0 to 15. Digits 10 to 15 become A to F, so
        // every channel is always two uppercase characters.
        r1 = String.valueOf(red/16);
        r2 = String.valueOf(red%16);
        if (r1.equals("10")) r1 = "A";
        else if (r1.equals("11")) r1 = "B";
        else if (r1.equals("12")) r1 = "C";
        else if (r1.equals("13")) r1 = "D";
        else if (r1.equals("14")) r1 = "E";
        else if (r1.equals("15")) r1 = "F";
        if (r2.equals("10")) r2 = "A";
        else if (r2.equals("11")) r2 = "B";
        else if (r2.equals("12")) r2 = "C";
        else if (r2.equals("13")) r2 = "D";
        else if (r2.equals("14")) r2 = "E";
        else if (r2.equals("15")) r2 = "F";
        r = r1+r2;

        g1 = String.valueOf(green/16);
        g2 = String.valueOf(green%16);
        if (g1.equals("10")) g1 = "A";
        else if (g1.equals("11")) g1 = "B";
        else if (g1.equals("12")) g1 = "C";
        else if (g1.equals("13")) g1 = "D";
        else if (g1.equals("14")) g1 = "E";
        else if (g1.equals("15")) g1 = "F";
        if (g2.equals("10")) g2 = "A";
        else if (g2.equals("11")) g2 = "B";
        else if (g2.equals("12")) g2 = "C";
        else if (g2.equals("13")) g2 = "D";
        else if (g2.equals("14")) g2 = "E";
        else if (g2.equals("15")) g2 = "F";
        g = g1+g2;

        b1 = String.valueOf(blue/16);
        b2 = String.valueOf(blue%16);
        if (b1.equals("10")) b1 = "A";
        else if (b1.equals("11")) b1 = "B";
        else if (b1.equals("12")) b1 = "C";
        else if (b1.equals("13")) b1 = "D";
        else if (b1.equals("14")) b1 = "E";
        else if (b1.equals("15")) b1 = "F";
        if (b2.equals("10")) b2 = "A";
        else if (b2.equals("11")) b2 = "B";
        else if (b2.equals("12")) b2 = "C";
        else if (b2.equals("13")) b2 = "D";
        else if (b2.equals("14")) b2 = "E";
        else if (b2.equals("15")) b2 = "F";
        b = b1+b2;

        // The result is always 7 characters: "#" followed by RRGGBB.
        return "#"+r+g+b;
    }

    /** Сохраняет обработчик, локаль и цвет текста
     * и запускает фоновый поток
     * @param hnd  Обработчик
     * @param loc  Текущая локаль устройства
     * @param html_color  Цвет текста
     */
    public static void initAndStart(final Handler hnd, Locale loc, String html_color){
        // Зададим обработчик
        handler = hnd;
        // Текущей локали
        locale = loc;
        // Цвет текста
        textColor = html_color;
        // Запуск фонового потока
        Thread t = new NewsLoaderThread();
        // The statics are assigned before start(), and Thread.start makes those writes visible to
        // the new thread.
        t.start();
    }

    /** Проверяет доступность интернета
     * @param activity  активити
     * @return  true, если есть активное подключение
     */
    public static boolean isNetworkAvailable(Activity activity){
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only checks that an active network exists; its connection state is not queried.
        return activeNetworkInfo != null;
    }

    /** Проверяет, является ли язык устройства русским или украинским
     * @param activity  контекст
     * @return Результат проверки
     */
    public static boolean isRussianLocale(Context activity){
        // Локаль устройства
        Locale currentLocale = activity.getResources().getConfiguration().locale;

        // Only the language counts and the country is ignored, so "uk_UA" and "ru_KZ" both give
        // true.
        return currentLocale.getLanguage().equals("ru")
                || currentLocale.getLanguage().equals("uk");
    }
 }
