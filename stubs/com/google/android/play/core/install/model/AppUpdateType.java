// Stand-in for play-core 1.x (com.google.android.play:core, not served): see AppUpdateManagerFactory.
package com.google.android.play.core.install.model;

public @interface AppUpdateType {
    int FLEXIBLE = 0;
    int IMMEDIATE = 1;
}
