package ru.pelraro.ui.mytarget;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;
import com.my.target.nativeads.NativeAppwallAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.mytarget.AppwallAdWrapper;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.ViewNavigator;
import ru.pelraro.ui.fragments.adapter.AppWallBanner;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;
import ru.pelraro.ui.fragments.adapter.MyTargetSectionsAdapter;
import ru.pelraro.ui.fragments.mailbox.MyTargetAdsListener;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

/**
 * The app-wall (myTarget) part of the folders drawer. Each time the drawer starts, the sections of
 * the app wall's slot are loaded and given to the MyTargetAdsListener (none while ads are off or
 * no slot is set). A tapped banner is opened and counted; a tapped section opens its whole wall.
 */
public class MyTargetAdsSectionView {

    private final Fragment host;
    private final MyTargetAdsListener listener;

    /**
     * The presenter factory and navigator of the drawer are not needed by the app wall, which
     * talks to the data manager and the ads manager itself.
     */
    public MyTargetAdsSectionView(Fragment host, MyTargetAdsListener listener,
                                  PresenterFactory presenterFactory, ViewNavigator navigator) {
        this.host = host;
        this.listener = listener;
    }

    public void onStart() {
        Context context = host.requireContext();
        String slot = context.getString(R.string.adman_default_slot);
        if (!isAdsEnabled(context) || TextUtils.isEmpty(slot)) {
            listener.onMyTargetAdsLoaded(Collections.<MyTargetSection>emptyList());
            return;
        }
        int slotId = Integer.parseInt(slot);
        Configuration.AppWallSection section =
                new Configuration.AppWallSection(context.getString(R.string.adman_wall_section), null, slotId);
        AppwallAdWrapper ad = new AppwallAdWrapper(section, new NativeAppwallAd(slotId, context.getApplicationContext()));
        CommonDataManager.from(context).loadMyTargetAds(Collections.singletonList(ad),
                new DataManager.Callback<MyTargetAdsManager.LoadAdsListener>() {
                    @Override
                    public void handle(DataManager.Call<MyTargetAdsManager.LoadAdsListener> call) {
                        call.call(loaded -> onAdsLoaded(loaded));
                    }
                });
    }

    /**
     * The banner is opened through the ads manager and counted; the adapter redraws, as an opened
     * banner may lose its highlight.
     */
    public void onBannerClick(MyTargetSectionsAdapter adapter, AppWallBanner item, int position) {
        Context context = host.requireContext();
        MailAppDependencies.analytics(context).folderListActionAppClick(item.getBanner().getTitle(), position, item.getSlot());
        MyTargetAdsManagerImpl.getInstance(context).onBannerClick(item.getSlot(), item.getBanner());
        adapter.notifyDataSetChanged();
    }

    public void onSectionClick(int slotId, String title) {
        MyTargetAdsManagerImpl.getInstance(host.requireContext()).showAppWall(slotId, title);
    }

    private boolean isAdsEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.adman_enable) && BaseSettingsActivity.isAdsSettingEnabled(context);
    }

    /**
     * The load command answers with the sections it made of the ads' banners. A drawer no longer
     * shown is not told.
     */
    private void onAdsLoaded(@Nullable List<?> loaded) {
        List<MyTargetSection> sections = new ArrayList<>();
        if (loaded != null) {
            for (Object item : loaded) {
                if (item instanceof MyTargetSection) {
                    sections.add((MyTargetSection) item);
                }
            }
        }
        if (host.isAdded()) {
            listener.onMyTargetAdsLoaded(sections);
        }
    }
}
