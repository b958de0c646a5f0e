/*
 * Robolectric tests that build HomeActivity and TimeTableActivity, move the main looper's clock
 * forward, and check the dialogs shown, the preferences written and the intents started. Each test
 * opens the database and sets the "miuHome" and "miu" flags in setUp, then closes the database in
 * tearDown. The handler helper registers fake installed packages with the shadow package manager,
 * so the code under test finds them installed. The next helper reads the intent each action
 * started, and the clickPositive helper presses the latest alert dialog's positive button.
 */
package com.melvolio.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.db.DatabaseHelper;
import com.melvolio.ramadan.Home.HomeActivity;
import com.melvolio.ramadan.R;
import com.melvolio.ramadan.Time.TimeTableActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** Home's promotion or ad, "more apps", the salat dialog, and the menu's share, rate and feedback. */
@RunWith(RobolectricTestRunner.class)
public class PromotionAndDialogsTest {

    /** HomeActivity.advertise's packages. */
    private static final String[] PROMOTED = ("com.melvolio.quran com.melvolio.namajtime com.dua.bangla "
            + "com.melvolio.hafeziquran com.melvolio.muntakhab_hadith com.melvolio.fazayaleamal com.melvolio.aralphabet "
            + "com.melvolio.lifestyle.sahaba com.melvolio.makhraj com.melvolio.masayel com.melvolio.bnalphabet "
            + "com.melvolio.contact com.ar.bn com.melvolio.banglanote com.melvolio.job.advertise").split(" ");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Two-digit day of the month, for example "07", compared with the "formattedDate" preference
     * that Home writes when it makes an offer.
     */
    private final String today = new SimpleDateFormat("dd").format(new Date());

    @Before
    public void setUp() throws Exception {
        DatabaseAccessor.initDB(app);
        DatabaseHelper.manageDatabase(app);
        Utils.putBoolean(app, "miuHome", true);
        Utils.putBoolean(app, "miu", true);
    }

    @After
    public void tearDown() {
        DatabaseAccessor.closeDB();
    }

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static TimeTableActivity timeTable() {
        return Robolectric.buildActivity(TimeTableActivity.class).setup().get();
    }

    /**
     * Advances the main looper's clock and runs every task due within that span, so delayed
     * callbacks posted by the activity fire here.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Consumes the recorded intent; returns null when nothing was started since the last call,
     * which the feedback test relies on.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String latestAlertTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    private static void clickPositive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted, so any activity it starts is recorded before next() reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs pkg with an activity for the filter (MAIN: a launcher). */
    private void handler(String pkg, IntentFilter filter) {
        // One activity per fake package, named pkg + ".Main".
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
        // Implicit intents passed to startActivity resolve only to filters with CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // MAIN plus LAUNCHER is what getLaunchIntentForPackage looks for, so a MAIN filter makes
        // the package count as launchable.
        if (filter.hasAction(Intent.ACTION_MAIN)) filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
    }

    @Test
    public void homeOffersTheMissingPackageAfterTenSecondsAndOpensItsStorePage() {
        // Every promoted package but one is installed, so com.melvolio.makhraj is the only one the
        // promotion can offer.
        for (String p : PROMOTED) if (!p.equals("com.melvolio.makhraj")) handler(p, new IntentFilter(Intent.ACTION_MAIN));
        HomeActivity home = home();
        // No dialog at 9 s but one by 11 s: the offer fires between those two times.
        wait(9);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        wait(2);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("com.melvolio.makhraj\n"));
        // The offer stamps today's day, and in the next test that stamp suppresses a second offer
        // the same day.
        assertEquals(today, Utils.getString(app, "formattedDate"));
        clickPositive();
        assertEquals("market://details?id=com.melvolio.makhraj", next(home).getDataString());
    }

    /** Offered today already, or nothing to offer: the ad is loaded and shown at 15 s instead. */
    @Test
    public void adInsteadOfPromotionWhenOfferedTodayOrNothingMissing() {
        // Case one: an offer was already made today, so Home shows the ad instead, and waiting 16
        // s passes the 15 s mark.
        Utils.putString(app, "formattedDate", today);
        home();
        wait(16);
        assertEquals("Ad", latestAlertTitle());
        assertEquals("1", Utils.getString(app, Constants.AD_SHOWED));

        // Case two: both preferences are cleared, so the "1" asserted below comes from this run
        // alone, and every package is installed, leaving nothing to offer.
        Utils.putString(app, "formattedDate", "");
        Utils.putString(app, Constants.AD_SHOWED, "");
        for (String p : PROMOTED) handler(p, new IntentFilter(Intent.ACTION_MAIN));
        // A second activity is built; the first is left as it was.
        home();
        wait(16);
        assertEquals("Ad", latestAlertTitle());
        assertEquals("1", Utils.getString(app, Constants.AD_SHOWED));
    }

    /** Without a store app the web address is opened instead. */
    @Test
    public void moreAppsMenuOpensMakersStorePage() {
        TimeTableActivity screen = timeTable();
        shadowOf(screen).clickMenuItem(R.id.action_more);
        clickPositive();
        // Without activity checking, Robolectric records the market: intent even though no store
        // app is installed.
        assertEquals("market://developer?id=" + Utils.DEVELOPER_ID, next(screen).getDataString());

        // From here, startActivity throws for intents nothing resolves, so the market: URI fails
        // and only the registered http handler can take the fallback.
        shadowOf(app).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        handler("com.browser", web);
        shadowOf(screen).clickMenuItem(R.id.action_more);
        clickPositive();
        assertEquals("http://play.google.com/store/apps/developer?id=" + Utils.DEVELOPER_ID, next(screen).getDataString());
    }

    @Test
    public void salatDialogRemembersDontShowAndDownloadsNamajTime() {
        HomeActivity home = home();
        // The dialog is reached through a Kotlin companion object.
        SalatTimeDialogClass.Companion.showSalatTimeDialog(home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView ok = dialog.findViewById(R.id.ok_button);
        assertEquals("Download", ok.getText().toString());
        // The window is transparent: the dialog's own root gives the text its white ground.
        assertEquals(Color.WHITE, ((ColorDrawable) dialog.findViewById(R.id.root_layout).getBackground()).getColor());
        dialog.findViewById(R.id.do_not_show_btn).performClick();
        // The do-not-show button writes its flag at once, before the dialog is closed.
        assertTrue(Utils.getBoolean(app, "DONT_SHOW_SALAT_DIALOG"));
        // Namajtime is not installed in this test, so the button reads Download and opens its
        // store page, then dismisses the dialog.
        ok.performClick();
        assertEquals("market://details?id=com.melvolio.namajtime", next(home).getDataString());
        assertFalse(dialog.isShowing());

        SalatTimeDialogClass.Companion.showSalatTimeDialog(home);
        // After dismissal a second call creates no new dialog: the latest dialog is still the
        // first one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void salatDialogOpensNamajTimeWhenInstalled() {
        // With a launchable namajtime installed, the same button reads Open and starts the app
        // itself.
        handler("com.melvolio.namajtime", new IntentFilter(Intent.ACTION_MAIN));
        HomeActivity home = home();
        SalatTimeDialogClass.Companion.showSalatTimeDialog(home);
        TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.ok_button);
        assertEquals("Open", ok.getText().toString());
        ok.performClick();
        assertEquals("com.melvolio.namajtime", next(home).getComponent().getPackageName());
    }

    @Test
    public void menuSharesRatesAndSendsFeedback() throws Exception {
        // A text/plain SEND handler is registered first, so the share chooser has a target.
        handler("com.share", new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        TimeTableActivity screen = timeTable();
        shadowOf(screen).clickMenuItem(R.id.action_share);
        Intent share = next(screen);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The Play Store link travels as EXTRA_TEXT of the intent wrapped inside the chooser.
        assertEquals("https://play.google.com/store/apps/details?id=com.melvolio.ramadan",
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(screen).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=com.melvolio.ramadan", next(screen).getDataString());

        shadowOf(screen).clickMenuItem(R.id.action_feedback);
        // With no mail app installed, feedback starts nothing and shows a toast instead.
        assertNull(next(screen));
        assertEquals("No apps can perform this action", ShadowToast.getTextOfLatestToast());
        // Once a message/rfc822 handler exists, feedback opens a chooser around the mail intent.
        handler("com.mail", new IntentFilter(Intent.ACTION_SEND, "message/rfc822"));
        shadowOf(screen).clickMenuItem(R.id.action_feedback);
        Intent mail = next(screen);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals("message/rfc822", mail.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
    }
}
