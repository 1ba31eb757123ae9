package ru.pelraro.data.cmd.server;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.MetaThreadEnableState;

/**
 * The account's user data as the service gives it: the names, the email, the avatar and the
 * phone, and whether the account uses the old threads and which meta-threads it has on.
 */
public class GetUserDataResult {

    private final String firstName;
    private final String lastName;
    private final String nick;
    private final String email;
    private final String avatarUrl;
    private final String phone;
    private final long birthday;
    private final boolean phoneVerified;
    private final boolean legacyThreadsEnabled;
    private final List<MetaThreadEnableState> metaThreads;

    public GetUserDataResult(String firstName, String lastName, String nick, String email, String avatarUrl,
                             String phone, long birthday, boolean phoneVerified,
                             boolean legacyThreadsEnabled, @NonNull List<MetaThreadEnableState> metaThreads) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.nick = nick;
        this.email = email;
        this.avatarUrl = avatarUrl;
        this.phone = phone;
        this.birthday = birthday;
        this.phoneVerified = phoneVerified;
        this.legacyThreadsEnabled = legacyThreadsEnabled;
        this.metaThreads = metaThreads;
    }

    /**
     * Reads the body of the answer: {"first_name", "last_name", "nick", "email", "avatar", "phone",
     * "birthday" (ms since the epoch; missing: Long.MIN_VALUE, unknown), "phone_verified", "threads": {"legacy_enabled": bool, "meta": [{"category": name, "enabled": bool}, ...]}}; a
     * missing part is empty, no "threads" means the old threads with no meta-threads.
     */
    public static GetUserDataResult parse(JSONObject body) throws JSONException {
        JSONObject threads = body.optJSONObject("threads");
        boolean legacyEnabled = threads == null || threads.optBoolean("legacy_enabled", true);
        List<MetaThreadEnableState> metaThreads = new ArrayList<>();
        JSONArray meta = threads != null ? threads.optJSONArray("meta") : null;
        if (meta != null) {
            for (int i = 0; i < meta.length(); i++) {
                JSONObject state = meta.getJSONObject(i);
                metaThreads.add(new MetaThreadEnableState(state.getString("category"), state.getBoolean("enabled")));
            }
        }
        return new GetUserDataResult(body.optString("first_name"), body.optString("last_name"),
                body.optString("nick"), body.optString("email"), body.optString("avatar"),
                body.optString("phone"), body.optLong("birthday", Long.MIN_VALUE),
                body.optBoolean("phone_verified"), legacyEnabled, Collections.unmodifiableList(metaThreads));
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNick() {
        return nick;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getPhone() {
        return phone;
    }

    public long getBirthday() {
        return birthday;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public boolean isLegacyThreadsEnabled() {
        return legacyThreadsEnabled;
    }

    @NonNull
    public List<MetaThreadEnableState> getMetaThreads() {
        return metaThreads;
    }
}
