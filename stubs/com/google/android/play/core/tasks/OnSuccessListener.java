// Stand-in for play-core 1.x (com.google.android.play:core, not served): see AppUpdateManagerFactory.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
