/*
 * Pairs each ad parameter's key in the account's stored user data with the key it is sent under as
 * a targeting parameter; userData() and targeting() return the two halves.
 */
package ru.pelraro.logic.content.ad;

public enum AdParamsKeys {
    LOCATION("ad_param_region", "region"),
    PREMIUM("ad_param_premium", "premium"),
    GENDER("ad_param_gender", "gender"),
    AGE("ad_param_age", "age"),
    TTL("ad_param_ttl", "ttl");

    private final String mUserDataKey;
    private final String mTargetingParamKey;

    AdParamsKeys(String userDataKey, String targetingParamKey) {
        mUserDataKey = userDataKey;
        mTargetingParamKey = targetingParamKey;
    }

    public String targeting() {
        return mTargetingParamKey;
    }

    public String userData() {
        return mUserDataKey;
    }

    private static class Constants {
    }
}
