/*
 * Maps the OAuth button DTO onto an immutable value object holding the two appearance flags. Two
 * results compare equal whenever both flags match, so callers can tell whether the appearance
 * changed.
 */
package ru.pelraro.config.dto;

import java.util.Objects;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOAuthButtonMapper implements DTOMapper<DTOConfiguration.Config.OAuthButtonConfig, Configuration.OAuthButtonAppearance> {
  @Override
  public Configuration.OAuthButtonAppearance map(DTOConfiguration.Config.OAuthButtonConfig oAuthButton) {
    return new OAuthButtonAppearanceImpl(oAuthButton.isShowMail(), oAuthButton.isHideMultipleAccs());
  }

  /**
   * Private value holder; instances are created only by map above.
   */
  private static class OAuthButtonAppearanceImpl implements Configuration.OAuthButtonAppearance {

    private final boolean showMail;

    private final boolean hideMultipleAccs;

    OAuthButtonAppearanceImpl(boolean showMail, boolean hideMultipleAccs) {
      this.showMail = showMail;
      this.hideMultipleAccs = hideMultipleAccs;
    }

    @Override
    public boolean isShowMail() {
      return showMail;
    }

    @Override
    public boolean isHideMultipleAccs() {
      return hideMultipleAccs;
    }

    /**
     * Equality requires the exact same class and both flags equal.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      OAuthButtonAppearanceImpl that = (OAuthButtonAppearanceImpl) o;
      return showMail == that.showMail &&
          hideMultipleAccs == that.hideMultipleAccs;
    }

    /**
     * Hashes the same two fields compared in equals, which keeps the equals and hashCode contract.
     */
    @Override
    public int hashCode() {
      return Objects.hash(showMail, hideMultipleAccs);
    }
  }
}
