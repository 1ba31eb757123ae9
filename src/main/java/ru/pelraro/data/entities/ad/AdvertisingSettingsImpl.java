/*
 * Stores one set of advertising display settings as an ORMLite row in the advertising_settings
 * table. It also holds a folder filter and a foreign link to the banner content it configures. The
 * accessors only read and write fields. getCopy and mapFrom move field values between instances.
 * equals, hashCode and toString look only at the seven scalar settings: first position, interval,
 * bold title, letter minimum, close timeout, prefetch and foreground reload. The nested
 * AllowedFolders enum decides, for each folder id, whether banners may show there, and is stored
 * by constant name.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.logic.content.VirtualFoldersContainer;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ArrayUtils;

@DatabaseTable(tableName = AdvertisingSettingsImpl.TABLE_NAME)
@LogConfig(logTag = "AdvertisingSettingsImpl", logLevel = Level.D)
public class AdvertisingSettingsImpl implements AdvertisingSettings, BaseColumns, Identifier<Long>, EntityMapper<AdvertisingSettingsImpl> {

    /**
     * Written to only when toString fails to build its JSON form.
     */
    private final static Log LOG = Log.getLog(AdvertisingSettingsImpl.class);

    public static final String TABLE_NAME = "advertising_settings";
    public static final String COL_NAME_CLOSE_DURATION = "close_duration";
    public static final String COL_NAME_FIRST_BANNER_POSITION = "first";
    public static final String COL_NAME_INTERVAL = "interval";
    public static final String COL_NAME_NEED_BOLD_TITLE = "bold_title";
    public static final String COL_NAME_MIN_LETTERS_FOR_INJECTION = "min_letters_for_injection";
    public static final String COL_NAME_PREFETCH = "prefetch_before";
    public static final String COL_NAME_ENABLE_FOREGROUND_RELOAD = "reload_enabled";
    public static final String COL_NAME_ALLOWED_FOLDERS = "allowed_folders";
    public static final String COL_NAME_LAST_REFRESH = "last_refresh";
    public static final String COL_NAME_ADVERTISING_CONTENT = "content";
    private static final long serialVersionUID = -1339196153012188821L;

    /**
     * ORMLite assigns the id when the row is inserted, so an unsaved instance reports 0.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;
    @DatabaseField(columnName = COL_NAME_CLOSE_DURATION)
    private long mCloseTimeout;
    @DatabaseField(columnName = COL_NAME_FIRST_BANNER_POSITION)
    private int mFirstBannerPosition;
    @DatabaseField(columnName = COL_NAME_INTERVAL)
    private int mInterval;
    @DatabaseField(columnName = COL_NAME_NEED_BOLD_TITLE)
    private boolean mNeedBoldTitle;
    @DatabaseField(columnName = COL_NAME_MIN_LETTERS_FOR_INJECTION)
    private int mLetterInjectionMin;
    @DatabaseField(columnName = COL_NAME_PREFETCH)
    private int mPrefetch;
    @DatabaseField(columnName = COL_NAME_ENABLE_FOREGROUND_RELOAD)
    private boolean mForegroundReloadEnabled;
    /**
     * ENUM_STRING stores the constant's name, so renaming a constant leaves existing rows
     * unreadable as that value. The default ALL lets every folder through.
     */
    @DatabaseField(columnName = COL_NAME_ALLOWED_FOLDERS, dataType = DataType.ENUM_STRING)
    private AllowedFolders mAllowedFolders = AllowedFolders.ALL;
    /**
     * A new instance keeps Long.MAX_VALUE until setLastRefresh or a database load replaces it.
     */
    @DatabaseField(columnName = COL_NAME_LAST_REFRESH)
    private long mLastRefresh = Long.MAX_VALUE;
    /**
     * ORMLite stores only the content's id in this column. Because of foreignAutoRefresh, loading
     * this row also queries the referenced BannersContent row.
     */
    @DatabaseField(columnName = COL_NAME_ADVERTISING_CONTENT, foreign = true, foreignAutoRefresh = true)
    private BannersContent mBannersContent;

    @Override
    public AllowedFolders getAllowedFolders() {
        return mAllowedFolders;
    }

    public BannersContent getBannersContent() {
        return mBannersContent;
    }

    @Override
    public Long getId() {
        return _id;
    }

    @Override
    public void setId(Long id) {
        _id = id;
    }

    @Override
    public long getLastRefresh() {
        return mLastRefresh;
    }

    @Override
    public int getFirstPosition() {
        return mFirstBannerPosition;
    }

    @Override
    public int getInterval() {
        return mInterval;
    }

    @Override
    public int getPrefetchDistance() {
        return mPrefetch;
    }

    public boolean needBoldTitle() {
        return mNeedBoldTitle;
    }

    /**
     * The whole decision is made by the stored AllowedFolders constant, so changing the folder
     * rule means changing or replacing that constant.
     */
    @Override
    public boolean isFolderAllowed(long folderId) {
        return mAllowedFolders.isFolderAllowed(folderId);
    }

    @Override
    public int getLetterInjectionMin() {
        return mLetterInjectionMin;
    }

    public long getCloseTimeout() {
        return mCloseTimeout;
    }

    public boolean isForegroundReloadEnabled() {
        return mForegroundReloadEnabled;
    }

    public void setAllowedFolders(AllowedFolders allowedFolders) {
        mAllowedFolders = allowedFolders;
    }

    public void setBannersContent(BannersContent bannersContent) {
        mBannersContent = bannersContent;
    }

    public void setLastRefresh(long lastRefresh) {
        mLastRefresh = lastRefresh;
    }

    public void setCloseTimeout(long closeTimeout) {
        mCloseTimeout = closeTimeout;
    }

    public void setFirstBannerPosition(int firstBannerPosition) {
        mFirstBannerPosition = firstBannerPosition;
    }

    public void setInterval(int interval) {
        mInterval = interval;
    }

    public void setNeedBoldTitle(boolean needBoldTitle) {
        mNeedBoldTitle = needBoldTitle;
    }

    public void setLetterInjectionMin(int letterInjectionMin) {
        mLetterInjectionMin = letterInjectionMin;
    }

    public void setPrefetch(int prefetch) {
        mPrefetch = prefetch;
    }

    public void setForegroundReloadEnabled(boolean foregroundReloadEnabled) {
        mForegroundReloadEnabled = foregroundReloadEnabled;
    }

    /**
     * The JSON keys reuse the column names. Id, folders, last refresh and content are left out. If
     * any put throws, the exception is logged and printed, and the plain-text form from
     * toStringInternal is returned instead.
     */
    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(COL_NAME_FIRST_BANNER_POSITION, getFirstPosition());
            obj.put(COL_NAME_INTERVAL, getInterval());
            obj.put(COL_NAME_NEED_BOLD_TITLE, needBoldTitle());
            obj.put(COL_NAME_MIN_LETTERS_FOR_INJECTION, getLetterInjectionMin());
            obj.put(COL_NAME_CLOSE_DURATION, getCloseTimeout());
            obj.put(COL_NAME_PREFETCH, getPrefetchDistance());
            obj.put(COL_NAME_ENABLE_FOREGROUND_RELOAD, isForegroundReloadEnabled());
            return obj.toString();
        } catch (JSONException e) {
            LOG.d("invalid settings");
            e.printStackTrace();
        }
        return toStringInternal();
    }

    /**
     * Unlike the JSON form, this text also includes the id.
     */
    private String toStringInternal(){
        String builder = "AdvertisingSettings [ id : " + getId() +
                ", mFirstBannerPosition : " + getFirstPosition() +
                ", mInterval : " + getInterval() +
                ", mNeedBoldTitle : " + needBoldTitle() +
                ", mLetterInjectionMin : " + getLetterInjectionMin() +
                ", mCloseTimeout : " + getCloseTimeout() +
                ", mPrefetch : " + getPrefetchDistance() +
                ", mForegroundReloadEnabled : " + isForegroundReloadEnabled() +
                " ]";
        return builder;
    }

    /**
     * Only the seven scalar settings are compared. Two rows with different ids, folder rules,
     * refresh times or content count as equal when those seven match. The instanceof check also
     * lets a subclass instance compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AdvertisingSettingsImpl)) {
            return false;
        }
        AdvertisingSettingsImpl other = (AdvertisingSettingsImpl) obj;
        if (getFirstPosition() != other.getFirstPosition()) {
            return false;
        }
        if (getInterval() != other.getInterval()) {
            return false;
        }
        if (getLetterInjectionMin() != other.getLetterInjectionMin()) {
            return false;
        }
        if (getCloseTimeout() != other.getCloseTimeout()) {
            return false;
        }
        if (getPrefetchDistance() != other.getPrefetchDistance()) {
            return false;
        }
        if (needBoldTitle() != other.needBoldTitle()) {
            return false;
        }
        if (isForegroundReloadEnabled() != other.isForegroundReloadEnabled()) {
            return false;
        }

        return true;
    }

    /**
     * Uses the same seven values as equals, so equal settings hash alike. 1231 and 1237 are the
     * values Boolean.hashCode gives for true and false. For example, bold title true and first
     * position 3 give 1231 * 31 + 3 = 38164 after the first step. The close timeout is cast to
     * int, so only its low 32 bits count. Overflow wraps silently.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = needBoldTitle() ? 1231 : 1237;
        result = prime * result + getFirstPosition();
        result = prime * result + getInterval();
        result = prime * result + getLetterInjectionMin();
        result = prime * result + (int) getCloseTimeout();
        result = prime * result + getPrefetchDistance();
        result += isForegroundReloadEnabled() ? 1231 : 1237;
        return result;
    }

    /**
     * Every field, id and last refresh included, goes through its setter into a fresh instance.
     * The banner content and allowed-folders values are the same references, not duplicates.
     */
    public AdvertisingSettingsImpl getCopy(){
        AdvertisingSettingsImpl newSettings = new AdvertisingSettingsImpl();
        newSettings.setBannersContent(getBannersContent());
        newSettings.setFirstBannerPosition(getFirstPosition());
        newSettings.setInterval(getInterval());
        newSettings.setAllowedFolders(getAllowedFolders());
        newSettings.setCloseTimeout(getCloseTimeout());
        newSettings.setNeedBoldTitle(needBoldTitle());
        newSettings.setPrefetch(getPrefetchDistance());
        newSettings.setLetterInjectionMin(getLetterInjectionMin());
        newSettings.setForegroundReloadEnabled(isForegroundReloadEnabled());
        newSettings.setId(getId());
        newSettings.setLastRefresh(getLastRefresh());
        return newSettings;
    }

    /**
     * Reads only source and target and ignores this instance. Every field except the banner
     * content is assigned, so the target keeps its own content link.
     */
    @Override
    public void mapFrom(AdvertisingSettingsImpl source, AdvertisingSettingsImpl target) {
        target._id = source._id;
        target.mAllowedFolders = source.mAllowedFolders;
        target.mCloseTimeout = source.mCloseTimeout;
        target.mFirstBannerPosition = source.mFirstBannerPosition;
        target.mForegroundReloadEnabled = source.mForegroundReloadEnabled;
        target.mInterval = source.mInterval;
        target.mLastRefresh = source.mLastRefresh;
        target.mLetterInjectionMin = source.mLetterInjectionMin;
        target.mNeedBoldTitle = source.mNeedBoldTitle;
        target.mPrefetch = source.mPrefetch;

    }

    /**
     * Each constant pairs a list of folders where banners may appear with a list where they may
     * not. An empty first list means no restriction. ALL allows every folder, and INBOXONLY allows
     * only folder 0. EXCEPTSEARCHFOLDERS allows all but the search folder ids, and BASICONLY also
     * excludes 500000 and 500001. The lists are built once, when the enum initialises, so
     * getSearchFolderIds is read at that moment only.
     */
    public enum AllowedFolders {
        ALL(new Long[0]), INBOXONLY(new Long[]{0L}),
        EXCEPTSEARCHFOLDERS(new Long[0], VirtualFoldersContainer.getSearchFolderIds()),
        // the search folders plus two further virtual folders
        BASICONLY(new Long[0], ArrayUtils.concat(VirtualFoldersContainer.getSearchFolderIds(), 500000L, 500001L));

        private final List<Long> mFoldersWithBanners;
        private final List<Long> mFoldersWithoutBanners;

        AllowedFolders(Long[] foldersWithBanners, Long... foldersWithoutBanners) {
            // Arrays.asList gives fixed-size views over the constructor arrays.
            mFoldersWithBanners = Arrays.asList(foldersWithBanners);
            mFoldersWithoutBanners = Arrays.asList(foldersWithoutBanners);
        }

        private boolean isFolderInFoldersWithBanners(long folderId) {
            // The long argument is boxed to Long, and contains then matches by Long.equals, that
            // is, by value.
            return mFoldersWithBanners.contains(folderId);
        }

        private boolean isFolderInFoldersWithoutBanners(long folderId) {
            return mFoldersWithoutBanners.contains(folderId);
        }

        /**
         * A folder must be listed, or the list must be empty, and it must not be excluded. For
         * INBOXONLY, folder 0 gives true and folder 5 gives false. For EXCEPTSEARCHFOLDERS the
         * empty list makes the first part true, so only the search ids are rejected.
         */
        public boolean isFolderAllowed(long folderId) {
            //noinspection SimplifiableIfStatement
            return (isFolderInFoldersWithBanners(folderId) || mFoldersWithBanners.isEmpty()) && !isFolderInFoldersWithoutBanners(folderId);
        }
    }
}
