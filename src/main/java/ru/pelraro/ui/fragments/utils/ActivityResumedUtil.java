package ru.pelraro.ui.fragments.utils;

import android.app.Activity;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;
import ru.pelraro.utils.safeutils.Handler;
import ru.pelraro.utils.safeutils.Request;

/**
 * Builds requests that run work only if the activity is resumed at the moment get is called, not
 * when created.
 */
public class ActivityResumedUtil {

	/**
	 * Utility interface used to perform some work only while activity is resumed.
	 */
	public interface RequestInitiator {

		/**
		 * Creates a request that runs the runnable when executed, but only if the activity is resumed at that moment.
		 * Otherwise the runnable is not run.
		 *
		 * @param runnable runnable to be executed while activity is resumed
		 * @return 'request' object that executes the runnable
		 */
		Request<Void> runWhenResumed(Runnable runnable);
	}

	public static RequestInitiator createRequestInitiator(Activity activity) {
		return new RequestInitiatorImpl(activity);
	}

	private static abstract class RequestImpl<T> implements Request<T> {

		private final ActivityLifecycleHandler lifecycleHandler;
		private final Activity activity;

		public RequestImpl(ActivityLifecycleHandler lifecycleHandler, Activity activity) {
			this.lifecycleHandler = lifecycleHandler;
			this.activity = activity;
		}

		public abstract T execute();

		@Override
		public T get() {
			// Not resumed means the work is dropped, not deferred, and get returns null.
			if (lifecycleHandler.isResumed(activity)) {
				return execute();
			}
			return null;
		}

		/**
		 * Error handlers and defaults are ignored; the same request is returned unchanged.
		 */
		@Override
		public Request<T> onError(Handler<Throwable, T> exceptionHandler) {
			return this;
		}

		@Override
		public Request<T> withDefault(T defaultValue) {
			return this;
		}
	}

	private static class RequestInitiatorImpl implements RequestInitiator {

		private final ActivityLifecycleHandler lifecycleHandler;
		private final Activity activity;

		public RequestInitiatorImpl(Activity activity) {
			this.activity = activity;
			this.lifecycleHandler = resolveLifecycleHandler(activity);
		}

		private ActivityLifecycleHandler resolveLifecycleHandler(Activity activity) {
			// The activity must belong to MailApplication or this cast throws.
			return ((MailApplication) activity.getApplication()).getLifecycleHandler();
		}

		@Override
		public Request<Void> runWhenResumed(final Runnable runnable) {
			return new RequestImpl<Void>(lifecycleHandler, activity) {
				@Override
				public Void execute() {
					runnable.run();
					return null;
				}
			};
		}
	}

}
