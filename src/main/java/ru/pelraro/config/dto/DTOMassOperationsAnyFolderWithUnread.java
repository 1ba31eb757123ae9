/*
 * Provides the any-folder mass-operation actions for the case where the folder has unread mail.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMassOperationsAnyFolderWithUnread implements DTOMassOperationsMapper.ActionsInfoProvider {

  private final DTOConfiguration.Config.MassOperationsAnyFolder
      .AnyFolderActions.AnyFolderHasUnreadMail actions;

  /**
   * Selects the has-unread branch once, at construction; the getters then read from that stored
   * branch.
   */
  public DTOMassOperationsAnyFolderWithUnread(@NonNull DTOConfiguration.Config.MassOperationsAnyFolder massOperations) {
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
