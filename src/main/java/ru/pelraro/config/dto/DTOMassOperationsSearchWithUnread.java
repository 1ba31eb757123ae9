/*
 * Provides the search mass-operation actions for the case where the results contain unread mail.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMassOperationsSearchWithUnread implements DTOMassOperationsMapper.ActionsInfoProvider {

  private final DTOConfiguration.Config.MassOperationsSearch
      .SearchActions.SearchHasUnreadMail actions;


  /**
   * Selects the has-unread branch of the search actions once, at construction.
   */
  public DTOMassOperationsSearchWithUnread(@NonNull final DTOConfiguration.Config.MassOperationsSearch
      massOperations) {
    this.actions = massOperations.getActions().getHasUnreadMail();
  }

  /**
   * Returns the DTO's list as is, without copying it.
   */
  @Override
  public List<String> getActionIds() {
    return actions.getActions();
  }

  @Override
  public String getMainActionId() {
    return actions.getMainAction();
  }
}
