/*
 * Converts a configured period in minutes into a polling period in seconds with a lower bound.
 */
package ru.pelraro.config.dto;

/**
 * Maps Raw period value from DTO model.
 */
public class DTOLocalPushPeriodMapper {

  private static final int MIN_POLLING_PERIOD_SECONDS = 900; // 15 min

  /**
   * Zero or a negative value yields 0. Otherwise the result is minutes times 60, raised to at
   * least 900: 5 minutes gives 300 seconds, which becomes 900, while 30 minutes gives 1800. A null
   * argument throws NullPointerException when it is unboxed.
   */
  public int toPollingPeriodSeconds(Integer rawMinutesPeriod) {
    int pollingPeriodSeconds = 0;
    if (rawMinutesPeriod > 0) {
      pollingPeriodSeconds = Math.max(MIN_POLLING_PERIOD_SECONDS, rawMinutesPeriod * 60);
    }
    return pollingPeriodSeconds;
  }

}
