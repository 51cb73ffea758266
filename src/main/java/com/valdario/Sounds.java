/*
 * One shared instance holds at most one MediaPlayer. startMediaPlayer reads both preferences on
 * each call, so a new choice applies from the next start, while pause, resume and release act on
 * whatever player it left.
 */
package com.valdario;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

/**
 * Plays the lock screen sound chosen under "soundDialog" at the volume stored under
 * "volumeDialog" (0 to 100).
 */
public class Sounds {
    public static final int DEFAULT_VOLUME = 70;

    private static Sounds sInstance;
    private final Context mContext;
    private MediaPlayer mMediaPlayer;

    private Sounds(Context context) {
        // The application context is kept because the static instance outlives any caller's
        // context.
        mContext = context.getApplicationContext();
    }

    public static Sounds getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Sounds(context);
        }
        return sInstance;
    }

    /**
     * Starts the chosen sound from the beginning, replacing any sound already playing.
     */
    public void startMediaPlayer(boolean looping) {
        // The previous player is released first, so two players never run or hold resources at
        // once.
        releaseMediaPlayer();
        SharedPreferences prefs = mContext.getSharedPreferences((String) null, Context.MODE_PRIVATE);
        String sound = prefs.getString("soundDialog", mContext.getResources().getStringArray(R.array.lockScreenSounds)[0]);
        // A stored 70 becomes 0.7 for both channels.
        float volume = prefs.getInt("volumeDialog", DEFAULT_VOLUME) / 100f;
        // The stored text is a raw resource name, looked up to its id here.
        int soundId = mContext.getResources().getIdentifier(sound, "raw", mContext.getPackageName());
        mMediaPlayer = MediaPlayer.create(mContext, soundId);
        // create returns null when it fails; then nothing plays and the other methods do nothing.
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
            mMediaPlayer.setVolume(volume, volume);
            mMediaPlayer.start();
        }
    }

    public void pauseMediaPlayer() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Goes on with a sound that startMediaPlayer started and pauseMediaPlayer paused.
     */
    public void resumeMediaPlayer() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
