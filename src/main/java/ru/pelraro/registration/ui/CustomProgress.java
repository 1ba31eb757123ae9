package ru.pelraro.registration.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.mail.R;
import ru.pelraro.auth.request.ProgressStep;
import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * A progress dialog for sign-in and registration: a text and a bar that runs until the first step
 * is known and then shows the steps done.
 */
public class CustomProgress extends Dialog {

    private final TextView textView;
    private final ProgressBar progressBar;

    public CustomProgress(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_progress);
        textView = findViewById(R.id.custom_progress_text);
        progressBar = findViewById(R.id.custom_progress_bar);
        setCanceledOnTouchOutside(false);
    }

    public TextView getTextView() {
        return textView;
    }

    void showStep(ProgressStep step) {
        progressBar.setIndeterminate(false);
        progressBar.setMax(step.getTotal());
        progressBar.setProgress(step.getStep() - 1);
    }

    /**
     * Steps come from the thread the sign-in runs on; they are shown on the dialog's thread.
     */
    public static class Listener implements ProgressListener<ProgressStep> {

        private final CustomProgress progress;

        public Listener(CustomProgress progress) {
            this.progress = progress;
        }

        @Override
        public void updateProgress(final ProgressStep step) {
            progress.getTextView().post(() -> progress.showStep(step));
        }
    }
}
