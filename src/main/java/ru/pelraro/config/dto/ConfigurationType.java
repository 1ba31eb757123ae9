/*
 * Lists the configuration sources, each with a priority, an optional file name and a downloadable
 * flag.
 */
package ru.pelraro.config.dto;

public enum ConfigurationType {
  SETTINGS(0, "settings_override_content", false),
  OMICRON(1, "omicron_configuration_content", true),
  /**
   * Uses the largest int as its priority and has no file name, unlike the other two entries.
   */
  ETALON(Integer.MAX_VALUE, null, false);

  private final int mPriority;
  private final String mFileName;
  private final boolean mDownloadable;

  ConfigurationType(int priority, String fileName, boolean downloadable) {
    mPriority = priority;
    mFileName = fileName;
    mDownloadable = downloadable;
  }

  public String getFileName() {
    return mFileName;
  }

  public int getPriority() {
    return mPriority;
  }

  public boolean isDownloadable() {
    return mDownloadable;
  }

}
