/*
 * Robolectric tests for the start screen. Each test starts SiteServer on a temporary folder, so
 * the news and message responses are controlled by writing files such as news_en or messages
 * there. awaitNews runs the main looper until the news thread has answered. runMessageLoader waits
 * for the message loader on the serial AsyncTask executor. Together they cover news in the text
 * colour kept across recreation, skipping to the lesson list without news or network, the two
 * buttons, and notifications posted one per run.
 */
package ru.valdabex.draw.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import example.apps.SiteServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import ru.valdabex.draw.dark_pony.R;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Rule
    public TemporaryFolder site = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void startSite() throws Exception {
        // A new server per test, stopped without delay in stopSite, so files written in one test
        // never reach another.
        server = SiteServer.start(site.getRoot());
    }

    @After
    public void stopSite() {
        server.stop(0);
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(site.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the news thread has answered: a page shown or the list opened */
    private static ShadowWebView.LoadDataWithBaseURL awaitNews(StartActivity activity) throws Exception {
        // Polls at most 200 times, 25 ms apart, for about 5 seconds. Each round idles the main
        // looper so the handler can act on the news message.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowWebView.LoadDataWithBaseURL news = shadowOf(activity.newsView).getLastLoadDataWithBaseURL();
            // peekNextStartedActivity does not take the intent off the queue, so nextStarted can
            // still read it afterwards.
            if (news != null || shadowOf(activity).peekNextStartedActivity() != null) return news;
            Thread.sleep(25);
        }
        throw new AssertionError("the news thread did not answer");
    }

    private static String nextStarted(StartActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // There is no null check here, so this is only called after something has been started.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void showsNewsInTextColourAndAgainWhenRecreated() throws Exception {
        write("news_en", "<p>New lesson</p>");
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        String html = awaitNews(controller.get()).data;
        // The page must carry the colour produced by AppUtils.toHex for colorText, inside the
        // color: style that wraps the news.
        String colour = AppUtils.toHex(controller.get().getResources().getColor(R.color.colorText));
        assertTrue(html, html.contains("<p>New lesson</p>") && html.contains("color:" + colour));

        Object newsHandler = AppUtils.handler;
        // After recreation the page is shown again from saved state. The handler is still the same
        // object, which the test takes as proof that no second fetch began.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        WebView shown = controller.get().newsView;
        assertEquals(html, shadowOf(shown).getLastLoadDataWithBaseURL().data);
        assertSame("no new fetch", newsHandler, AppUtils.handler);

        // An empty saved Bundle holds no page, so the news is fetched again.
        StartActivity beforeNews = Robolectric.buildActivity(StartActivity.class).setup(new Bundle()).get();
        assertEquals("fetched again when nothing was saved", html, awaitNews(beforeNews).data);
    }

    @Test
    public void opensLessonListWithoutNewsOrNetwork() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With no news file written, no page is loaded and the lesson list is started instead.
        assertNull(awaitNews(activity));
        assertEquals(GeneralActivity.class.getName(), nextStarted(activity));

        Context context = RuntimeEnvironment.getApplication();
        // With no active network, the activity creates no news view at all and goes straight to
        // the list.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(activity.newsView);
        assertEquals(GeneralActivity.class.getName(), nextStarted(activity));
    }

    @Test
    @Config(qualifiers = "ru")
    public void buttonsOpenLessonListAndAppsPageInDeviceLanguage() throws Exception {
        write("news_ru", "<p>Новости</p>");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        awaitNews(activity);
        activity.findViewById(R.id.buttonNext).performClick();
        assertEquals(GeneralActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.buttonAllApps).performClick();
        // The apps button opens a view intent whose language parameter follows the ru qualifier.
        assertEquals("http://apps.example/index.php?p=applications&l=ru#content", nextStarted(activity));
    }

    @Test
    public void postsOneNewNotificationARunAndRemembersIt() throws Exception {
        // Entry 1 is skipped for version 2, entry 2 for the de_DE locale and entry 3 because the
        // seen list "3;" holds it. This leaves 4 for the first run and 5, with version 1 and
        // en_US, for the second.
        write("messages", "{\"notifications\":["
                + "{\"id\":1,\"version\":2,\"title\":\"Other version\"},"
                + "{\"id\":2,\"locale\":\"de_DE\",\"title\":\"Other locale\"},"
                + "{\"id\":3,\"title\":\"Shown before\"},"
                + "{\"id\":4,\"title\":\"Sale\",\"text\":\"Half price\",\"action\":\"http://apps.example/sale\"},"
                + "{\"id\":5,\"version\":1,\"locale\":\"en_US\",\"title\":\"Hello\",\"text\":\"Welcome\"}]}");
        Context context = RuntimeEnvironment.getApplication();
        String key = context.getString(R.string.MESSAGEURL);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, "3;").commit();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        runMessageLoader();
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // Each notification is posted under its message id.
        Notification sale = shadowOf(manager).getNotification(4);
        assertEquals("Sale", sale.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Half price", sale.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(sale.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("http://apps.example/sale", tap.getDataString());
        // The posted id is appended to the seen list, so entry 4 is not posted again on the next
        // run.
        assertEquals("3;4;", PreferenceManager.getDefaultSharedPreferences(context).getString(key, ""));

        runMessageLoader();
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        Notification hello = shadowOf(manager).getNotification(5);
        assertEquals("Hello", hello.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Entry 5 has no action, so tapping it opens StartActivity instead of a view intent.
        assertEquals(StartActivity.class.getName(), shadowOf(hello.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private static void runMessageLoader() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        CountDownLatch fetched = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in submission order, so once this latch
        // task has run, the loader queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        assertTrue(fetched.await(20, TimeUnit.SECONDS));
        // Draining the main looper also lets the loader's work finish on the main thread before
        // the counts are checked.
        awaitNews(activity);
    }
}
