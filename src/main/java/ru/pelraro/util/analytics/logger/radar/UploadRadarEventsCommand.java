/*
 * Network request that POSTs one batch string of radar events to the "batch" path on the radar
 * host, with the client tag and email sent as GET parameters. Platform params, signing and the
 * user agent are turned off, URL and network-service preparation add nothing, and the response
 * body is ignored: only an HTTP 200 status counts as success.
 */
package ru.pelraro.util.analytics.logger.radar;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.Param;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@UrlPath(pathSegments = {"batch"})
@HostProviderAnnotation(defScheme = R.string.radar_default_scheme, defHost = R.string.radar_default_host, prefKey = "radar", needPlatformParams = false, needSign = false, needUserAgent = false)
@LogConfig(logLevel = Level.D, logTag = "UploadRadarEventsCommand")
public class UploadRadarEventsCommand extends PostServerRequest<UploadRadarEventsCommand.Params, EmptyResult> {

	private static final Log log = Log.getLog(UploadRadarEventsCommand.class);

	public UploadRadarEventsCommand(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected boolean needPlatformParams() {
		return false;
	}

	@Override
	protected ResponseProcessor getResponseProcessor(NetworkCommand.Response resp, ServerApi serverApi, NetworkCommand<Params, EmptyResult>.NetworkCommandBaseDelegate customDelegate) {
		return new ResponseProcessor(resp, customDelegate) {
			@Override
			public CommandStatus<?> process() {
				// Any other code, including other 2xx codes such as 204, yields ERROR.
				if (getResponse().getStatusCode() != 200) {
					return new CommandStatus.ERROR<>();
				} else {
					return new CommandStatus.OK<>();
				}
			}
		};
	}

	@Override
	protected void onPrepareUrl(Uri.Builder builder) throws NetworkCommandWithSession.BadSessionException {
		// do nothing
	}

	@NonNull
	@Override
	protected EmptyResult onPostExecuteRequest(NetworkCommand.Response resp) throws NetworkCommand.PostExecuteException {
		// Success carries no data, so an empty result is returned whatever the body holds.
		return new EmptyResult();
	}

	@Override
	protected void onPrepareNetworkService(NetworkService networkService) throws NetworkCommandWithSession.BadSessionException {
		// do nothing
	}

	public static class Params extends ServerCommandBaseParams {
		@Param(method = HttpMethod.GET, name = "p")
		private static final String CLIENT = "androidmail";
		@Param(method = HttpMethod.GET, name = "email")
		private final String mEmail;
		@Param(method = HttpMethod.POST, name = "batch")
		private final String mEvents;

		/**
		 * Both arguments must be non-null, as equals and hashCode call methods on them without
		 * null checks.
		 */
		public Params(@NonNull String email, @NonNull String eventsBatch) {
			mEmail = email;
			mEvents = eventsBatch;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			// The base class's fields are compared first, so two Params with equal email and batch
			// still differ if the inherited state differs.
			if (!super.equals(o)) return false;

			Params params = (Params) o;
			return mEmail.equals(params.mEmail) &&
					mEvents.equals(params.mEvents);
		}

		@Override
		public int hashCode() {
			// Mixes in the same fields that equals uses, so equal Params get equal hash codes.
			int result = super.hashCode();
			result = 31 * result + mEmail.hashCode();
			result = 31 * result + mEvents.hashCode();
			return result;
		}

		@Override
		protected boolean needAppendActMode() {
			return false;
		}
	}
}
