/*
 * Hosts a headless access fragment and routes access events to it. On first creation the activity
 * makes the fragment and adds it under a fixed tag. After recreation it finds the restored
 * fragment again by that same tag. Every resume then signals subclasses through onAccessResume.
 */
package ru.pelraro.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AccessActivity")
public class AccessActivity extends BaseMailActivity {

    private AccessFragment accessFragment;

    /**
     * The fragment's processor handles the event, so this needs the fragment set up in onCreate
     * first.
     */
    public void sendAccessEvent(BaseAccessEvent<?, ?> accessEvent) {
        accessFragment.getAccessProcessor().process(accessEvent);
    }

    @NonNull
    protected AccessFragment createAccessFragment() {
        return new AccessFragment();
    }

    public AccessFragment getAccessFragment() {
        return accessFragment;
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Null saved state means a fresh start. Otherwise the fragment manager has already
        // restored the earlier fragment, and adding a new one would create a duplicate.
        if (saveInstanceState == null) {
            accessFragment = createAccessFragment();
            // Adding without a container id makes the fragment headless. Executing pending
            // transactions attaches it at once, so sendAccessEvent works right after onCreate.
            getSupportFragmentManager().beginTransaction().add(accessFragment, "accessor_fragment").commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        } else {
            accessFragment = (AccessFragment) getSupportFragmentManager().findFragmentByTag("accessor_fragment");
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        onAccessResume();
    }

    /**
     * Called each time the activity has resumed, once its access fragment can take events again.
     */
    public void onAccessResume() {
    }
}
