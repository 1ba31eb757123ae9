/*
 * Content provider that owns the mail database helper and hands out ORMLite DAOs for mail, folder,
 * attachment, filter, thread, advertising and notification entities through static getters. Every
 * getter resolves the helper by this provider's authority through
 * OrmContentProvider.getDataBaseHelper, so callers need only a Context. getType maps URIs matched
 * against the patterns registered in the static block to MIME types. initHelper supplies the
 * SqliteHelper that the base class uses.
 */
package ru.pelraro.data.dao;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.data.sqlitehelper.MailOrmLiteSqliteOpenHelper;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NewMailPush;

@LogConfig(logLevel = Level.I, logTag = "MailContentProvider")
public class MailContentProvider extends OrmContentProvider {

    private final static Log LOG = Log.getLog(MailContentProvider.class);

    /**
     * The same authority is used both in the URI patterns below and by getDao when it looks up the
     * database helper.
     */
    public static final String AUTHORITY = "com.my.mailbox.content";
    /**
     * These are match codes returned by sUriMatcher. They only need to differ from each other and
     * from the 0 passed to the UriMatcher constructor as the root URI's code.
     */
    private final static int FOLDERS = 1;
    private final static int MAILS = 3;
    private final static int MAILS_ALL = 2;
    private final static int MAIL_ID = 4;
    private final static int MAIL_BODY_ID = 5;
    private final static int MAIL_ATTACHES = 6;
    private final static int MAIL_ATTACHE_ID = 7;
    private final static int COLLECTORS = 8;
    private static UriMatcher sUriMatcher = new UriMatcher(0);

    static {
        // In these patterns * matches any one segment and # matches digits only, so
        // /acct/folder/12 yields MAILS while /acct/folder/abc matches nothing. /acct/mail/5/body
        // has four segments, so it yields MAIL_BODY_ID rather than MAIL_ID.
        sUriMatcher.addURI(AUTHORITY, "/*/folder", FOLDERS);
        sUriMatcher.addURI(AUTHORITY, "/*/folder/#", MAILS);
        sUriMatcher.addURI(AUTHORITY, "/*/mail", MAILS_ALL);
        sUriMatcher.addURI(AUTHORITY, "/*/mail/*", MAIL_ID);
        sUriMatcher.addURI(AUTHORITY, "/*/mail/*/body", MAIL_BODY_ID);
        sUriMatcher.addURI(AUTHORITY, "/*/mail/*/attachments",
                MAIL_ATTACHES);
        sUriMatcher.addURI(AUTHORITY, "/*/mail/*/attachment/#",
                MAIL_ATTACHE_ID);
        sUriMatcher.addURI(AUTHORITY, "/*/collector",
                COLLECTORS);
    }

    /**
     * Each public getter is a typed wrapper over getDao that differs only in the entity class and
     * id type. All of them share getDao's failure behaviour.
     */
    public static Dao<MailboxProfile, String> getAccountDao(Context context) {
        return getDao(context, MailboxProfile.class);
    }

    public static Dao<AdvertisingBanner, Integer> getAdvertisingBannerDao(Context context) {
        return getDao(context, AdvertisingBanner.class);
    }

    public static Dao<AdsStatistic, Integer> getAdvertisingBannerStatisticDao(Context context) {
        return getDao(context, AdsStatistic.class);
    }


    public static Dao<BannersContent, Integer> getAdvertisingContentDao(Context context) {
        return getDao(context, BannersContent.class);
    }

    public static Dao<AdvertisingSettingsImpl, Integer> getAdvertisingSettingsDao(Context context) {
        return getDao(context, AdvertisingSettingsImpl.class);
    }

    public static Dao<AdvertisingUrl, Integer> getAdvertisingUrlDao(Context context) {
        return getDao(context, AdvertisingUrl.class);
    }

    public static Dao<Attach, String> getAttachDao(Context context) {
        return getDao(context, Attach.class);
    }

    public static Dao<AttachLink, Integer> getAttachLinkDao(Context context) {
        return getDao(context, AttachLink.class);
    }

    public static Dao<AttachCloud, Integer> getCloudAttachmentsDao(Context context) {
        return getDao(context, AttachCloud.class);
    }

    /**
     * Throws IllegalStateException when the helper throws SQLException, so no public getter here
     * returns null.
     */
    private static <T, ID> Dao<T, ID> getDao(Context context, Class<T> clazz) {
        try {
            // The helper is looked up by context and AUTHORITY on every call. The stack trace is
            // printed before wrapping, and the SQLException is kept as the cause.
            return OrmContentProvider.getDataBaseHelper(context, AUTHORITY).getDao(clazz);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new IllegalStateException("Could not create dao for " + clazz, e);
        }
    }

    public static Dao<FilterCondition, Integer> getFilterConditionsDao(Context context) {
        return getDao(context, FilterCondition.class);
    }

    public static Dao<Filter, Integer> getFilterDao(Context context) {
        return getDao(context, Filter.class);
    }

    public static Dao<MailBoxFolder, Integer> getFoldersDao(Context context) {
        return getDao(context, MailBoxFolder.class);
    }

    public static Dao<MailMessageContent, Integer> getMailsContentDao(Context context) {
        return getDao(context, MailMessageContent.class);
    }

    public static Dao<MailMessage, Integer> getMailsDao(Context context) {
        return getDao(context, MailMessage.class);
    }

    public static Dao<MessageLabel, Integer> getMessageLabelDao(Context context) {
        return getDao(context, MessageLabel.class);
    }

    public static Dao<NewMailPush, String> getNotificationsDao(Context context) {
        return getDao(context, NewMailPush.class);
    }

    public static Dao<MailThread, Integer> getThreadDao(Context context) {
        return getDao(context, MailThread.class);
    }

    public static Dao<MailThreadRepresentation, Integer> getThreadRepresentationDao(Context context) {
        return getDao(context, MailThreadRepresentation.class);
    }

    @Override
    public String getType(Uri uri) {
        LOG.d("getType()" + uri);

        // Only five of the eight codes have a type. MAIL_ATTACHES, MAIL_ATTACHE_ID and COLLECTORS
        // fall through to default and throw just like an unknown URI.
        switch (sUriMatcher.match(uri)) {
            // Both the folder-scoped mail list and the all-mail list report the directory type for
            // mail messages, while a single mail id reports the item type.
            case MAILS_ALL:
            case MAILS:
                return "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message";
            case MAIL_ID:
                return "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message";
            case FOLDERS:
                return MailBoxFolder.CONTENT_TYPE;
            case MAIL_BODY_ID:
                return "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message_content";
            default:
                LOG.d("getType() fail");
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public MailOrmLiteSqliteOpenHelper initHelper() {
        // Relies on getContext(), which Android sets when the provider is attached, so this must
        // not run before the provider is attached.
        return new SqliteHelper(getContext());
    }

    @Override
    public boolean onCreate() {
        // Only adds logging. Setup stays in OrmContentProvider.onCreate, whose result is returned
        // unchanged.
        LOG.d("onCreate()");
        return super.onCreate();
    }
}
