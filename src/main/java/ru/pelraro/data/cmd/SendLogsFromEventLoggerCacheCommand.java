/*
 * Flushes analytics events buffered in an EventLoggerCache through an EventLogger. onExecute reads
 * two snapshots from the cache: plain events with their parameters and cookies, and radar events
 * with cookies only. It replays each entry to the matching logger method, then clears the cache
 * and reports OK. The work runs on the "COMPUTATION" executor. Params compares by its logger and
 * cache, so commands built from the same pair have equal params.
 */
package ru.pelraro.data.cmd;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Objects;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.analytics.logger.EventLoggerCache;
import ru.pelraro.util.analytics.logger.LogEventKey;
import ru.pelraro.util.analytics.logger.LogEventParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SendLogsFromEventLoggerCacheCommand", logLevel = Level.D)
public class SendLogsFromEventLoggerCacheCommand extends Command<SendLogsFromEventLoggerCacheCommand.Params, CommandStatus> {

	private static final Log log = Log.getLog(SendLogsFromEventLoggerCacheCommand.class);

	public SendLogsFromEventLoggerCacheCommand(EventLogger eventLogger, EventLoggerCache eventLoggerCache) {
		super(new Params(eventLogger, eventLoggerCache));
	}

	@Nullable
	@Override
	protected CommandStatus onExecute(ExecutorSelector executorSelector) {
		// The snapshot is a map, so each event key is sent once with its stored parameters.
		Map<LogEventKey, LogEventParams> snapshot = getParams().getEventLoggerCache().getEventSnapshot();
		log.d("Log events : " + snapshot.toString() + ". Log events size : " + snapshot.size());

		for (Map.Entry<LogEventKey, LogEventParams> entry : snapshot.entrySet()) {
			String key = entry.getKey().getEventName();
			Map<String, String> parameters = entry.getValue().getParameters();
			Map<String, String> cookies = entry.getValue().getCookies();
			// Each event name goes out with the parameter and cookie maps taken from its snapshot
			// entry.
			getParams().getEventLogger().logEvent(key, parameters, cookies);
		}

		Map<LogEventKey, Map<String, String>> radarSnapshot = getParams().getEventLoggerCache().getRadarSnapshot();
		log.d("Log radar events : " + radarSnapshot.toString() + ". Log radar events size : " + radarSnapshot.size());

		for (Map.Entry<LogEventKey, Map<String, String>> entry : radarSnapshot.entrySet()) {
			String key = entry.getKey().getEventName();
			Map<String, String> cookies = entry.getValue();
			// Radar events carry only their cookie map and go through the separate radar method.
			getParams().getEventLogger().logRadarEvent(key, cookies);
		}

		// Clearing runs only after both loops finish, so an exception from either loop skips the
		// clear.
		getParams().getEventLoggerCache().clear();
		return new CommandStatus.OK<>();
	}

	@NonNull
	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("COMPUTATION");
	}


	public static class Params {
		private final EventLogger eventLogger;
		private final EventLoggerCache eventLoggerCache;

		public Params(EventLogger eventLogger, EventLoggerCache eventLoggerCache){
			this.eventLogger = eventLogger;
			this.eventLoggerCache = eventLoggerCache;
		}

		public EventLoggerCache getEventLoggerCache() {
			return eventLoggerCache;
		}

		public EventLogger getEventLogger() {
			return eventLogger;
		}

		/**
		 * Value equality over both fields: two Params with the same logger and cache are equal and
		 * hash alike.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			Params params = (Params) o;
			return Objects.equals(eventLogger, params.eventLogger) &&
					Objects.equals(eventLoggerCache, params.eventLoggerCache);
		}

		@Override
		public int hashCode() {
			return Objects.hash(eventLogger, eventLoggerCache);
		}
	}
}
