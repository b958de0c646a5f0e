package com.melvolio.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.widget.ImageView;

import com.melvolio.ramadan.R;

/**
 * One shared player serves both play overloads and stopPlaying, so only one clip plays at a time
 * and each new play releases the player it replaces.
 */
public class MyPlayerUtils
{
    public static MediaPlayer mPlayer;

    public static void play(Context context, int myMusicId, final ImageView pressedImage)
    {
        try
        {
            // Acts as a toggle: a tap while playing pauses and shows the play icon; in any other
            // state the old player is released and a new one starts from the beginning.
            if (mPlayer != null && mPlayer.isPlaying())
            {
                mPlayer.pause();
                pressedImage.setBackgroundResource(R.drawable.play);
            }
            else
            {
                if (mPlayer != null) mPlayer.release();
                // create returns an already prepared player, or null on failure; a null lands in
                // the catch and the icon is left unchanged.
                mPlayer = MediaPlayer.create(context, myMusicId);
                mPlayer.start();

                pressedImage.setBackgroundResource(R.drawable.pause);

                // On completion only the icon is reset; the player is released by the next play,
                // so mPlayer stays non-null.
                mPlayer.setOnCompletionListener(new OnCompletionListener()
                {
                    @Override
                    public void onCompletion(MediaPlayer play)
                    {
                        pressedImage.setBackgroundResource(R.drawable.play);
                    }
                });
                
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }
    
    public static void play(Context context, String path, final ImageView pressedImage)
    {
        try
        {
            if (MyPlayerUtils.mPlayer != null && MyPlayerUtils.mPlayer.isPlaying())
            {
                MyPlayerUtils.mPlayer.pause();
                pressedImage.setBackgroundResource(R.drawable.play);
            }
            else
            {
                if (MyPlayerUtils.mPlayer != null) MyPlayerUtils.mPlayer.release();
                MyPlayerUtils.mPlayer = new MediaPlayer();
                MyPlayerUtils.mPlayer.setDataSource(path);
                // prepare is synchronous and blocks the caller until the source is ready.
                MyPlayerUtils.mPlayer.prepare();
                MyPlayerUtils.mPlayer.start();

                pressedImage.setBackgroundResource(R.drawable.pause);

                MyPlayerUtils.mPlayer.setOnCompletionListener(new OnCompletionListener()
                {
                    @Override
                    public void onCompletion(MediaPlayer play)
                    {
                        pressedImage.setBackgroundResource(R.drawable.play);
                    }
                });
                
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    
    public static void stopPlaying(final ImageView pressedImage)
    {
        try
        {
            if (mPlayer != null)
            {
                mPlayer.stop();
                // Released and nulled so the next play builds a fresh player.
                mPlayer.release();
                mPlayer = null;
                pressedImage.setBackgroundResource(R.drawable.play);
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
    
    public static boolean isPlaying()
    {
        try
        {
            if (mPlayer != null)
            {
                if (mPlayer.isPlaying())
                    return true;
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace(); 
        }
        return false;
    }
}
