/*
 * Turns the configured local push fetch period into a single command. A positive period queues a
 * periodic sync request for the local pushes authority that repeats every that many seconds. A
 * zero or negative period queues a command that cancels that polling instead.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.os.Bundle;

import ru.pelraro.config.Configuration;
import ru.pelraro.data.cmd.server.CancelSyncLocalPushesCommand;
import ru.pelraro.data.cmd.server.RequestSyncCommand;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.util.log.Log;

public class ScheduleLocalPushPollingCmd extends CommandGroup {

	private static final Log LOG = Log.getLog(ScheduleLocalPushPollingCmd.class);

	public ScheduleLocalPushPollingCmd(Context context, Configuration configuration) {
		schedulePolling(context.getApplicationContext(), configuration.getLocalPushesFetchPeriod());
	}

	private void schedulePolling(Context mApplicationContext, int fetchPeriod) {
		if (fetchPeriod > 0) {
			LOG.i("Scheduling local push check every " + fetchPeriod + " seconds");
			addCommand(new RequestSyncCommand(mApplicationContext, new RequestSyncCommand.Params(null, "com.my.mail.local_pushes", new Bundle(), fetchPeriod)));
		} else {
			LOG.i("Cancelling local push check");
			addCommand(new CancelSyncLocalPushesCommand(mApplicationContext));
		}
	}
}
