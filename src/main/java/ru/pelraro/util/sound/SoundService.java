/*
 * Plays Sound objects one at a time through a FIFO queue. play hands each request to a
 * single-thread executor, and the queue, the resource cache and the current sound are read and
 * changed only inside tasks on that executor, so they need no locking. Depending on the
 * interruptable and skippable flags, a request starts its sound, waits behind the current one,
 * interrupts it or is dropped. When playback completes, the completion listener posts a release
 * task that frees the resource and starts the next queued sound.
 */
package ru.pelraro.util.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.V, logTag = "SoundService")
public class SoundService {
    private static final Log LOG = Log.getLog(SoundService.class);
    /**
     * Prepared resources keyed by Sound and reused when the same sound is queued again. An entry
     * is removed when its resource is stopped.
     */
    private final Map<Sound, MediaResource> resourceCache = new HashMap<Sound, MediaResource>();
    private final List<Sound> pendingSounds = new ArrayList<Sound>();
    private final ExecutorService executor;
    private final Context context;
    /**
     * The sound now playing, or null when idle. playNext does nothing while it is set.
     */
    private PlayableSound current;

    public SoundService(Context context) {
        LOG.i("SoundService created");
        executor = Executors.newSingleThreadExecutor();
        this.context = context;
    }

    @Nullable
    private MediaResource prepareResource(Sound sound) {
        MediaResource mediaResource = sound.setUp(context);
        if (mediaResource != null) {
            // Null results are not cached, so a disabled sound is set up again at its next play.
            resourceCache.put(sound, mediaResource);
        }
        return mediaResource;
    }

    public static SoundService from(Context context) {
        return Locator.from(context).locate(SoundService.class);
    }

    private MediaResource getResource(Sound sound) {
        MediaResource mediaResource = resourceCache.get(sound);
        if (mediaResource == null) {
            return prepareResource(sound);
        } else {
            return mediaResource;
        }
    }

    private void playNext() {
        if (current != null) {
            return;
        }
        if (pendingSounds.size() == 0) {
            return;
        }
        Sound sound = pendingSounds.remove(0);
        MediaResource mediaResource = getResource(sound);
        if (mediaResource != null) {
            current = new PlayableSound(sound, mediaResource);
            mediaResource.setOnCompletionListener(new OnMusicPlayedListener(current));
            mediaResource.restart();
        } else {
            // A sound without a resource is dropped, and the next queued sound is tried in a fresh
            // task rather than by recursion.
            executor.submit(new PlayNextRunnable());
        }
    }

    private void releaseSound(PlayableSound sound) {
        // Ignores stale release tasks. A completion that arrives after its sound was interrupted
        // and replaced must not release the new current sound.
        if (current != sound) {
            return;
        }
        current = null;
        MediaResource mediaResource = sound.getResource();
        mediaResource.pause();
        // A resource stays paused in the cache only when it stopped midway and the same sound is
        // still queued. For example, if interruptable sound A is interrupted by another request
        // for A, it is kept, and playNext restarts it from zero. Otherwise it is evicted and
        // released.
        if (mediaResource.isCompleted() || !pendingSounds.contains(sound.getSound())) {
            resourceCache.remove(sound.getSound());
            mediaResource.stop();
        }
    }

    public void play(Sound sound) {
        executor.submit(new PlayMusicRunnable(sound));
    }

    private static class PlayableSound {
        private final MediaResource resource;
        private final Sound sound;

        public PlayableSound(Sound sound, MediaResource resource) {
            this.sound = sound;
            this.resource = resource;
        }

        public MediaResource getResource() {
            return resource;
        }

        public Sound getSound() {
            return sound;
        }
    }

    private class PlayNextRunnable implements Runnable {
        @Override
        public void run() {
            playNext();
        }
    }

    private class PlayMusicRunnable implements Runnable {
        private final Sound mSound;

        PlayMusicRunnable(Sound sound) {
            mSound = sound;
        }

        @Override
        public void run() {
            if (current != null) {
                if (current.getSound().isInterruptable()) {
                    //noinspection StringConcatenationMissingWhitespace
                    LOG.i("Sound " + current.getSound() + " is interrupted");
                    // The new sound is queued before the release, so releaseSound sees it in
                    // pendingSounds and keeps the resource when it is the same sound.
                    pendingSounds.add(mSound);
                    releaseSound(current);
                    playNext();
                } else if (!mSound.isSkippable()) {
                    // Non-skippable sounds wait behind the current one, while skippable ones are
                    // dropped.
                    pendingSounds.add(mSound);
                } else {
                    //noinspection StringConcatenationMissingWhitespace
                    LOG.i("Sound " + mSound + " is skipped");
                }
            } else {
                pendingSounds.add(mSound);
                playNext();
            }
        }
    }

    private class OnMusicPlayedListener implements MediaResource.OnCompletionListener {
        private final PlayableSound playable;

        public OnMusicPlayedListener(PlayableSound sound) {
            playable = sound;
        }

        @Override
        public void onCompletion() {
            // Completion callbacks are moved onto the executor so that shared state changes only
            // on that thread.
            executor.submit(new ReleaseRunnable(playable));
        }
    }

    private class ReleaseRunnable implements Runnable {
        private final PlayableSound mPlayable;

        public ReleaseRunnable(PlayableSound sound) {
            mPlayable = sound;
        }

        @Override
        public void run() {
            releaseSound(mPlayable);
            playNext();
        }
    }
}
