/*
 * Runs a task through the request initiator built by WebViewUtil. If the task fails, it shows a
 * long toast with the webview_inflate_failed message and finishes the activity.
 */
package ru.pelraro.ui.webview;

import android.app.Activity;
import android.widget.Toast;

import com.my.mail.R;

import java.util.concurrent.Callable;

import ru.pelraro.ui.fragments.utils.WebViewUtil;
import ru.pelraro.utils.safeutils.Handler;

public class WebViewCreatorWraper {

    private final Activity activity;

    public WebViewCreatorWraper(Activity activity) {
        this.activity = activity;
    }

    public void runAfterInflate(final Runnable runnable) {
        WebViewUtil.createRequestInitiator(activity.getApplicationContext())
                .withTask(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // The runnable is wrapped in a Callable that returns null, because the
                        // initiator takes a Callable.
                        runnable.run();
                        return null;
                    }
                })
                .withErrorHandler(new Handler<Throwable, Void>() {
                    @Override
                    public Void call(Throwable parameter) {
                        // The throwable is not inspected: every error gets the same message and
                        // closes the activity.
                        Toast.makeText(activity.getApplicationContext(), activity
                                .getString(R.string.webview_inflate_failed), Toast.LENGTH_LONG).show();
                        activity.finish();
                        return null;
                    }
                })
                .execute();
    }

}
