/*
 * Base activity that wires dependency injection into MailPortalActivity. The constructor registers
 * a context-available listener that calls inject() once a context exists. inject() takes the
 * component from a lazily built ActivityComponentManager and hands it the activity so its fields
 * get filled. The manager is created at most once under double-checked locking. The default
 * ViewModel factory is wrapped by DefaultViewModelFactories so view models can be served from the
 * same component.
 */
package ru.pelraro.ui.portal;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.portal.kit.activity.PortalKitActivity;

public abstract class Hilt_MailPortalActivity extends PortalKitActivity implements GeneratedComponentManagerHolder {

    /**
     * Volatile so a manager published inside the lock is fully visible to threads that take the
     * unlocked fast path in componentManager().
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Guards inject() so a second context-available callback does not inject the fields again.
     */
    private boolean injected = false;

    Hilt_MailPortalActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_MailPortalActivity.this.inject();
            }
        });
    }

    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((MailPortalActivity_GeneratedInjector) generatedComponent()).injectActivity((MailPortalActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
