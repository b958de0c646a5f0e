package com.melvolio.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays without a button icon, on the same shared player as MyPlayerUtils, so isPlaying here also
 * sees what MyPlayerUtils plays. A tap while playing pauses; otherwise the old player is released
 * and a new one starts.
 */
public class PlayerUtils {

    public static void play(Context context, int myMusicId) {
        try {
            if (isPlaying()) {
                MyPlayerUtils.mPlayer.pause();
            } else {
                if (MyPlayerUtils.mPlayer != null) MyPlayerUtils.mPlayer.release();
                MyPlayerUtils.mPlayer = MediaPlayer.create(context, myMusicId);
                MyPlayerUtils.mPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void play(Context context, String path) {
        try {
            if (isPlaying()) {
                MyPlayerUtils.mPlayer.pause();
            } else {
                if (MyPlayerUtils.mPlayer != null) MyPlayerUtils.mPlayer.release();
                MyPlayerUtils.mPlayer = new MediaPlayer();
                MyPlayerUtils.mPlayer.setDataSource(path);
                MyPlayerUtils.mPlayer.prepare();
                MyPlayerUtils.mPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPlaying() {
        return MyPlayerUtils.isPlaying();
    }

    /**
     * Released and nulled so the next play builds a fresh player.
     */
    public static void stopPlaying() {
        try {
            if (MyPlayerUtils.mPlayer != null) {
                MyPlayerUtils.mPlayer.stop();
                MyPlayerUtils.mPlayer.release();
                MyPlayerUtils.mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
