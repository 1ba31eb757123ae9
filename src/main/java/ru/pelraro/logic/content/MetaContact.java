/*
 * Turns a JSON string into contact fields. Each value is cut to a bounded length, and a leading
 * "mailto:" is removed from the email. When the JSON cannot be parsed, the error is logged and a
 * contact with every field null is returned. Otherwise each field holds the key's string, or the
 * "" default passed to JsonUtils.optString.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.JsonUtils;

@LogConfig(logLevel = Level.D, logTag = "MailFooter")
public class MetaContact {
    private static final Log log = Log.getLog(MetaContact.class);

    @Nullable
    private String telephone;

    @Nullable
    private String about;

    @Nullable
    private String faxNumber;

    @Nullable
    private String address;

    @Nullable
    private String url;

    @Nullable
    private String name;

    @Nullable
    private String email;

    private static final int MAX_ALLOWED_LENGTH = 100;

    /**
     * A string shorter than 100 characters is kept as it is; a string of 100 or more is cut to its
     * first 100 characters and "..." is added, so a 100-character value comes back with 103.
     */
    private static String limitLength(String strToLimit) {
        return strToLimit.length() < MAX_ALLOWED_LENGTH ? strToLimit : strToLimit.substring(0, MAX_ALLOWED_LENGTH) + "...";
    }

    public static MetaContact parse(String meta) {
        MetaContact contact = new MetaContact();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(meta);
        } catch (JSONException e) {
            log.d("error, when parsing contact", e);
            // Returns early with every field still null, which is why all the getters are marked
            // nullable.
            return contact;
        }

        contact.telephone = limitLength(JsonUtils.optString(jsonObject, "telephone", ""));
        contact.about = limitLength(JsonUtils.optString(jsonObject, "about", ""));
        contact.faxNumber = limitLength(JsonUtils.optString(jsonObject, "faxNumber", ""));
        contact.address = limitLength(JsonUtils.optString(jsonObject, "address", ""));
        contact.url = limitLength(JsonUtils.optString(jsonObject, "url", ""));
        contact.name = limitLength(JsonUtils.optString(jsonObject, "name", ""));
        contact.email = limitLength(JsonUtils.optString(jsonObject, "email", ""));

        if (contact.email.startsWith("mailto:")) {
            contact.email = contact.email.substring(7, contact.email.length());
        }

        return contact;
    }

    @Nullable
    public String getAbout() {
        return about;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getTelephone() {
        return telephone;
    }

    /**
     * The same as getTelephone.
     */
    @Nullable
    public String getPhone() {
        return getTelephone();
    }
}
