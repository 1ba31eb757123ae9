/*
 * Reports a name-change command's outcome to a DataManager.ChangeNameListener through the stored
 * callback: onSuccess for an OK network status, onError otherwise.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommand;

class ChangeNameCompleted implements OnCommandCompleted {
   DataManager.Callback callback;

   @Override
   public void onCommandCompleted(Command command) {
      // Read once so the status check and the error text use the same result object.
      Object result = command.getResult();
      if (NetworkCommand.statusOK(result)) {
         this.callback.handle(new DataManager.Call<DataManager.ChangeNameListener>() {
            @Override
            public void call(DataManager.ChangeNameListener callee) {
               callee.onSuccess();
            }
         });
      } else {
         // The error text is simply the result's string form, not an evaluated log message as in
         // the folder-change handler.
         String message = result.toString();
         this.callback.handle(new DataManager.Call<DataManager.ChangeNameListener>() {
            @Override
            public void call(DataManager.ChangeNameListener callee) {
               callee.onError(message);
            }
         });
      }

   }
}
