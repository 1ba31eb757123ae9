/*
 * Turns the outcome of a folder-change command into a call on a DataManager.ChangeFolderListener,
 * delivered through the stored callback. An OK network status yields onSuccess. Any other result
 * is first turned into a log message, then goes to onFolderNotExist when it is the
 * folder-not-exist status and to onError otherwise.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.CommandResultLogEvaluator;

class ChangeFolderCompleted implements OnCommandCompleted {
   /**
    * Must be assigned before a command completes, since every branch calls handle on it.
    */
   DataManager.Callback callback;

   @Override
   public void onCommandCompleted(Command command) {
      if (NetworkCommand.statusOK(command.getResult())) {
         this.callback.handle(new DataManager.Call<DataManager.ChangeFolderListener>() {
            @Override
            public void call(DataManager.ChangeFolderListener callee) {
               callee.onSuccess();
            }
         });
      } else {
         // Built once and captured by whichever anonymous call is chosen below, so both failure
         // paths report the same text.
         String message = (new CommandResultLogEvaluator()).evaluate(command);
         // Only this one status class gets the dedicated listener method; every other failure
         // falls through to onError.
         if (command.getResult() instanceof MailCommandStatus.ERROR_FOLDER_NOT_EXIST) {
            this.callback.handle(new DataManager.Call<DataManager.ChangeFolderListener>() {
               @Override
               public void call(DataManager.ChangeFolderListener callee) {
                  callee.onFolderNotExist(message);
               }
            });
         } else {
            this.callback.handle(new DataManager.Call<DataManager.ChangeFolderListener>() {
               @Override
               public void call(DataManager.ChangeFolderListener callee) {
                  callee.onError(message);
               }
            });
         }

      }
   }
}
