/*
 * Yahoo OAuth2 strategy whose host provider always targets one fixed HTTPS token endpoint.
 * createHostProvider ignores the context and bundle and returns a new provider on each call. The
 * provider adds no user agent, no platform parameters and no signature.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import ru.pelraro.network.HostProvider;

public class  YahooOauth2DirectAccessAuthStrategy extends YahooO2AuthStrategy {

	public YahooOauth2DirectAccessAuthStrategy(OauthParamsProvider paramsProvider) {
		super(paramsProvider);
	}

	@Override
	protected HostProvider createHostProvider(Context context, Bundle a) {
		return new YahooOAuth2TokenRefreshProvider();
	}

	private static class YahooOAuth2TokenRefreshProvider implements HostProvider {

		/**
		 * The provider builds this builder once and getUrlBuilder returns the same mutable
		 * instance each time, so any change a caller makes carries over into later requests.
		 */
		private final Uri.Builder urlBuilder = new Uri.Builder();

		public YahooOAuth2TokenRefreshProvider() {
			urlBuilder.scheme("https").authority("api.login.yahoo.com").appendPath("oauth2").appendPath("get_token");
		}

		@Override
		public Uri.Builder getUrlBuilder() {
			return urlBuilder;
		}

		@Override
		public String getUserAgent() {
			return null;
		}

		@Override
		public void getPlatformSpecificParams(Uri.Builder builder) {
		}

		@Override
		public void sign(Uri.Builder urlBuilder1, SignCreator creator) {
		}
	}
}
