/*
 * Maps content URIs under the com.my.mailbox.content authority to MIME type strings and builds
 * some of those URIs. A static UriMatcher turns each path pattern into an integer code, and
 * getContentType turns that code into a type. Collection paths get the "vnd.android.cursor.dir/"
 * prefix and single-item paths get "vnd.android.cursor.item/", with a suffix naming the resource.
 * ResourceObservable uses these type strings to decide which observers a change reaches, so URIs
 * built by the static helpers must fit one of the registered patterns.
 */
package ru.pelraro.data.dao;

import android.content.UriMatcher;
import android.net.Uri;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;

/**
 * The int constants are the codes handed to UriMatcher. getContentType compares the match result
 * against them, so a constant and the code used in its addURI call must stay equal.
 */
public class MailUriMapper implements UriMapper {
    private static final int ACCOUNTS = 8;
    private static final int ACCOUNT_ID = ACCOUNTS + 1;
    /**
     * Evaluates to 19, the code registered for the contacts paths.
     */
    private static final int CONTACTS_ALL = ACCOUNTS + 11;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.";
    private static final int FILTERS = 14;
    private static final int FOLDERS = 1;
    private static final int MAILS = 3;
    private static final int MAILS_ALL = 2;
    private static final int MAIL_ATTACHES = 6;
    private static final int MAIL_ATTACHE_ID = 7;
    private static final int MAIL_BODY_ID = 5;
    private static final int MAIL_ID = 4;
    private static final int MESSAGE_CONTENT = 27;
    private static final int META_THREADS = 25;
    private static final int MONEY_ATTACHES = 24;
    private static final int ORDER_ITEM = 26;
    private static final int PUSH_FILTERS = 20;
    private static final int PUSH_FILTER_ID = 21;
    private static final int PUSH_GROUP_FILTERS = 22;
    private static final int PUSH_GROUP_FILTER_ID = 23;
    private static final int SESSIONS = 10;
    private static final int SESSION_ID = 11;
    private static final int THREAD_REPRESENTATION = 15;
    private static final int THREAD_REPRESENTATION_ID = 16;
    /**
     * The root code -1 is what match returns for any URI that fits no pattern, and getContentType
     * turns that into an exception.
     */
    private static UriMatcher sUriMatcher = new UriMatcher(-1);

    static {
        sUriMatcher.addURI("com.my.mailbox.content", "account", 8);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*", 9);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/session", 10);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/session/*", 11);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/folder", 1);
        // A folder id path resolves to the mail list code 3, so it is typed as a collection of
        // mail messages, not as a folder item.
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/folder/#", 3);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/mail", 2);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/mail/#", 4);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/mail/#/body", 5);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/mail/#/attachments", 6);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/mail/#/attachment/#", 7);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/filters/", 14);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/thread_representation", 15);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/thread_representation/*", 16);
        // Registered both with and without a trailing slash so that either form resolves to code
        // 19.
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/contacts", 19);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/contacts/", 19);
        sUriMatcher.addURI("com.my.mailbox.content", "push_filter_item", 20);
        sUriMatcher.addURI("com.my.mailbox.content", "push_filter_item/#", 21);
        sUriMatcher.addURI("com.my.mailbox.content", "push_filter_group", 22);
        sUriMatcher.addURI("com.my.mailbox.content", "push_filter_group/#", 23);
        sUriMatcher.addURI("com.my.mailbox.content", "mails_money_attachments", 24);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/meta_threads", 25);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/threadGenId/#/orderItem/#", 26);
        sUriMatcher.addURI("com.my.mailbox.content", "mail_message_content", 27);
    }

    /**
     * Uri.withAppendedPath treats its text as already encoded, so the "/" in the helpers below
     * produces separate path segments and nothing in the account name or id is escaped.
     */
    public static Uri getFilterContentUri() {
        return Uri.withAppendedPath(Filter.CONTENT_URI, "filters");
    }

    public static Uri getFilterContentUri(String accountName) {
        return Uri.withAppendedPath(Filter.CONTENT_URI, accountName + "/filters");
    }

    public static Uri getFolderContentUri() {
        // Uses the literal account segment "any" for callers with no specific account.
        return getFolderContentUri("any");
    }

    public static Uri getFolderContentUri(String accountName) {
        return Uri.withAppendedPath(MailBoxFolder.CONTENT_URI, accountName + "/folder");
    }

    public static Uri getFolderItemUri(String accountName, String itemId) {
        // itemId is appended unencoded, so callers must pass text that is already URI-safe.
        return getFolderContentUri(accountName).buildUpon().appendEncodedPath(itemId).build();
    }

    public static Uri getOrderItemUri(String account, Integer orderId, Integer threadGeneratedId) {
        return Uri.parse("content://com.my.mailbox.content/account").buildUpon().appendEncodedPath(account).appendEncodedPath("threadGenId").appendEncodedPath(threadGeneratedId.toString()).appendEncodedPath("orderItem").appendEncodedPath(orderId.toString()).build();
    }

    @Override
    public String getContentType(Uri uri) {
        String contentType;
        int match = sUriMatcher.match(uri);
        if (match == ACCOUNTS) {
            contentType = CONTENT_TYPE + "accounts";
        } else if (match == ACCOUNT_ID) {
            contentType = CONTENT_ITEM_TYPE + "accounts";
        } else if (match == CONTACTS_ALL) {
            contentType = Contact.CONTENT_TYPE;
        } else if (match == PUSH_FILTERS) {
            contentType = CONTENT_TYPE + "push_filter_item";
        } else if (match == 21) {
            contentType = CONTENT_ITEM_TYPE + "push_filter_item";
        } else if (match == PUSH_GROUP_FILTERS) {
            contentType = CONTENT_TYPE + "push_filter_group";
        } else if (match == 23) {
            contentType = CONTENT_ITEM_TYPE + "push_filter_group";
        } else if (match == 25) {
            contentType = CONTENT_TYPE + "meta_threads";
        } else if (match == ORDER_ITEM) {
            contentType = CONTENT_ITEM_TYPE + "order_item";
        } else if (match == FOLDERS) {
            contentType = CONTENT_TYPE + "folder";
        } else if (match == MONEY_ATTACHES) {
            contentType = CONTENT_TYPE + "mails_money_attachments";
        } else if (match == MAILS_ALL || match == MAILS) {
            contentType = CONTENT_TYPE + "mail_message";
        } else if (match == MAIL_ID) {
            contentType = CONTENT_ITEM_TYPE + "mail_message";
        } else if (match == MESSAGE_CONTENT || match == MAIL_BODY_ID) {
            contentType = CONTENT_ITEM_TYPE + "mail_message_content";
        } else if (match == MAIL_ATTACHES) {
            contentType = CONTENT_TYPE;
        } else if (match == MAIL_ATTACHE_ID) {
            contentType = CONTENT_ITEM_TYPE;
        } else if (match == FILTERS) {
            contentType = CONTENT_TYPE + "filters_table";
        } else if (match == THREAD_REPRESENTATION) {
            contentType = CONTENT_TYPE + "mail_thread_representation";
        } else if (match == THREAD_REPRESENTATION_ID) {
            contentType = CONTENT_ITEM_TYPE + "mail_thread_representation";
        } else {
            // Reached for codes registered with no type here and for -1 when no pattern fits; the
            // exception propagates out of ResourceObservable's notify calls.
            throw new IllegalArgumentException("Unsupported uri " + uri + ", matched value = " + match);
        }
        return contentType;
    }
}
