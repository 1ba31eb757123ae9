/*
 * Command group that uploads stored radar events. It starts with the store's retrieve command, and
 * when that finishes it groups the events by account, asks RadarSplitter for string batches per
 * group and appends one upload command per batch to the group. Upload results are checked as each
 * command completes, and the group's final status is ERROR if any upload returned a non-OK status,
 * otherwise OK.
 */
package ru.pelraro.util.analytics.logger.radar;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "UploadRadarEventsCmd")
public class UploadRadarEventsCmd extends CommandGroup {

	private static final Log log = Log.getLog(UploadRadarEventsCmd.class);
	/**
	 * Set by any failed upload and never reset; read once in onExecutionComplete.
	 */
	private boolean hasErrors;
	private Context context;
	private final Command<?, Collection<RadarEvent>> retrieveCommand;


	public UploadRadarEventsCmd(Context context, RadarEventStore eventStore) {
		this.context = context;
		retrieveCommand = eventStore.retrieveCommand();
		addCommand(retrieveCommand);
	}

	private void enqueueUploads(Map<String, Collection<RadarEvent>> map) {
		for (Map.Entry<String, Collection<RadarEvent>> entry : map.entrySet()) {
			List<String> batches = RadarSplitter.split(entry.getValue());
			log.d("Splitting completed! Total batches: " + batches.size());
			for (String batch : batches) {
				// Events logged without an account go with an empty email, as those with an empty one do.
				String email = entry.getKey() == null ? "" : entry.getKey();
				UploadRadarEventsCommand batchUploadCmd = new UploadRadarEventsCommand(context, new UploadRadarEventsCommand.Params(email, batch));
				log.d("added command for logs upload, batch symbols count: " + batch.length());
				addCommand(batchUploadCmd);
			}
		}
	}

	private Map<String, Collection<RadarEvent>> groupByAccount(Collection<RadarEvent> retrieved) {
		Map<String, Collection<RadarEvent>> evenstByAccount = new HashMap<>();
		for (RadarEvent event : retrieved) {
			// HashMap accepts a null key, so events without an account form their own group.
			// Example: events A and C for "x" and B with no account give {"x": [A, C], null: [B]}.
			Collection<RadarEvent> radarEvents = evenstByAccount.get(event.getAccount());
			if (radarEvents == null) {
				radarEvents = new ArrayList<>();
				evenstByAccount.put(event.getAccount(), radarEvents);
			}
			radarEvents.add(event);
		}
		return evenstByAccount;
	}

	@Nullable
	@Override
	protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector factory) throws JSONException {
		// The command is run through the group's own handling first, so its result is available
		// before it is inspected here.
		R statusCode = super.onExecuteCommand(command, factory);
		if (command == retrieveCommand) {
			Map<String, Collection<RadarEvent>> evenstByAccount = groupByAccount(retrieveCommand.getResult());
			// With nothing retrieved, no uploads are added and the group ends with OK.
			if (!evenstByAccount.isEmpty()) {
				enqueueUploads(evenstByAccount);
			}
		} else if (command instanceof UploadRadarEventsCommand && !NetworkCommand.statusOK(statusCode)) {
			hasErrors = true;
		}
		return statusCode;
	}

	@Override
	protected void onExecutionComplete() {
		setResult(hasErrors ? new CommandStatus.ERROR() : new CommandStatus.OK());
	}
}
