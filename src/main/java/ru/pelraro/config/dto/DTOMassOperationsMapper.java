/*
 * Builds a mass-operation toolbar configuration from any source of action ids, converting each id
 * and the main id into MassOperation values.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.Configuration;

public class DTOMassOperationsMapper implements
    DTOMapper<DTOMassOperationsMapper.ActionsInfoProvider, Configuration.MassOperationToolBarConfiguration> {

  /**
   * The per-case providers implement this, so one mapper serves every folder and search variant.
   */
  public interface ActionsInfoProvider {
    List<String> getActionIds();

    String getMainActionId();
  }

  @Override
  public Configuration.MassOperationToolBarConfiguration map(ActionsInfoProvider actionsProvider) {
    List<Configuration.MassOperation> actions = new ArrayList<>();
    // Ids are converted in order through MassOperation's companion factory, so the toolbar keeps
    // the configured action order.
    for (final String actionId : actionsProvider.getActionIds()) {
      actions.add(Configuration.MassOperation.Companion.from(actionId));
    }

    // The main action is converted separately and is not required to appear in the action list.
    Configuration.MassOperation mainAction = Configuration.MassOperation.Companion.from(
        actionsProvider.getMainActionId());

    return new Configuration.MassOperationToolBarConfiguration(mainAction, actions);
  }
}
