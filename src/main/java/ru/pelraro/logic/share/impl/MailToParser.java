/*
 * Parses a mailto URI into parameters held in one map, with lower-cased keys. The address part is
 * merged into the "to" entry. The getters read that map and return null for absent keys. The map
 * is never cleared, so repeated parse calls add to earlier results.
 */
package ru.pelraro.logic.share.impl;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class MailToParser {
    private final HashMap<String, String> params = new HashMap<>();

    public String getBcc() {
        return params.get("bcc");
    }

    public String getBody() {
        return params.get("body");
    }

    public String getCc() {
        return params.get("cc");
    }

    public String getSubject() {
        return params.get("subject");
    }

    public String getTo() {
        return params.get("to");
    }

    public void parse(Uri uri) {
        // The prefix is removed by its length alone, seven characters, without checking its text.
        // An empty remainder leaves the map unchanged.
        final String content = uri.toString().substring(("mailto:").length());
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (uri.isOpaque()) {
            // Example: "mailto:a@x?to=b@y" splits into ["a@x", "to=b@y"]. The query is parsed
            // first, so the address is then prepended, giving to "a@x,b@y". Text after a second
            // '?' is dropped.
            final String[] parts = content.split("\\?");
            if (parts.length > 1) {
                parseQuery(parts[1]);
            }
            if (parts.length > 0) {
                addRecipient(parts[0]);
            }
        } else {
            // For a hierarchical URI the remainder is parsed again as a URI. Its query supplies
            // the parameters and its path supplies the address.
            final Uri mailto = Uri.parse(content);
            parseQuery(mailto.getQuery());
            addRecipient(mailto.getPath());
        }
    }

    private void addRecipient(String recipient) {
        if (!TextUtils.isEmpty(recipient)) {
            final String previousTo = getTo();
            if (!TextUtils.isEmpty(previousTo)) {
                recipient = recipient + "," + previousTo;
            }
            // The merged string is percent-decoded, e.g. "a%40x" becomes "a@x". An earlier "to"
            // value that was already decoded is decoded a second time here.
            params.put("to", Uri.decode(recipient));
        }
    }

    private void parseQuery(String query) {
        if (!TextUtils.isEmpty(query)) {
            final String[] queryEntries = query.split("&");
            for (String queryEntry : queryEntries) {
                // Entries without a value are skipped, e.g. "subject=" or "flag". For "k=a=b" only
                // "a" is kept. Keys are lower-cased, so "Subject" matches subject. A repeated key
                // overwrites the earlier value.
                final String[] keyValue = queryEntry.split("=");
                if (keyValue.length > 1) {
                    final String key = Uri.decode(keyValue[0]).toLowerCase();
                    final String value = keyValue.length > 1 ? Uri.decode(keyValue[1]) : null;
                    params.put(key, value);
                }
            }
        }
    }
}
