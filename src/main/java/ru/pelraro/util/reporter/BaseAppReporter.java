/*
 * Shared base for reporters that show a short message to the user. A reporter keeps the
 * application context and its activity lifecycle handler and passes both to each builder it
 * creates. A builder collects text, duration, an optional snackbar host and two flags. Its show
 * tries the host that was set, then the snackbar of the current top activity, and then a toast.
 */
package ru.pelraro.util.reporter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.uikit.reporter.Period;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;

public abstract class BaseAppReporter<T extends ErrorBuilder> {
    private final Context context;
    private final ActivityLifecycleHandler lifecycleHandler;

    public BaseAppReporter(@NonNull Context context) {
        this.context = context;
        // The context must be the application object itself, or this cast throws
        // ClassCastException.
        this.lifecycleHandler = ((MailApplication) context).getLifecycleHandler();
    }

    @NonNull
    public abstract T createBuilder();

    public Context getContext() {
        return context;
    }

    public ActivityLifecycleHandler getLifecycleHandler() {
        return lifecycleHandler;
    }

    /**
     * Runs against the activity the lifecycle handler reports as current. It returns false when no
     * activity is tracked, when the reference has been cleared or when the activity can't show
     * snackbars, so the caller can fall back.
     */
    private static class ShowOnTopAction implements ActivityLifecycleHandler.ActivityAction<Boolean> {
        private final SnackbarParams params;

        private ShowOnTopAction(SnackbarParams params) {
            this.params = params;
        }

        @Override
        public Boolean perform(@Nullable WeakReference<Activity> current) {
            if (current == null) {
                return false;
            }
            Activity activity = current.get();
            if (activity instanceof SnackbarUpdater) {
                return ((SnackbarUpdater) activity).showSnackbar(params);
            } else {
                return false;
            }
        }
    }

    /**
     * The self-typed parameter lets inherited setters return the subclass type, which is how
     * AppErrorReporter's builder can offer disableSound in the same chain.
     */
    public static class BaseBuilder<T extends ErrorBuilder<T>> implements ErrorBuilder<T> {
        private final Context context;
        private final ActivityLifecycleHandler handler;
        private Period period = Period.SHORT.INSTANCE;
        private String text = null;
        private SnackbarUpdater updater = null;
        private boolean forceToast = false;
        private boolean suppressFallback = false;

        public BaseBuilder(Context context, ActivityLifecycleHandler handler) {
            this.context = context;
            this.handler = handler;
        }

        /**
         * Reads the field once into a local, so the null check and the call use the same updater.
         */
        private boolean isShownInSnackbar(SnackbarParams params) {
            SnackbarUpdater currentUpdater = this.updater;
            return currentUpdater != null && currentUpdater.showSnackbar(params);
        }

        private boolean isShownOnTop(SnackbarParams params) {
            return handler.runOnTopActivity(new ShowOnTopAction(params));
        }

        @Override
        public void show() {
            SnackbarParams params = new SnackbarParams().setMessage(text).setDuration(period.getDuration(context));

            // The analytics event is sent on every show, even when text is null and nothing is
            // displayed.
            MailAppDependencies.analytics(context).sendUserAppReport();
            // The condition short-circuits. With forceToast set, no snackbar is tried. Otherwise
            // the top activity is tried only if the set updater declined, and withoutFallback
            // leaves the message unshown when both decline.
            if (text != null) {
                // Falls back to a toast when no snackbar could show the message
                if (forceToast || (!isShownInSnackbar(params) && !isShownOnTop(params) && !suppressFallback)) {
                    Toast.makeText(context, text, period.getToastLength()).show();
                }
            }
        }

        @Override
        public T asToast() {
            forceToast = true;
            return self();
        }

        @Override
        public T withoutFallback() {
            suppressFallback = true;
            return self();
        }

        @Override
        public T setFormattedText(int formattingResResource, @NonNull Object... args) {
            // The text is resolved now with the builder's context, so args are formatted when set,
            // not when shown.
            text = context.getString(formattingResResource, args);
            return self();
        }

        @Override
        public T setPeriod(Period period) {
            this.period = period;
            return self();
        }

        @Override
        public T setUpdater(SnackbarUpdater newHolder) {
            this.updater = newHolder;
            return self();
        }

        @Override
        public T setText(String text) {
            this.text = text;
            return self();
        }

        @Override
        public T setTextResource(int text) {
            this.text = context.getString(text);
            return self();
        }

        @Override
        public T setLongPeriod() {
            return setPeriod(Period.LONG.INSTANCE);
        }

        // Returns this builder typed as the concrete subclass for call chaining
        protected T self() {
            @SuppressWarnings("unchecked") final T t = (T) this;
            return t;
        }
    }

}
