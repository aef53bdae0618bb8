/*
 * Plays the scan-confirmation beep through one MediaPlayer that is loaded once in the constructor,
 * and vibrates on every call. playBeepSoundAndVibrate, onError and close are synchronized on the
 * instance because all of them read or clear mediaPlayer. Once close or a player error sets it to
 * null, later calls only vibrate. The completion callback rewinds the player, so each start plays
 * the sound again from the beginning.
 */
package com.zalmevik.hiphone.webappbase.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import com.zalmevik.hiphone.webappbase.R;

import java.io.Closeable;

/**
 * Plays a short beep and vibrates when a code has been scanned. The beep is skipped while the
 * phone is set to silent or vibrate.
 */
public final class BeepManager implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, Closeable {
    private static final String TAG = BeepManager.class.getSimpleName();

    /**
     * Gain on MediaPlayer's 0.0 to 1.0 scale, applied to both the left and right channels.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Vibration length in milliseconds.
     */
    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private MediaPlayer mediaPlayer;

    public BeepManager(Activity activity) {
        this.activity = activity;
        // The volume keys adjust the stream the beep plays on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mediaPlayer = buildMediaPlayer(activity);
    }

    public synchronized void playBeepSoundAndVibrate() {
        AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate ringer modes skip the beep, but the vibration below runs whatever the
        // ringer mode.
        if (mediaPlayer != null && audioService != null
                && audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            mediaPlayer.start();
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Returns a prepared player for the beep sound, or null if it cannot be loaded.
     */
    private MediaPlayer buildMediaPlayer(Context context) {
        // MediaPlayer.create loads and prepares the raw resource in one step, so start() can be
        // called later without a separate prepare; it returns null on failure.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.beep);
        if (mediaPlayer == null) {
            Log.w(TAG, "Cannot load the beep sound");
            return null;
        }
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
        return mediaPlayer;
    }

    /**
     * Rewinds after each beep so the next one plays from the start.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }

    /**
     * Gives up on the beep after a player error; vibrating still works.
     */
    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w(TAG, "MediaPlayer error " + what + ", " + extra);
        close();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion on the player that close just released.
        return true;
    }

    @Override
    public synchronized void close() {
        // The null check makes repeated close calls a no-op, including a close that follows
        // onError.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
