/*
 * Parses the service's GET answer into a Result holding the account's contacts in the order the
 * server lists them. All parsing happens in onPostExecuteRequest, and any JSON error there fails
 * the whole request, so a partly read list is never returned.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Fetches the account's address book from the service. The body of the answer lists the contacts:
 * {"contacts": [{"email": ..., "name": ..., "lastname": ..., "nick": ..., "priority": n}, ...]}.
 */
@UrlPath(pathSegments = {"api", "v1", "ab", "contacts"})
public class AddressBookFetchV2 extends GetServerRequest<ServerCommandEmailParams, AddressBookFetchV2.Result> {

    public AddressBookFetchV2(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // A missing "body" object or "contacts" array throws, failing the fetch instead of
            // yielding an empty list; an empty array yields an empty list.
            JSONArray items = new JSONObject(response.getRespString()).getJSONObject("body").getJSONArray("contacts");
            List<Contact> contacts = new ArrayList<>(items.length());
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // Only "email" is required: one contact without it fails the whole fetch. Absent
                // name, lastname or nick stay null, and an absent priority becomes 0.
                contacts.add(new Contact.Builder(item.getString("email"))
                        .setName(item.optString("name", null))
                        .setLastName(item.optString("lastname", null))
                        .setNick(item.optString("nick", null))
                        .setPriority(item.optInt("priority"))
                        .build());
            }
            return new Result(contacts);
        } catch (JSONException e) {
            // Wrapping the JSON error lets the network layer report a bad answer as a failed
            // post-execute step.
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Result {
        private final List<Contact> contacts;

        public Result(List<Contact> contacts) {
            this.contacts = contacts;
        }

        public List<Contact> getContacts() {
            return contacts;
        }
    }
}
