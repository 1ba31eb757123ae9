/*
 * Relays a share-app network command's outcome through a DataManager callback. OK sends the shared
 * ShareAppCall instance, and anything else sends a new ShareAppErrorCall. The static helper calls
 * a listener's onSuccess directly.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommand;

class ShareAppCompleted implements OnCommandCompleted {
   final DefaultDataManagerImpl outer;
   final DataManager.Callback callback;

   ShareAppCompleted(DefaultDataManagerImpl outer, DataManager.Callback callback) {
      this.outer = outer;
      this.callback = callback;
   }

   public static void notifyShareAppSuccess(DataManager.ShareAppListener listener) {
      invokeShareAppSuccess(listener);
   }

   private static void invokeShareAppSuccess(DataManager.ShareAppListener listener) {
      listener.onSuccess();
   }

   @Override
   public void onCommandCompleted(Command command) {
      if (NetworkCommand.statusOK(command.getResult())) {
         this.callback.handle(ShareAppCall.instance);
      } else {
         // A new error call is created for each failure, holding this handler as its parent.
         this.callback.handle(new ShareAppErrorCall(this));
      }

   }
}
