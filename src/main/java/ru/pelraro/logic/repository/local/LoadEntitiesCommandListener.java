/*
 * Passes the completion of a load command back to the local repository, along with the reference
 * id and the listener given at construction. Both values are final, so one instance serves exactly
 * one load request.
 */
package ru.pelraro.logic.repository.local;

import ru.pelraro.logic.repository.LoadEntitiesListener;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public final class LoadEntitiesCommandListener implements OnCommandCompleted {

	public final long referenceId;
	public final LoadEntitiesListener listener;

	public LoadEntitiesCommandListener(long referenceId, LoadEntitiesListener listener) {
		this.referenceId = referenceId;
		this.listener = listener;
	}

	@Override
	public final void onCommandCompleted(Command command) {
		// The repository's static handler receives the stored id and listener together with the
		// finished command.
		CommonReferencesLocalRepository.onLoadCommandCompleted(referenceId, listener, command);
	}
}
