/*
 * Sets up Hilt for the base mail activity. A listener registered in the constructor runs inject()
 * once the context is available, and the component comes from a lazily created
 * ActivityComponentManager. The default ViewModel factory is wrapped so that Hilt can supply view
 * models, and subclasses may override inject() and createComponentManager().
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_BaseMailActivity extends AnalyticActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile, so the double-checked read in componentManager sees a fully built manager.
     */
    private volatile ActivityComponentManager cachedComponentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected;

    Hilt_BaseMailActivity() {
        this.injected = false;
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_BaseMailActivity.this.inject();
            }
        });
    }

    public final ActivityComponentManager componentManager() {
        if (this.cachedComponentManager == null) {
            synchronized (this.componentManagerLock) {
                // The second null check, inside the lock, keeps two threads from each creating a
                // manager.
                if (this.cachedComponentManager == null) {
                    this.cachedComponentManager = createComponentManager();
                }
            }
        }
        return this.cachedComponentManager;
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
        // Wraps the superclass factory rather than replacing it, so view models that Hilt does not
        // provide are still built by that factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // Keeps injection to a single run per instance.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((BaseMailActivity_GeneratedInjector) generatedComponent()).inject((BaseMailActivity) UnsafeCasts.unsafeCast(this));
    }
}
