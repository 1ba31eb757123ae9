/*
 * Holds the seven sync intervals it is constructed with, one for each kind of account setting. The
 * fields are final and nothing here reads them back, so the values are fixed once the object is
 * built.
 */
package ru.pelraro.config;

/**
 * The sync intervals of the account's settings ("app_sync"): folders, signatures, names, aliases,
 * filters, auto replies and threads.
 */
public class AppSettingsSyncIntervalsImpl implements Configuration.AppSettingsSyncIntervals {
    /**
     * Each field is a boxed Integer, so a kind given no interval stays null rather than becoming
     * 0.
     */
    private final Integer folders;
    private final Integer signatures;
    private final Integer names;
    private final Integer aliases;
    private final Integer filters;
    private final Integer autoReplies;
    private final Integer threads;

    public AppSettingsSyncIntervalsImpl(Integer folders, Integer signatures, Integer names, Integer aliases,
                                        Integer filters, Integer autoReplies, Integer threads) {
        this.folders = folders;
        this.signatures = signatures;
        this.names = names;
        this.aliases = aliases;
        this.filters = filters;
        this.autoReplies = autoReplies;
        this.threads = threads;
    }
}
