/*
 * Exposes one AMP message's body, its from and to values and the AMP settings to JavaScript
 * running in a WebView, and lets that script report back when it has loaded. Each getter returns a
 * constructor value or forwards to the held AmpConfig. onContentLoaded is the one call that goes
 * from the page back into the app, through the listener.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import ru.pelraro.config.Configuration;

public class AmpBridge {

	private final Configuration.AmpConfig ampConfig;
	private final String body;
	private final String from;
	private final String to;
	private final AmpLoadingListener listener;

	public AmpBridge(@NonNull Configuration.AmpConfig ampConfig,
					 @NonNull String body,
					 @NonNull String from,
					 @NonNull String to,
					 @NonNull AmpLoadingListener listener) {
		this.ampConfig = ampConfig;
		this.body = body;
		this.from = from;
		this.to = to;
		this.listener = listener;
	}

	@JavascriptInterface
	@Keep
	public String getAmpBody() {
		return body;
	}

	@JavascriptInterface
	@Keep
	public String getCdnHost() {
		return ampConfig.getCdnHost();
	}

	@JavascriptInterface
	@Keep
	public String getFrom() {
		return from;
	}

	@JavascriptInterface
	@Keep
	public String getIFrameSrc () {
		return ampConfig.getIFrameSrc();
	}

	@JavascriptInterface
	@Keep
	public String getLogTag() {
		return ampConfig.getLogTag();
	}

	@JavascriptInterface
	@Keep
	public String getProxyHost() {
		return ampConfig.getProxyHost();
	}

	@JavascriptInterface
	@Keep
	public int getTimeout() {
		return ampConfig.getTimeout();
	}

	@JavascriptInterface
	@Keep
	public String getTo() {
		return to;
	}

	@JavascriptInterface
	@Keep
	public boolean isDebug() {
		return ampConfig.isDebug();
	}

	/**
	 * Android runs JavaScript interface calls on a WebView background thread, not the main thread,
	 * so the listener is called on that thread.
	 */
	@JavascriptInterface
	@Keep
	public void onContentLoaded() {
		listener.onLoadingFinished();
	}

	public interface AmpLoadingListener {
		void onLoadingFinished();
	}
}
