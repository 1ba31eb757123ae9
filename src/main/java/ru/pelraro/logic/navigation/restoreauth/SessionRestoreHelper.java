package ru.pelraro.logic.navigation.restoreauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Keeps the point where the user left an unfinished sign-in or registration, so that the restore
 * notification can bring the user back to it. Only the last saved point is kept, with the time it
 * was saved.
 */
@LogConfig(logLevel = Level.D, logTag = "SessionRestoreHelper")
public class SessionRestoreHelper {

    private static final Log LOG = Log.getLog(SessionRestoreHelper.class);
    static final String PREFS_NAME = "restore_auth_flow";
    static final String KEY_RETURN_PARAMS = "return_params";
    static final String KEY_SAVED_AT = "saved_at";

    private final Context context;

    public SessionRestoreHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void save(ReturnParams params) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(params);
        } catch (IOException e) {
            LOG.e("Can't save the restore point " + params.getName(), e);
            return;
        }
        getPreferences().edit()
                .putString(KEY_RETURN_PARAMS, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP))
                .putLong(KEY_SAVED_AT, System.currentTimeMillis())
                .apply();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
