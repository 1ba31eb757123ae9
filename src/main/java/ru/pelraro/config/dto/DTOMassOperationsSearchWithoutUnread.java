/*
 * Returns the action ids and main action id configured for search results that have no unread
 * mail, read from the search actions of the mass-operations search config.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMassOperationsSearchWithoutUnread implements DTOMassOperationsMapper.ActionsInfoProvider {

	private final DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail searchNoUnreadMail;

	public DTOMassOperationsSearchWithoutUnread(@NonNull DTOConfiguration.Config.MassOperationsSearch operations) {
		// The nested section is looked up once here, and both getters read this stored section
		// rather than the config that was passed in.
		searchNoUnreadMail = operations.getSearchActions().getSearchNoUnreadMail();
	}

	@Override
	public List<String> getActionIds() {
		return searchNoUnreadMail.getActions();
	}

	@Override
	public String getMainActionId() {
		return searchNoUnreadMail.getMainAction();
	}
}
