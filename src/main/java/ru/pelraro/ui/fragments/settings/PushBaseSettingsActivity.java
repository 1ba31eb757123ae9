/*
 * Shared base for push settings screens that keeps push filters loaded while the screen is
 * visible. onCreate creates the filter loader and asks the subclass for a change observer. onStart
 * registers that observer and starts a load, and onStop undoes both. The base also reports whether
 * any non-VKPNS push transport is registered, and sends settings for all accounts when
 * notifications are toggled.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;

import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.OnFiltersLoadedListener;
import ru.pelraro.logic.pushfilters.PushFilterChangedObserver;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.SettingsUtil;

public abstract class PushBaseSettingsActivity extends SwitchActivity implements OnFiltersLoadedListener.Subscriber {
  private CommonDataManager commonDataManager;
  private PushFiltersLoader filtersLoader;
  private PushFilterChangedObserver filterChangedObserver;

  protected PushFiltersLoader getFiltersLoader() {
    return filtersLoader;
  }

  // VKPNS registration alone does not count
  protected boolean hasRegisteredPushTransport() {
    List<PushMessagesTransport> transports = ((MailApplication)getApplicationContext()).getPushComponent().getPushMessagesTransports();
    boolean isRegistered = false;
    // Example: a registered VKPNS transport plus an unregistered other transport yields false,
    // while one registered non-VKPNS transport yields true and ends the loop.
    for (PushMessagesTransport transport : transports) {
      if (transport.isRegistered() && transport.getPushType() != PushType.VKPNS) {
        isRegistered = true;
        break;
      }
    }
    return isRegistered;
  }

  public void onNotificationsToggled(boolean checked) {
    SettingsUtil.sendSettingsAllAccounts(this);
    MailAppDependencies.analytics(getApplicationContext()).notificationsState(checked);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    commonDataManager = CommonDataManager.getInstance(this);
    filtersLoader = new PushFiltersLoader(this, commonDataManager);
    // This runs inside onCreate, so a subclass implementation executes before any code the
    // subclass places after its own super.onCreate call.
    filterChangedObserver = createFilterChangedObserver();
  }

  protected abstract PushFilterChangedObserver createFilterChangedObserver();

  @Override
  protected void onStart() {
    super.onStart();
    commonDataManager.registerObserver(filterChangedObserver);
    filtersLoader.subscribe();
  }

  @Override
  protected void onStop() {
    super.onStop();
    filtersLoader.unsubscribe();
    commonDataManager.unregisterObserver(filterChangedObserver);
  }
}
