/*
 * Callback call object for a failed share-app request: it invokes the listener's onError without a
 * message and keeps its creating handler as parent.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

class ShareAppErrorCall implements DataManager.Call<DataManager.ShareAppListener> {
   final ShareAppCompleted parent;

   ShareAppErrorCall(ShareAppCompleted parent) {
      this.parent = parent;
   }

   @Override
   public void call(DataManager.ShareAppListener callee) {
      callee.onError();
   }
}
