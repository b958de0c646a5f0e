package com.melvolio.ramadan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.db.DatabaseHelper;
import com.melvolio.ramadan.Eid.Dua.EidActivity;
import com.melvolio.ramadan.dua.DuaActivity;
import com.melvolio.utils.Constants;
import com.melvolio.utils.MyPlayerUtils;
import com.melvolio.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A tap on a page's play button downloads the missing mp3 from the audio server (stand-in
 * stubs/audio/AudioServer.java), then plays it; a second tap pauses. The host "decodes" a file
 * only once it exists under ramadantos, as a device would: a media-info provider answers for the
 * stored files only.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioDownloadTest {

    private File dir; // Constants.getRoot()/ramadantos, set by useRoot
    private final List<Runnable> tasks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseAccessor.initDB(app);
        DatabaseHelper.manageDatabase(app);
        Utils.putBoolean(app, "miu", true);
        // AsyncTasks start on their own thread once the tap has returned (awaitDownload), as on a
        // device, where the fetch outlasts the rest of onClick.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            File[] files = dir.listFiles();
            for (File f : files == null ? new File[0] : files) {
                if (ds.equals(DataSource.toDataSource(f.getPath()))) {
                    return new ShadowMediaPlayer.MediaInfo(3000, 0);
                }
            }
            return null; // missing file: setDataSource fails, as on a device
        });
    }

    /**
     * Downloader.ROOT is a static final, fixed in whichever test first loads the class, while
     * Robolectric gives every test a new external dir. Points this test's Constants.getRoot() at
     * the Downloader's root, as on a device where the two are the same, and empties ramadantos.
     */
    private void useRoot(File downloaderRoot) {
        // Robolectric's getExternalFilesDir(null) is <public dir>/Android/data/<package>.
        ShadowEnvironment.setExternalStoragePublicDirectory(
                downloaderRoot.toPath().getParent().getParent().getParent());
        assertEquals(downloaderRoot, Constants.getRoot());
        dir = new File(downloaderRoot, "ramadantos");
        deleteTree(dir);
    }

    @After
    public void tearDown() {
        if (dir != null) deleteTree(dir);
        if (MyPlayerUtils.mPlayer != null) {
            MyPlayerUtils.mPlayer.release();
            MyPlayerUtils.mPlayer = null;
        }
        DatabaseAccessor.closeDB();
    }

    @Test
    public void eidPageDownloadsOverHttpsPlaysAndSecondTapPauses() throws Exception {
        useRoot(com.melvolio.ramadan.Eid.Dua.Downloader.ROOT);
        EidActivity eid = openEidPager();
        View play = playButton(eid, "eid_takbir");
        downloadsAndPlaysThenPauses(play, "eid_takbir");
    }

    @Test
    public void duaPageDownloadsOverHttpPlaysAndSecondTapPauses() throws Exception {
        useRoot(com.melvolio.ramadan.dua.Downloader.ROOT);
        DuaActivity dua = Robolectric.buildActivity(DuaActivity.class).setup().get();
        dua.loadViewPagerFragment("1", "0");
        View play = playButton(dua, "imgPlay0");
        downloadsAndPlaysThenPauses(play, "sahrir_niyat");
    }

    @Test
    public void nameTheServerLacksEndsInDownloadFailedAndNoFile() throws Exception {
        useRoot(com.melvolio.ramadan.Eid.Dua.Downloader.ROOT);
        DatabaseAccessor.wdb.execSQL("UPDATE eid SET audio = 'no_such_audio' WHERE id = 1");
        EidActivity eid = openEidPager();
        playButton(eid, "no_such_audio").performClick();
        awaitDownload();
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(dir, "no_such_audio.mp3").exists());
        assertFalse(MyPlayerUtils.isPlaying());
    }

    /** A file that can't be written (a plain file holds the folder's name) is a failed download. */
    @Test
    public void unwritableFolderEndsInDownloadFailed() throws Exception {
        useRoot(com.melvolio.ramadan.Eid.Dua.Downloader.ROOT);
        assertTrue(dir.createNewFile());
        playButton(openEidPager(), "eid_takbir").performClick();
        awaitDownload();
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());

        useRoot(com.melvolio.ramadan.dua.Downloader.ROOT);
        assertTrue(dir.createNewFile());
        ShadowToast.reset();
        DuaActivity dua = Robolectric.buildActivity(DuaActivity.class).setup().get();
        dua.loadViewPagerFragment("1", "0");
        playButton(dua, "imgPlay0").performClick();
        awaitDownload();
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(MyPlayerUtils.isPlaying());
    }

    private void downloadsAndPlaysThenPauses(View play, String name) throws Exception {
        play.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        awaitDownload();
        assertFalse(dialog.isShowing());
        assertEquals("Download Complete", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/audio/files/" + name + ".mp3")),
                Files.readAllBytes(new File(dir, name + ".mp3").toPath()));
        MediaPlayer player = MyPlayerUtils.mPlayer;
        assertTrue("plays after download", player != null && player.isPlaying());

        play.performClick();
        assertSame(player, MyPlayerUtils.mPlayer);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());

        play.performClick(); // plays again on a new player; the paused one is released
        assertTrue(MyPlayerUtils.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** Opens Eid id 1 the way the grid tap does. */
    private static EidActivity openEidPager() {
        EidActivity eid = Robolectric.buildActivity(EidActivity.class).setup().get();
        eid.loadViewPagerFragment("1");
        return eid;
    }

    /** Lets the fragment transaction and the first layout run, then finds the page's button. */
    private static View playButton(Activity activity, Object tag) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View button = activity.findViewById(R.id.pager_layout).findViewWithTag(tag);
        assertNotNull("play button " + tag, button);
        return button;
    }

    /** Runs the started downloads and idles the main looper until a toast shows (at most 10 s). */
    private void awaitDownload() throws InterruptedException {
        for (Runnable task : tasks) new Thread(task).start();
        tasks.clear();
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no toast within 10 s", ShadowToast.getLatestToast());
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }
}
