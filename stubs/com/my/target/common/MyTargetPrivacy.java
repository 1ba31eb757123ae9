// Stand-in for the myTarget SDK (com.my.target, not served by Maven Central): keeps the user's consent flags.
package com.my.target.common;

/**
 * Keeps three static consent flags; each getter returns null until its setter is called.
 */
public final class MyTargetPrivacy {
    private static Boolean userConsent;
    private static Boolean ccpaUserConsent;
    private static Boolean iabUserConsent;

    private MyTargetPrivacy() {
    }

    public static synchronized void setUserConsent(boolean consent) { userConsent = consent; }
    public static synchronized void setCcpaUserConsent(boolean consent) { ccpaUserConsent = consent; }
    public static synchronized void setIabUserConsent(boolean consent) { iabUserConsent = consent; }
    public static synchronized Boolean getUserConsent() { return userConsent; }
    public static synchronized Boolean getCcpaUserConsent() { return ccpaUserConsent; }
    public static synchronized Boolean getIabUserConsent() { return iabUserConsent; }
}
