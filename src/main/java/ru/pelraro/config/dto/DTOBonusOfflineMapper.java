/*
 * Maps the offline-bonus DTO onto a value object that captures every field once, at construction
 * time. The resulting object supplies read access to the settings, plus equals, hashCode and
 * toString over all seven fields, so two mappings of identical DTO data compare equal.
 */
package ru.pelraro.config.dto;

import java.util.Objects;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOBonusOfflineMapper
    implements DTOMapper<DTOConfiguration.Config.BonusOffline, Configuration.BonusOfflineSettings> {

  @Override
  public Configuration.BonusOfflineSettings map(DTOConfiguration.Config.BonusOffline settings) {
    return new BonusOfflineSettingsImpl(settings);
  }

  /**
   * Later changes to the DTO are not reflected, because each value is copied out in the
   * constructor.
   */
  public static class BonusOfflineSettingsImpl implements Configuration.BonusOfflineSettings {
    private boolean mIsEnabled;
    /**
     * Has no getter here, but it still takes part in equals, hashCode and toString.
     */
    private int mSyncPeriodInDays;
    private String mTermsOfAgreementUrl;
    private String mFeedbackUrl;
    private boolean mIsPromoInToolbarEnabled;
    private boolean mIsPromoButtonNewEnabled;
    private boolean mIsPromoStarInSidebarEnabled;

    /**
     * Reads every DTO accessor exactly once; a null settings object makes this throw
     * NullPointerException.
     */
    BonusOfflineSettingsImpl(DTOConfiguration.Config.BonusOffline settings) {
      mIsEnabled = settings.isEnabled();
      mSyncPeriodInDays = settings.getSyncPeriodInDays();
      mTermsOfAgreementUrl = settings.getTermsOfAgreementUrl();
      mFeedbackUrl = settings.getFeedbackUrl();
      mIsPromoInToolbarEnabled = settings.isPromoInToolbarEnabled();
      mIsPromoButtonNewEnabled = settings.isPromoButtonNewEnabled();
      mIsPromoStarInSidebarEnabled = settings.isPromoStarInSidebarEnabled();
    }

    @Override
    public boolean isEnabled() {
      return mIsEnabled;
    }

    @Override
    public boolean isPromoInToolbarEnabled() {
      return mIsPromoInToolbarEnabled;
    }

    @Override
    public boolean isPromoStarInSidebarEnabled() {
      return mIsPromoStarInSidebarEnabled;
    }


    @Override
    public boolean isPromoButtonNewEnabled() {
      return mIsPromoButtonNewEnabled;
    }

    @Override
    public String getTermsOfAgreementUrl() {
      return mTermsOfAgreementUrl;
    }

    @Override
    public String getFeedbackUrl() {
      return mFeedbackUrl;
    }

    /**
     * Booleans and the int are compared directly, and the two URL strings are compared with
     * Objects.equals so that null values are handled.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      BonusOfflineSettingsImpl that = (BonusOfflineSettingsImpl) o;
      return mIsEnabled == that.mIsEnabled &&
          mSyncPeriodInDays == that.mSyncPeriodInDays &&
          mIsPromoInToolbarEnabled == that.mIsPromoInToolbarEnabled &&
          mIsPromoButtonNewEnabled == that.mIsPromoButtonNewEnabled &&
          mIsPromoStarInSidebarEnabled == that.mIsPromoStarInSidebarEnabled &&
          Objects.equals(mTermsOfAgreementUrl, that.mTermsOfAgreementUrl) &&
          Objects.equals(mFeedbackUrl, that.mFeedbackUrl);
    }

    /**
     * Covers the same seven fields as equals, so equal objects always hash alike.
     */
    @Override
    public int hashCode() {
      return Objects.hash(mIsEnabled, mSyncPeriodInDays, mTermsOfAgreementUrl, mFeedbackUrl,
          mIsPromoInToolbarEnabled, mIsPromoButtonNewEnabled, mIsPromoStarInSidebarEnabled);
    }

    /**
     * Lists all seven fields, with the URLs wrapped in single quotes.
     */
    @Override
    public String toString() {
      return "BonusOfflineSettingsImpl{" +
          "mIsEnabled=" + mIsEnabled +
          ", mSyncPeriodInDays=" + mSyncPeriodInDays +
          ", mTermsOfAgreementUrl='" + mTermsOfAgreementUrl + '\'' +
          ", mFeedbackUrl='" + mFeedbackUrl + '\'' +
          ", mIsPromoInToolbarEnabled=" + mIsPromoInToolbarEnabled +
          ", mIsPromoButtonNewEnabled=" + mIsPromoButtonNewEnabled +
          ", mIsPromoStarInSidebarEnabled=" + mIsPromoStarInSidebarEnabled +
          '}';
    }
  }
}
