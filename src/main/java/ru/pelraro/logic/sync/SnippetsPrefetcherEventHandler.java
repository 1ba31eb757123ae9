/*
 * Prefetches snippets for a list of message ids. putMessageIds stores the ids in the extras as one
 * JSON array string. prefetch parses that string back into a list and passes it with the mailbox
 * context to the prefetcher.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

public class SnippetsPrefetcherEventHandler extends PrefetcherEventHandler {

    public SnippetsPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
        super(account, prefetcher, extras);
    }

    public static void putMessageIds(Bundle extras, List<String> ids) {
        // The value stored is a String, so getString in prefetch can read it back despite the
        // putSerializable call.
        extras.putSerializable("EXTRA_MSG_IDS", new JSONArray(ids).toString());
    }

    /**
     * Keeps array order; text that is not a JSON array, or an element getString cannot read,
     * throws JSONException.
     */
    private List<String> parseMessageIds(String serializable) throws JSONException {
        List<String> list = new ArrayList<>();
        JSONArray array = new JSONArray(serializable);
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    @Override
    void prefetch(MailboxContext mailboxContext) {
        try {
            List<String> list = parseMessageIds(getExtras().getString("EXTRA_MSG_IDS"));
            getPrefetcher().prefetchSnippets(mailboxContext, list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
