/*
 * Moves IMAP provider settings out of database tables into per-account user data, then drops four
 * tables. For each valid account, storeProviderInfo finds a service_info_id whose domain pattern
 * equals the account's extracted domain. buildProviderInfo then gathers that service's patterns,
 * folder names and server rows into one JSON object, which is stored under key_provider_info. The
 * helpers read the tables, so migrate must run them before the drops, and imap_provider_info is
 * dropped without being read.
 */
package ru.pelraro.data.migration;

import android.accounts.Account;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.logic.content.ImapDomainMatchInfo;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From158To159")
public class From158To159 extends MigrationWithContext implements Migration {
    private static final Log log = Log.getLog(From158To159.class);

    public From158To159(Context context) {
        super(context);
    }

    /**
     * Collects every pattern row for the service into a JSON array of strings in query order; a
     * service with no rows gives an empty array, which buildProviderInfo leaves out.
     */
    private JSONArray getDomainMatchPatterns(SQLiteDatabase db, String serviceInfoId) {
        Cursor cursor = null;

        try {
            List<String> domainMatchPatterns = new ArrayList<>();
            cursor = db.query("imap_domains_match_info",
                    new String[]{"pattern"},
                    "service_info_id = ?",
                    new String[]{serviceInfoId}, null, null, null
            );
            while (cursor.moveToNext()) {
                domainMatchPatterns.add(cursor.getString(0));
            }
            return new JSONArray(domainMatchPatterns);
        } finally {
            // The null check covers a query that throws before the cursor is assigned.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds a map from folder key to the folder's name in the service, so a row with folder_id
     * 950 and folder_name_in_service Junk becomes {"spam":"Junk"}. Rows with ids getFolderKey does
     * not know are skipped, as are all rows when either column is missing, and a later row with
     * the same key overwrites an earlier one.
     */
    private JSONObject getFolderNames(SQLiteDatabase db, String serviceInfoId) throws JSONException {
        Cursor cursor = null;
        try {
            JSONObject res = new JSONObject();
            cursor = db.query("imap_folders_names",
                    null,
                    "service_info_id = ?",
                    new String[]{serviceInfoId}, null, null, null
            );

            while (cursor.moveToNext()) {
                int folderId = cursor.getColumnIndex("folder_id");
                int fNamesInService = cursor.getColumnIndex("folder_name_in_service");
                if (folderId >= 0 && fNamesInService >= 0) {
                    String key = getFolderKey(cursor.getLong(folderId));
                    if (key != null) {
                        res.put(key, cursor.getString(fNamesInService));
                    }
                }
            }
            return res;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Nullable
    private String getFolderKey(long id) {
        if (id == 500009L) {
            return "allmail";
        } else if (id == 500002L) {
            return "trash";
        } else if (id == 500000L) {
            return "sentmail";
        } else if (id == 500001L) {
            return "drafts";
        } else if (id == 950L) {
            return "spam";
        } else {
            return null;
        }
    }

    /**
     * Adds domain-match, mailboxes and servers only when each is non-empty, so a service with no
     * rows yields {}. A JSONException is logged and the fields already added are kept, so the
     * result may be partial but is never null.
     */
    private JSONObject buildProviderInfo(SQLiteDatabase db, String serviceInfoId) {
        JSONObject providerInfo = new JSONObject();
        try {
            JSONArray domainMatch = getDomainMatchPatterns(db, serviceInfoId);
            if (domainMatch.length() > 0) {
                providerInfo.put("domain-match", domainMatch);
            }
            JSONObject folders = getFolderNames(db, serviceInfoId);
            if (folders.length() > 0) {
                providerInfo.put("mailboxes", folders);
            }

            JSONObject servers = getServerInfo(db, serviceInfoId);
            if (servers.length() > 0) {
                providerInfo.put("servers", servers);
            }
        } catch (JSONException e) {
            log.e("Cannot parse when mapping provider info", e);
        }
        return providerInfo;
    }

    /**
     * Turns each server row into an object and splits the objects by protocol into imap and smtp
     * arrays; for example a row with protocol imap, host_name h, port 993 and using_ssl 1 becomes
     * {"imap":[{"hostname":"h","port":993,"ssl":true,...}]}.
     */
    private JSONObject getServerInfo(SQLiteDatabase db, String serviceInfoId) throws JSONException {
        Cursor cursor = null;
        try {
            JSONObject serverInfo = new JSONObject();
            cursor = db.query("imap_server_info", null,
                    "service_info_id = ?", new String[]{serviceInfoId}, null, null, null);
            List<JSONObject> imaps = new ArrayList<>();
            List<JSONObject> smtps = new ArrayList<>();
            while (cursor.moveToNext()) {
                JSONObject server = new JSONObject();

                int hostNameId = cursor.getColumnIndex("host_name");
                if (hostNameId >= 0) {
                    server.put("hostname", cursor.getString(hostNameId));
                }

                int portId = cursor.getColumnIndex("port");
                if (portId >= 0) {
                    server.put("port", cursor.getInt(portId));
                }

                int usingSsl = cursor.getColumnIndex("using_ssl");
                if (usingSsl >= 0) {
                    // Integer flags become booleans: a value above 0 is true, and 0 or below is
                    // false.
                    server.put("ssl", cursor.getInt(usingSsl) > 0);
                }

                int usingStarttls = cursor.getColumnIndex("using_starttls");
                if (usingStarttls >= 0) {
                    server.put("starttls", cursor.getInt(usingStarttls) > 0);
                }

                int authMethod = cursor.getColumnIndex("auth_mechanism");
                if (authMethod >= 0) {
                    String mechanism = cursor.getString(authMethod);
                    if (!TextUtils.isEmpty(mechanism)) {
                        server.put("auth-mechanism", mechanism);
                    }
                }

                int protocolId = cursor.getColumnIndex("protocol");
                // A row is kept only when it yielded at least one field, and protocols other than
                // imap and smtp are dropped.
                if (protocolId >= 0 && server.length() > 0) {
                    String protocol = cursor.getString(protocolId);
                    if (protocol.equals("imap")) {
                        imaps.add(server);
                    } else if (protocol.equals("smtp")) {
                        smtps.add(server);
                    }
                }
            }
            // Each array key is written only when it has entries, so the result is {} when no row
            // qualified.
            if (imaps.size() > 0) {
                serverInfo.put("imap", new JSONArray(imaps));
            }

            if (smtps.size() > 0) {
                serverInfo.put("smtp", new JSONArray(smtps));
            }

            return serverInfo;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Uses the first service whose domain pattern equals the account's domain and stores its
     * provider JSON as a string; when nothing matches, the account's user data is left unchanged.
     */
    private void storeProviderInfo(SQLiteDatabase database,
                                   AccountManagerWrapper am,
                                   Account account) {
        String authDomain = ImapDomainMatchInfo.extractDomain(account.name);
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT service_info_id FROM imap_domains_match_info WHERE pattern = ?",
                    new String[]{authDomain}
            );
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex("service_info_id");
                if (columnIndex >= 0) {
                    long serviceInfoId = c.getLong(columnIndex);
                    JSONObject providerInfo = buildProviderInfo(database, String.valueOf(serviceInfoId));
                    am.setUserData(account, "key_provider_info", providerInfo.toString());
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private void storeAllProviderInfo(SQLiteDatabase db, Context context) {
        AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        Account[] accounts = BypassAccountManagerWrapper.filterValidAccounts(am.getAccounts());
        for (Account a : accounts) {
            storeProviderInfo(db, am, a);
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // Provider info has to be copied out before the drops below, because every helper reads
        // these tables.
        storeAllProviderInfo(db, getContext());
        // DROP TABLE without IF EXISTS throws when a table is missing, so these statements expect
        // all four tables to exist.
        db.execSQL("DROP TABLE `imap_provider_info`");
        db.execSQL("DROP TABLE `imap_server_info`");
        db.execSQL("DROP TABLE `imap_folders_names`");
        db.execSQL("DROP TABLE `imap_domains_match_info`");
    }
}
