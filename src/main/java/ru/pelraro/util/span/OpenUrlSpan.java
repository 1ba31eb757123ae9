/*
 * A link span that, when clicked, asks the app's Navigator for an action for its URL and runs that
 * action against the stored context once it arrives on the main thread. It also informs an
 * optional listener. Its drawing only sets the paint's link color, replacing URLSpan's default
 * look, which also underlines.
 */
package ru.pelraro.util.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.executor.AppContextExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

public class OpenUrlSpan extends URLSpan {

    private final String url;
    private final Context appContext;
    @Nullable
    private UrlSelectionListener listener;

    public OpenUrlSpan(@NonNull Context context, @NonNull String url, @Nullable UrlSelectionListener listener) {
        super(url);
        this.url = url;
        appContext = context;
        this.listener = listener;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onUrlSelected(url);
        }
    }

    @Override
    public void onClick(View widget) {
        // Navigation is asynchronous, and a null result means there is nothing to execute.
        final Locator locator = Locator.from(appContext);
        locator.locate(Navigator.class)
                .navigate(url)
                .observe(Schedulers.mainThread(), new SuccessObserver<NavigatorPendingAction>() {
                    @Override
                    public void onDone(NavigatorPendingAction result) {
                        if (result != null) {
                            result.execute(new AppContextExecutor(appContext));
                        }
                    }
                });
        // The listener is notified right away, before the navigation result arrives.
        notifyListener();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
    }

    public interface UrlSelectionListener {
        void onUrlSelected(@NonNull String url);
    }
}
