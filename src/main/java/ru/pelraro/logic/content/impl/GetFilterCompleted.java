/*
 * Handles completion of a database command that loads one filter and relays the result through a
 * DataManager callback. Success requires that the command is a DatabaseCommandGroup, that its last
 * command is GetFilterCommand, and that the result status is OK. The response item is then wrapped
 * in a FilterCall. Anything else sends the shared FilterListenerCall instance. The static helpers
 * forward straight to the listener's onFilterLoaded and onError.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.GetFilterCommand;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

class GetFilterCompleted implements OnCommandCompleted {
   final DefaultDataManagerImpl outer;
   final DataManager.Callback callback;

   GetFilterCompleted(DefaultDataManagerImpl outer, DataManager.Callback callback) {
      this.outer = outer;
      this.callback = callback;
   }

   public static void notifyFilterError(DataManager.GetFilterListener listener) {
      deliverError(listener);
   }

   public static void notifyFilterFound(Filter filter, DataManager.GetFilterListener listener) {
      deliverFilter(filter, listener);
   }

   private static void deliverFilter(Filter filter, DataManager.GetFilterListener listener) {
      listener.onFilterLoaded(filter);
   }

   private static void deliverError(DataManager.GetFilterListener listener) {
      listener.onError();
   }

   @Override
   public void onCommandCompleted(Command command) {
      // Order matters. The instanceof test guards the cast, and the class check makes sure the
      // group's final command is the filter lookup before its result is read as a filter response.
      if (command instanceof DatabaseCommandGroup && ((DatabaseCommandGroup)command).getLastCommandClass().equals(GetFilterCommand.class) && DatabaseCommandBase.statusOK(command.getResult())) {
         // The OK result is cast to AsyncDbHandler.CommonResponse and its single item to Filter; a
         // different response type would throw ClassCastException.
         final Filter filter = (Filter)((AsyncDbHandler.CommonResponse)command.getResult()).getItem();
         this.callback.handle(new FilterCall(filter));
      } else {
         // One shared instance serves every failure, since the error carries no per-command data.
         this.callback.handle(FilterListenerCall.instance);
      }

   }
}
