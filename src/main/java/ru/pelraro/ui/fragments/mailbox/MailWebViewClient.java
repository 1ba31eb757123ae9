/*
 * Serves a message's WebView: it answers resource requests from local sources where it can, sends
 * link clicks to app navigation, and accepts some SSL errors. Each request goes through
 * interceptRequest, which picks one source by URL in a fixed order: inline attachments by content
 * id, AMP scripts, the squash-quotes resource, inline images, then cached sticker images. A null
 * result leaves the WebView to load the URL itself. The fragment is held weakly, and release()
 * drops it together with the mailbox context and transport, after which no request is intercepted.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.transport.Transport;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.StickersImageLoader;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.navigation.NavigatorOpenUrlEvent;
import ru.pelraro.logic.tls.TlsManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "MailWebViewClient")
public class MailWebViewClient<T extends AbstractAccessFragmentCore> extends WebViewClient {

	// Matches compose links that carry a mailto parameter, or plain mailto links
	private static final Pattern mailtoPattern =
			Pattern.compile("((http|https)://(.*mail\\.ru|.*my\\.com)/(cgi-bin/sentmsg|compose/)\\?mailto=(.*?)$)|(mailto:.*$)");

	/**
	 * Matches scripts on the AMP CDN; javascriptDownloader uses it to decide which URLs it serves.
	 */
	private static final Pattern ampScriptPattern = Pattern.compile("https://cdn.ampproject.org/.+\\.js");
	/**
	 * Given to inlineImagesDownloader, which decides from it which URLs are inline images.
	 */
	public static final Pattern readMessagePattern = Pattern.compile("https://(.*?)mail.ru/cgi-bin/readmsg.*");
	private static final Log log = Log.getLog(WebViewClient.class);

	private final MessageContentEntity content;
	/**
	 * Weak, so the client does not keep a closed fragment alive; release() clears it.
	 */
	private WeakReference<T> fragmentRef;
	private final InlineAttachProvider attachProvider;
	/**
	 * Not final because release() sets this and the transport to null.
	 */
	private MailboxContext mailboxContext;
	private Transport transport;
	@Nullable
	private final AMPCallback ampCallback;
	private final WebViewJavascriptDownloader javascriptDownloader;
	private final WebViewSquashQuotesDownloader squashQuotesDownloader;
	private final WebViewInlineImagesDownloader inlineImagesDownloader;
	private final MailApplication application;
	private final AppendingQueryParamsProcessor queryParamsProcessor;
	private final StickersImageLoader stickersLoader;
	/**
	 * Group 1 is everything after "cid:" and is looked up as the attachment content id:
	 * "cid:part1" yields "part1".
	 */
	private static final Pattern cidPattern = Pattern.compile("cid:(.*)");

	/**
	 * Read once at construction; later changes to the authenticator state are not seen.
	 */
	private boolean inlineImagesEnabled;
	private final TlsManager tlsManager;

	/**
	 * The fragment must be attached to an activity here, since the application is taken from
	 * getActivity(); the mailbox context, transport and located services are all fetched once.
	 */
	public MailWebViewClient(T fragment, MessageContentEntity content, InlineAttachProvider attachProvider, @Nullable AMPCallback ampCallback) {
		this.content = content;
		this.fragmentRef = new WeakReference<>(fragment);
		this.application = (MailApplication) fragment.getActivity().getApplicationContext();
		this.mailboxContext = application.getMailboxContext();
		this.stickersLoader = Locator.from(application).locate(ImageLoaderRepository.class).getStickersImageLoader();
		this.transport = mailboxContext.getTransport();
		this.attachProvider = attachProvider;
		this.ampCallback = ampCallback;
		this.javascriptDownloader = new WebViewJavascriptDownloader(ampScriptPattern, application);
		this.squashQuotesDownloader = new WebViewSquashQuotesDownloader();
		this.inlineImagesDownloader = new WebViewInlineImagesDownloader(readMessagePattern, application);
		this.inlineImagesEnabled = AuthenticatorConfig.getInstance().isActive();
		this.queryParamsProcessor = new AppendingQueryParamsProcessor(application, AppendingQueryParamsProcessor.LocationContext.LETTER);
		this.tlsManager = Locator.locate(application, TlsManager.class);
	}

	public interface AMPCallback {
		void onAmpFailed();
	}

	public static interface InlineAttachProvider {
		Collection<Attach> getInlineAttaches();
	}

	/**
	 * All three must hold: the flag from construction, inline attachments in the message, and a
	 * URL the inline downloader accepts.
	 */
	private boolean isInlineImageUrl(String currentUrl) {
		return inlineImagesEnabled && content.hasInlineAttaches() && inlineImagesDownloader.canDownload(currentUrl);
	}

	@Nullable
	private WebResourceResponse buildResponse(Attach attach, AttachRequest.Result result) {
		try {
			WebResourceResponse webResourceResponse = new WebResourceResponse(attach.getContentType(), "binary", new FileInputStream(result.getFile()));
			setOkStatus(webResourceResponse);
			return webResourceResponse;
		} catch (FileNotFoundException e) {
			log.w(String.format("Could not find file '%s' file after loading", result.getFile().getAbsoluteFile()));
			return null;
		}
	}

	/**
	 * Returns the first attachment whose cid equals the requested one, or null.
	 */
	private Attach findAttachByCid(String cid) {
		for (Attach attach : attachProvider.getInlineAttaches()) {
			if (cid.equals(attach.getCid())) {
				return attach;
			}
		}
		return null;
	}

	/**
	 * Order matters: a cid URL never reaches the later checks, and anything no check claims is
	 * tried against the sticker cache. Without a host activity the result is null.
	 */
	private WebResourceResponse interceptRequest(String currentUrl) {
		Activity activity = getHostActivity();
		if (activity != null) {
			Matcher match = cidPattern.matcher(currentUrl);
			if (match.matches()) {
				log.i(currentUrl + " loading intercepted");
				return loadCidAttach(activity, match.group(1));
			} else if (javascriptDownloader.canDownload(currentUrl)) {
				return loadAmpScript(currentUrl);
			} else if (squashQuotesDownloader.canDownload(currentUrl)) {
				return squashQuotesDownloader.download(activity);
			} else if (isInlineImageUrl(currentUrl)) {
				return inlineImagesDownloader.download(currentUrl, mailboxContext.getProfile().getLogin());
			} else {
				return loadRemoteImage(activity, currentUrl);
			}
		}
		return null;
	}

	@Nullable
	public static String decodeMailtoParam(String mailtoLink) {
		try {
			Matcher mailtoMatcher = mailtoPattern.matcher(mailtoLink);
			if (mailtoMatcher.matches()) {
				String mailTo;
				if (mailtoMatcher.group(5) != null) {
					// This is a mailto link from a 'sentmsg' url
					mailTo = mailtoMatcher.group(5);
				} else {
					// This is a clean mailto link, use group 6
					mailTo = mailtoMatcher.group(6);
				}

				if (mailTo != null) {
					return URLDecoder.decode(mailTo, "UTF-8");
				}
			}
		} catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
		}
		return null;
	}

	/**
	 * A failed download notifies ampCallback when one is set, and returns null so the WebView
	 * fetches the script itself.
	 */
	private WebResourceResponse loadAmpScript(String currentUrl) {
		WebResourceResponse response = javascriptDownloader.download(currentUrl);
		if (response != null) {
			return response;
		} else {
			if (ampCallback != null) {
				ampCallback.onAmpFailed();
			}
			return null;
		}
	}

	@Nullable
	private WebResourceResponse loadCidAttach(Activity activity, String cid) {
		Attach attach = findAttachByCid(cid);
		if (attach != null) {
			CommandStatus<AttachRequest.Result> status = executeAttachLoad(activity, attach);
			if (status instanceof CommandStatus.OK) {
				return buildResponse(attach, status.getData());
			} else {
				log.w(String.format("Error getting attach (cid %s): %s", cid, status));
			}
		} else {
			log.w(String.format("Attach (cid %s) not found in message content", cid));
		}
		return null;
	}

	@Nullable
	private WebResourceResponse loadRemoteImage(Activity context, String currentUrl) {
		File file = stickersLoader.getCachedFile(new ImageParameters(currentUrl));
		if (file != null && file.exists() && file.length() > 0) {
			try {
				return new WebResourceResponse("image/png", "binary", new FileInputStream(file));
			} catch (FileNotFoundException ignored) {
			}
		}
		return null;
	}

	@Nullable
	private CommandStatus<AttachRequest.Result> executeAttachLoad(Activity context, Attach attach) {
		final RequestArbiter locator = Locator.locate(context.getApplicationContext(), RequestArbiter.class);
		final Command<?, ?> command = transport.loadAttach(context, mailboxContext, content.getFrom(), content.getId(), attach, null);
		try {
			//noinspection unchecked
			return (CommandStatus<AttachRequest.Result>) command.execute(locator).getOrThrow();
		} catch (InterruptedException | ExecutionException e) {
			log.i("Unable to execute load attach command", e);
			return null;
		}
	}

	private void setOkStatus(WebResourceResponse response) {
		response.setStatusCodeAndReasonPhrase(HttpURLConnection.HTTP_OK, "OK");
	}

	public void release() {
		// Afterwards getHostActivity and getFragment return null, so requests are not intercepted
		// and link clicks are dropped.
		this.fragmentRef.clear();
		this.transport = null;
		this.mailboxContext = null;
	}

	@Nullable
	protected Activity getHostActivity() {
		Fragment fragment = fragmentRef.get();
		return fragment == null ? null : fragment.getActivity();
	}

	@Nullable
	protected T getFragment() {
		return fragmentRef.get();
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		// Logs the URL with the error code and description, writing "unknown" for both when error
		// is null.
		log.e(new StringBuilder().append("Load resource: ")
				.append(request.getUrl())
				.append(" error code: ")
				.append(error == null ? "unknown" : error.getErrorCode())
				.append(" ")
				.append(error == null ? "unknown" : error.getDescription())
				.toString()
		);
		super.onReceivedError(view, request, error);
	}

	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
		log.e(new StringBuilder().append("Load resource: ")
				.append(request.getUrl())
				.append(" http error code: ")
				.append(errorResponse == null ? "unknown" : errorResponse.getStatusCode())
				.append(" ")
				.append(errorResponse == null ? "unknown" : errorResponse.getReasonPhrase())
				.toString()
		);
		super.onReceivedHttpError(view, request, errorResponse);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		List<String> skip_ssl_error_for_channel = Arrays.asList("alpha", "branchAlpha");
		String channel = "release";
		if (skip_ssl_error_for_channel.contains(channel)) {
			handler.proceed();
		} else if (error.getPrimaryError() == SslError.SSL_UNTRUSTED && tlsManager.isTrusted(error.getCertificate())) {
			handler.proceed();
		} else {
			super.onReceivedSslError(view, handler, error);
		}
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		// Every resource request goes through the same dispatch by URL.
		return interceptRequest(request.getUrl().toString());
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Always returns true, so the WebView never navigates by itself. While the fragment is
		// alive, the URL, with query parameters appended for this message, goes out as a
		// navigation event, with a "uidl" argument when the message id is known.
		T fragment = getFragment();
		if (fragment != null) {
			Map<String, Object> arguments = null;
			if (content != null && content.getId() != null) {
				arguments = new HashMap<>();
				arguments.put("uidl", content.getId());
			}
			fragment.getAccessorComponent().dispatchEvent(new NavigatorOpenUrlEvent(fragment, queryParamsProcessor.appendParams(url, content), arguments));
		}
		return true;
	}

}
