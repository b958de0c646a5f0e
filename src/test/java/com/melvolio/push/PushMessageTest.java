/*
 * Feeds MyFirebaseMessagingService a hand-built RemoteMessage and inspects the notification it
 * posts. The tests then follow the tap's intent, or a Splash launch carrying the same extras, to
 * the screen it opens. deliver builds the message and returns the intent behind the notification,
 * and webView builds PushNotificationActivity from an intent and finds its WebView. Together the
 * tests cover a url key, a playstore key, both keys and neither key, and check that the page's
 * progress layout hides once loading finishes. tearDown closes the database and resets the static
 * Constants.WEBURL, so a value left by one test does not reach the next.
 */
package com.melvolio.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.melvolio.db.DatabaseAccessor;
import com.melvolio.ramadan.LaunchTest;
import com.melvolio.ramadan.R;
import com.melvolio.ramadan.Splash;
import com.melvolio.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pushed message becomes a notification whose tap, or a launch with its extras, opens its target. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DatabaseAccessor.closeDB();
        Constants.WEBURL = "";
    }

    /** Hands the message to the manifest's service; returns the intent its notification's tap sends. */
    private Intent deliver(String... data) {
        Bundle bundle = new Bundle();
        // Setting gcm.n.e to "1" marks the bundle as a notification message, so the title and body
        // keys are read as the notification's.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Title");
        bundle.putString("gcm.n.body", "Body");
        // The remaining arguments are key, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < data.length; i += 2) bundle.putString(data[i], data[i + 1]);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        // Reads the notification posted with id 0. Each deliver call replaces it, so the returned
        // intent always belongs to the latest message.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
                .getNotification(0);
        assertEquals("Title", shadowOf(n).getContentTitle().toString());
        assertEquals("Body", shadowOf(n).getContentText().toString());
        // This is the intent wrapped by the PendingIntent, so its target can be checked without
        // sending it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static WebView webView(Intent intent) {
        // setup() takes the activity through create, start and resume, so the URL load has been
        // issued by the time the view is returned.
        return Robolectric.buildActivity(PushNotificationActivity.class, intent).setup().get().findViewById(R.id.webView);
    }

    @Test
    public void urlMessageNotificationOpensPageThatHidesProgressWhenLoaded() {
        Intent tap = deliver("url", "https://news.example/eid");
        assertEquals(PushNotificationActivity.class.getName(), tap.getComponent().getClassName());
        Constants.WEBURL = ""; // as in a process started anew for the tap
        WebView webView = webView(tap);
        // The progress layout sits outside the WebView, so it is looked up from the root view.
        View progress = webView.getRootView().findViewById(R.id.progressLayout);
        assertEquals("https://news.example/eid", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Calls the activity's WebViewClient directly, because Robolectric's WebView never
        // finishes a load on its own.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://news.example/eid");
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    /** url wins over playstore; playstore alone opens its store page; neither opens the app. */
    @Test
    public void messageTapTargetFollowsItsKeys() {
        Intent both = deliver("url", "https://a.example/", "playstore", "com.other.app");
        assertEquals(PushNotificationActivity.class.getName(), both.getComponent().getClassName());
        Intent store = deliver("playstore", "com.melvolio.quran");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is a market: URI with the package passed as the id parameter.
        assertEquals("market://details?id=com.melvolio.quran", store.getDataString());
        // A key other than url or playstore leads the tap to the app's launch screen.
        assertEquals(Splash.class.getName(), deliver("other", "x").getComponent().getClassName());
    }

    @Test
    public void splashLaunchedWithMessageExtrasOpensPageOrStore() throws Exception {
        // Splash acts on the same url and playstore extras the notification uses, so the page or
        // the store opens without any tap.
        Intent page = splashNext("url", "https://news.example/iftar");
        assertEquals(PushNotificationActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news.example/iftar", shadowOf(webView(page)).getLastLoadedUrl());
        Intent store = splashNext("playstore", "com.melvolio.namajtime");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.melvolio.namajtime", store.getDataString());
    }

    /** The screen Splash starts once its AsyncTask is done. */
    private Intent splashNext(String key, String value) throws InterruptedException {
        return LaunchTest.nextStarted(Robolectric.buildActivity(Splash.class,
                new Intent(app, Splash.class).putExtra(key, value)).setup().get());
    }
}
