/*
 * Loads a preview like its parent command but sends unsigned requests. getHostProvider wraps the
 * parent's provider: the URL builder and user agent still come from it, while sign and
 * getPlatformSpecificParams leave the builder untouched. Each getHostProvider call creates a new
 * wrapper around a fresh parent provider.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.imageloader.cmd.LoadPreviewCommandWithoutCookie;
import ru.pelraro.network.HostProvider;

public class LoadPreviewWithoutSign extends LoadPreviewCommandWithoutCookie {

	public LoadPreviewWithoutSign(Context context, LoadPreviewCommand.Params params, int expireDateOverride) {
		super(context, params, expireDateOverride);
	}

	public LoadPreviewWithoutSign(OutputStream outputStream, Context context, LoadPreviewCommand.Params params, int expireDateOverride) {
		super(outputStream, context, params, expireDateOverride);
	}

	@NotNull
	@Override
	protected HostProvider getHostProvider() {
		return new NoSignHostProvider(super.getHostProvider());
	}

	// Delegates to the wrapped provider but adds neither a signature nor platform parameters.
	private static class NoSignHostProvider implements HostProvider {

		/**
		 * Source of the base URL builder and user agent, set once in the constructor.
		 */
		private HostProvider hostProvider;

		private NoSignHostProvider(HostProvider provider) {
			hostProvider = provider;
		}

		@Override
		public Uri.Builder getUrlBuilder() {
			return hostProvider.getUrlBuilder();
		}

		/**
		 * The SignCreator is ignored, so no signature reaches the URL.
		 */
		@Override
		public void sign(Uri.Builder urlBuilder, SignCreator signCreator) {
		}

		@Override
		public String getUserAgent() {
			return hostProvider.getUserAgent();
		}

		@Override
		public void getPlatformSpecificParams(Uri.Builder builder) {

		}
	}
}
