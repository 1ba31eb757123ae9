/*
 * Builds lazy requests that run work against the context's PackageManager. handle wraps a Handler
 * in a BaseRequestImpl whose onExecute fetches the package manager only when get is called, so a
 * failure in getPackageManager or in the handler goes through the request's error handler or
 * default value. The typed methods are ready-made handlers for common queries and return unstarted
 * requests, while execute runs one at once.
 */
package ru.pelraro.utils.safeutils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Package manager calls wrapped in {@link Request}s, so a failing system service (dead package
 * manager, unknown package) yields the default value instead of an exception.
 */
public class PackageManagerUtil {

    private final Context context;

    /**
     * Instances come only from from(); the context is handed to every request built here.
     */
    private PackageManagerUtil(Context context) {
        this.context = context;
    }

    public static PackageManagerUtil from(Context context) {
        return new PackageManagerUtil(context);
    }

    /**
     * Nothing runs until get or one of its aliases is called, and each such call runs the handler
     * again with a freshly fetched package manager.
     */
    public <T> Request<T> handle(final Handler<PackageManager, T> handler) {
        return new BaseRequestImpl<T, Context>(context) {
            @Override
            protected T onExecute(Context context) {
                return handler.call(context.getPackageManager());
            }
        };
    }

    /**
     * The request is run before any default or error handler can be set, so a failure gives null
     * here.
     */
    public <T> T execute(Handler<PackageManager, T> handler) {
        return handle(handler).get();
    }

    public Request<PackageInfo> getPackageInfo(String packageName) {
        // Flags 0 asks for the package info without any optional parts.
        return getPackageInfo(packageName, 0);
    }

    public Request<PackageInfo> getPackageInfo(final String packageName, final int flags) {
        return handle(new Handler<PackageManager, PackageInfo>() {
            @Override
            public PackageInfo call(PackageManager packageManager) {
                try {
                    return packageManager.getPackageInfo(packageName, flags);
                } catch (PackageManager.NameNotFoundException e) {
                    // The checked NameNotFoundException cannot leave Handler.call, so it is
                    // wrapped in an unchecked one; get catches that, so an unknown package yields
                    // the default value.
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public Request<ComponentName> resolveActivity(final Intent intent) {
        return handle(new Handler<PackageManager, ComponentName>() {
            @Override
            public ComponentName call(PackageManager packageManager) {
                // Intent.resolveActivity returns null when nothing matches; that null is the
                // request's result as is, not the default value, since nothing was thrown.
                return intent.resolveActivity(packageManager);
            }
        });
    }

    public Request<ComponentName> resolveActivity(final Intent intent, final int flags) {
        return handle(new Handler<PackageManager, ComponentName>() {
            @Override
            public ComponentName call(PackageManager packageManager) {
                // A null ResolveInfo or one without activity info both give null, again returned
                // directly rather than the default; a match gives a ComponentName from the
                // activity's package and class name.
                ResolveInfo info = packageManager.resolveActivity(intent, flags);
                return info == null || info.activityInfo == null ? null
                        : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        });
    }

    public Request<List<ResolveInfo>> queryIntentActivities(final Intent intent, final int flags) {
        return handle(new Handler<PackageManager, List<ResolveInfo>>() {
            @Override
            public List<ResolveInfo> call(PackageManager packageManager) {
                // The list is returned as the package manager gives it.
                return packageManager.queryIntentActivities(intent, flags);
            }
        });
    }

    public Request<Void> setComponentEnabledSetting(final ComponentName component, final int newState, final int flags) {
        return handle(new Handler<PackageManager, Void>() {
            @Override
            public Void call(PackageManager packageManager) {
                // A Void request only has null to return, so success and failure both give null; a
                // caller can only notice a failure through an error handler.
                packageManager.setComponentEnabledSetting(component, newState, flags);
                return null;
            }
        });
    }

    public Request<Integer> getComponentEnabledSetting(final ComponentName component) {
        return handle(new Handler<PackageManager, Integer>() {
            @Override
            public Integer call(PackageManager packageManager) {
                // The int is boxed; on failure the default is null unless withDefault was set, and
                // unboxing that null would throw.
                return packageManager.getComponentEnabledSetting(component);
            }
        });
    }
}
