/*
 * Base activity for the app's screens. It ties an analytics session to the start/stop cycle and
 * converts raw activity-result codes into RequestCode values. On creation it also guards against
 * extras that cannot be unparcelled.
 */
package ru.pelraro.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InvalidClassException;

import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.analytics.AnalyticsManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "AnalyticActivity")
public abstract class AnalyticActivity extends AppCompatActivity {
    private final static Log log = Log.getLog(AnalyticActivity.class);

    /**
     * Only the action, flags and categories are copied. Data, type, component and extras are
     * dropped, so the copy no longer carries the serialized payload.
     */
    private Intent copyIntent(Intent intent) {
        final Intent copy = new Intent();
        copy.setAction(intent.getAction());
        copy.setFlags(intent.getFlags());
        if (intent.getCategories() != null) {
            for (String c : intent.getCategories()) {
                copy.addCategory(c);
            }
        }
        return copy;
    }

    protected void safelyReadExtras(Intent intent) {
        try {
            if (intent.getExtras() != null) {
                intent.getExtras().keySet(); // unparcels the extras, which may fail on bad serialized data
            }
        } catch (RuntimeException e) {
            // Only a failure caused by InvalidClassException swaps the intent for the stripped
            // copy. Subclasses then see getIntent() without extras. Any other runtime failure is
            // rethrown.
            if (e.getCause() instanceof InvalidClassException) {
                setIntent(copyIntent(intent));
            } else {
                throw e;
            }
        }
    }

    /**
     * Hook for subclasses, with the code already mapped. The default does nothing.
     */
    protected void onRequestResult(RequestCode requestCode, int resultCode, Intent intent) {

    }

    public void applySettingsOrientation() {
        setRequestedOrientation(BaseSettingsActivity.getOrientation(this));
    }

    /**
     * Pairs with onActivityResult. The id sent here comes back as the int that RequestCode.from
     * converts back.
     */
    public void startActivityForRequest(Intent intent, RequestCode requestCode) {
        startActivityForResult(intent, requestCode.id());
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        onRequestResult(RequestCode.from(requestCode), resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.d("onCreate()");
        // Extras are probed right after super.onCreate, before subclasses read them in their own
        // onCreate.
        safelyReadExtras(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsManager.startSession(this);
    }

    @Override
    protected void onStop() {
        // The session ends before super.onStop, which mirrors onStart, where it begins after
        // super.onStart.
        AnalyticsManager.endSession(this);
        super.onStop();
    }
}
