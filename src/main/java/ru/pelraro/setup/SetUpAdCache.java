/*
 * Seeds the ads cache of the common data manager with banner content info describing the mail list
 * area. The screen's pixel width and height and its current orientation are read once at setup
 * time. The ad location comes from the folder the manager reports as current.
 */
package ru.pelraro.setup;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;

public class SetUpAdCache implements SetUp {

    private AdvertisingContentInfo buildAdvertisingInfo(Context context, @NonNull DefaultDataManagerImpl manager) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        BannersAdvertisingContentInfo.ScreenOrientation orientation = BannersAdvertisingContentInfo.ScreenOrientation.PORTRAIT;

        // Only landscape switches the value; any other orientation value keeps the portrait
        // default.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            orientation = BannersAdvertisingContentInfo.ScreenOrientation.LANDSCAPE;
        }

        return new BannersAdvertisingContentInfo(AdLocation.forFolder(manager.getCurrentFolderId()))
                .withMailListSize(width, height, orientation);
    }

    @Override
    public void initialize(@NonNull MailApplication application) {
        // The cast requires the returned instance to be a DefaultDataManagerImpl; any other
        // DataManager type throws ClassCastException here, before the ads cache is touched.
        DefaultDataManagerImpl manager = (DefaultDataManagerImpl) CommonDataManager.getInstance(application);
        manager.getAdsManager().getAdsCache()
                .setContentInfo(buildAdvertisingInfo(application, manager));
    }
}
