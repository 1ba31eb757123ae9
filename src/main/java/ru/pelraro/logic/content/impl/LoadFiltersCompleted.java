/*
 * Relays completion of a filter-list database command through a DataManager callback. An OK status
 * wraps the response's item list in a FiltersListCall, and any other status sends the shared
 * FiltersErrorCall instance. A static helper forwards a list to a listener's onFiltersLoaded.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

class LoadFiltersCompleted implements OnCommandCompleted {
   final DefaultDataManagerImpl outer;
   final DataManager.Callback callback;

   LoadFiltersCompleted(DefaultDataManagerImpl outer, DataManager.Callback callback) {
      this.outer = outer;
      this.callback = callback;
   }

   public static void notifyFiltersFound(List filters, DataManager.GetFiltersListener listener) {
      deliverFilters(filters, listener);
   }

   private static void deliverFilters(List filters, DataManager.GetFiltersListener listener) {
      listener.onFiltersLoaded(filters);
   }

   @Override
   public void onCommandCompleted(Command command) {
      if (DatabaseCommandBase.statusOK(command.getResult())) {
         // Unlike single-filter loading, the command type is not checked, so an OK result must be
         // an AsyncDbHandler.CommonResponse or the cast throws.
         final List filters = ((AsyncDbHandler.CommonResponse)command.getResult()).getItems();
         this.callback.handle(new FiltersListCall(filters));
      } else {
         this.callback.handle(FiltersErrorCall.instance);
      }

   }
}
