/*
 * Returns the action ids and main action id configured for meta-threads with no unread mail, taken
 * from the actions section of the mass-operations meta-thread config.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMassOperationsWithoutUnreadMapper implements DTOMassOperationsMapper.ActionsInfoProvider {
	private final DTOConfiguration.Config.MassOperationsMetaThread.Actions.NoUnreadMail noUnreadMail;

	public DTOMassOperationsWithoutUnreadMapper(@NonNull DTOConfiguration.Config.MassOperationsMetaThread operations) {
		// The section is looked up once at construction, and the getters return its values as they
		// are.
		noUnreadMail = operations.getActions().getNoUnreadMail();
	}

	@Override
	public List<String> getActionIds() {
		return noUnreadMail.getActions();
	}

	@Override
	public String getMainActionId() {
		return noUnreadMail.getMainAction();
	}

}
