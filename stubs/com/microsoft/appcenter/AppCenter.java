// Stand-in for Microsoft App Center's core (not served by Maven Central): remembers the services it
// was started with, the log level and the user id; it sends nothing.
package com.microsoft.appcenter;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AppCenter {
    private static final List<Class<?>> services = new ArrayList<>();
    private static int logLevel;
    private static String userId;
    private static String appSecret;

    private AppCenter() {
    }

    public static synchronized void start(Application application, String secret, Class<?>... serviceClasses) {
        appSecret = secret;
        services.addAll(Arrays.asList(serviceClasses));
    }

    public static synchronized boolean isConfigured() {
        return appSecret != null;
    }

    public static synchronized void setLogLevel(int level) {
        logLevel = level;
    }

    public static synchronized int getLogLevel() {
        return logLevel;
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public static synchronized String getUserId() {
        return userId;
    }

    public static synchronized List<Class<?>> getStartedServices() {
        return new ArrayList<>(services);
    }
}
