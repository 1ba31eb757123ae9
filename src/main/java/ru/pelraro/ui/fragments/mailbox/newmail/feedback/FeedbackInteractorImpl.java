/*
 * Builds the device description for the feedback screen and asks DataManager for a debug-data
 * archive. getDeviceInfo fills a string resource with the device name, Android release, app
 * version and connection type, using FeedbackFragment helpers and the application context.
 * collectDebugInfo turns DataManager's two-outcome callback into the single-method
 * DebugInfoListener. It returns DataManager's Cancelable so the caller can stop the archive while
 * it is being made.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.feedback;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import java.io.File;

import com.my.mail.R;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

public class FeedbackInteractorImpl implements FeedbackInteractor {

    private final DataManager dataManager;

    public FeedbackInteractorImpl(DataManager dataManager, SSLCertificatesManager sslCertificatesManager,
                                  ConfigurationRepository configurationRepository) {
        this.dataManager = dataManager;
    }

    /**
     * One line each: device, Android release, app version, connection.
     */
    @NonNull
    @Override
    public String getDeviceInfo() {
        // Using the application context means the resource lookup does not depend on any screen
        // still being alive.
        Context context = dataManager.getApplicationContext();
        // The argument order must match the placeholders in feedback_device_info, or the values
        // end up in the wrong places.
        return context.getString(R.string.feedback_device_info,
                FeedbackFragment.getDeviceName(),
                Build.VERSION.RELEASE,
                context.getString(R.string.app_version),
                FeedbackFragment.getConnectionType(context));
    }

    /**
     * A failed archive is reported as no file, so the feedback goes without it.
     */
    @Override
    public Cancelable collectDebugInfo(final DebugInfoListener listener) {
        return dataManager.makeDebugDataArchive(new DataManager.Callback<DataManager.MakeDebugDataListener>() {
            @Override
            public void handle(DataManager.Call<DataManager.MakeDebugDataListener> call) {
                call.call(new DataManager.MakeDebugDataListener() {
                    @Override
                    public void onDebugDataCreated(File file) {
                        // The file is passed as DataManager gave it, with no check here that it
                        // exists.
                        listener.onDebugInfoCollected(file);
                    }

                    @Override
                    public void onError() {
                        // Turning the error into null keeps the listener to one method. Every
                        // listener must therefore check for null before attaching the file.
                        listener.onDebugInfoCollected(null);
                    }
                });
            }
        });
    }
}
