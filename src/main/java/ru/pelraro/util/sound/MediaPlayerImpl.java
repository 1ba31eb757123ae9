/*
 * Adapts an Android MediaPlayer to the MediaResource interface by forwarding completion events and
 * playback calls. stop also releases the player, so an instance cannot be played again after stop.
 */
package ru.pelraro.util.sound;

import android.media.MediaPlayer;

import androidx.annotation.NonNull;

public class MediaPlayerImpl implements MediaResource {

    private final MediaPlayer player;

    public MediaPlayerImpl(@NonNull MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                listener.onCompletion();
            }
        });
    }

    @Override
    public void restart() {
        // Seeking to zero first lets a player that has finished or was paused play again from the
        // start.
        player.seekTo(0);
        player.start();
    }

    @Override
    public boolean isCompleted() {
        return player.getCurrentPosition() == player.getDuration();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
        // After release the wrapped player is unusable, which is why SoundService evicts this
        // wrapper from its cache before calling stop.
        player.release();
    }
}
