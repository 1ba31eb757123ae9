package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

/**
 * Call object that reports a share-app failure to the listener.
 */
class DefaultDataManagerImpl$30$1 implements DataManager.Call<DataManager.ShareAppListener> {
   final DefaultDataManagerImpl$30 parent;

   DefaultDataManagerImpl$30$1(DefaultDataManagerImpl$30 parent) {
      this.parent = parent;
   }

   @Override
   public void call(DataManager.ShareAppListener callee) {
      callee.onError();
   }
}
