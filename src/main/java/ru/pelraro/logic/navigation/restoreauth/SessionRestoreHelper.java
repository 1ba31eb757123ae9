package ru.pelraro.logic.navigation.restoreauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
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

    /**
     * The last saved point, null when none was saved or it can no longer be read.
     */
    @Nullable
    public ReturnParams load() {
        String saved = getPreferences().getString(KEY_RETURN_PARAMS, null);
        if (saved == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)))) {
            Object params = in.readObject();
            return params instanceof ReturnParams ? (ReturnParams) params : null;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            LOG.e("Can't read the restore point", e);
            return null;
        }
    }

    public void clear() {
        getPreferences().edit().remove(KEY_RETURN_PARAMS).remove(KEY_SAVED_AT).apply();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
