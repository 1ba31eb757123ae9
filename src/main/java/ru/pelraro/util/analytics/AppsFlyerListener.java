/*
 * Receives AppsFlyer attribution and conversion callbacks, and each callback writes a debug line.
 * Only successful conversion data is stored, through AppsFlyerParams.saveConversionData, using the
 * context given at construction.
 */
package ru.pelraro.util.analytics;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Arrays;
import java.util.Map;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AppsFlyerListener")
public class AppsFlyerListener implements AppsFlyerConversionListener {
    private final static Log log = Log.getLog(AppsFlyerListener.class);
    private final Context context;

    public AppsFlyerListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        // The entry set is turned into an array so that Arrays.toString prints every key=value
        // pair on one line.
        log.d(String.format("onAppOpenAttribution  : %s", Arrays.toString(attributionData.entrySet().toArray())));
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        log.d(String.format("onAttributionFailure : %s", errorMessage));
    }

    @Override
    public void onConversionDataFail(String error) {
        log.d("error getting conversion data: " + error);
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        log.d(String.format("onInstallConversionDataLoaded  : %s", Arrays.toString(conversionData.entrySet().toArray())));
        // The stored values are later read back through AppsFlyerParams.getSub1 and getSub2.
        AppsFlyerParams.saveConversionData(context, conversionData);
    }
}
