/*
 * Error reporter whose builders mark the error as seen in the session tracker and, unless sound is
 * disabled, play the error sound before the shared base builder shows the message. report shows a
 * builder with no text set, so the base show sends its analytics event but displays nothing;
 * callers that want a message use createBuilder.
 */
package ru.pelraro.util.reporter;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;
import ru.pelraro.utils.analytics.SessionTracker;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;

public class AppErrorReporter extends AbstractErrorReporter {

	public AppErrorReporter(@NonNull Context context, @NonNull SessionTracker tracker,
							@NonNull SoundService soundService) {
		super(context);
		this.tracker = tracker;
		this.soundService = soundService;
	}

	@Override
	public void report() {
		createBuilder().show();
	}

	@Override
	public Builder createBuilder() {
		return new BuilderImpl(getContext(), getLifecycleHandler());
	}

	private class BuilderImpl extends BaseAppReporter.BaseBuilder<Builder> implements Builder {
		private boolean shouldPlaySound = true;

		private BuilderImpl(Context context, ActivityLifecycleHandler lifecycleHandler) {
			super(context, lifecycleHandler);
		}

		@Override
		public void show() {
			// Runs before super.show, so the tracker and the sound fire even when the base builder
			// ends up showing no message.
			tracker.onErrorSeenByUser();
			if (shouldPlaySound) {
				soundService.play(Sounds.getErrorSound());
			}
			super.show();
		}

		@Override
		public Builder disableSound() {
			shouldPlaySound = false;
			return this;
		}

		@Override
		protected Builder self() {
			return this;
		}
	}

	@NonNull
	private final SoundService soundService;
	@NonNull
	private final SessionTracker tracker;
}
