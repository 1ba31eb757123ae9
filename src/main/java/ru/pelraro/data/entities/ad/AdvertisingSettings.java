package ru.pelraro.data.entities.ad;

/**
 * How banners are placed in a mail list: where the first goes, the interval and prefetch distance
 * between them, the fewest mails a list needs for one, the folders they may show in, and how long
 * a closed banner stays away.
 */
public interface AdvertisingSettings {

    AdvertisingSettingsImpl.AllowedFolders getAllowedFolders();

    long getLastRefresh();

    int getFirstPosition();

    int getInterval();

    int getPrefetchDistance();

    boolean isFolderAllowed(long folderId);

    int getLetterInjectionMin();

    long getCloseTimeout();
}
