/*
 * Wraps a Callable in a Request bound to a Context, so callers get a Request without subclassing
 * BaseRequestImpl themselves; withTask and withAction simply delegate to createRequest.
 */
package ru.pelraro.ui.fragments.utils;

import android.content.Context;

import java.util.concurrent.Callable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.utils.safeutils.BaseRequestImpl;
import ru.pelraro.utils.safeutils.Request;

public class WebViewUtil {

	public static RequestInitiator createRequestInitiator(final Context context) {
		return new RequestInitiatorImpl(context);
	}

	public interface RequestInitiator {
		<T> Request<T> createRequest(Callable<T> callable);

		default <T> Request<T> withTask(Callable<T> callable) {
			return createRequest(callable);
		}

		default <T> Request<T> withAction(Callable<T> callable) {
			return createRequest(callable);
		}
	}

	private static class RequestInitiatorImpl implements RequestInitiator {
		private final Context context;

		public RequestInitiatorImpl(Context context) {
			this.context = context;
		}

		@Override
		public <T> Request<T> createRequest(final Callable<T> callable) {
			return new BaseRequestImpl<T, Context>(context) {
				@Override
				protected T onExecute(Context context) {
					// Any Throwable, Errors included, is reported as a web view inflate error
					// through the analytics of the context handed to onExecute, then rethrown
					// wrapped in a RuntimeException so the failure still reaches the request
					// machinery.
					try {
						return callable.call();
					} catch (Throwable e) {
						MailAppDependencies.analytics(context).webViewInflateError();
						throw new RuntimeException("Failed to perform action", e);
					}
				}
			};
		}
	}
}
