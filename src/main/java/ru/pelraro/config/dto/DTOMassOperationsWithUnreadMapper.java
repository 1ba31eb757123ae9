/*
 * Returns the action ids and main action id configured for meta-threads that have unread mail,
 * taken from the actions section of the mass-operations meta-thread config.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMassOperationsWithUnreadMapper implements DTOMassOperationsMapper.ActionsInfoProvider {
	private final DTOConfiguration.Config.MassOperationsMetaThread.Actions.HasUnreadMail hasUnreadMail;

	public DTOMassOperationsWithUnreadMapper(@NonNull DTOConfiguration.Config.MassOperationsMetaThread operations) {
		// The section is looked up once at construction, and the getters return its values as they
		// are.
		hasUnreadMail = operations.getActions().getHasUnreadMail();
	}

	@Override
	public List<String> getActionIds() {
		return hasUnreadMail.getActions();
	}

	@Override
	public String getMainActionId() {
		return hasUnreadMail.getMainAction();
	}

}
