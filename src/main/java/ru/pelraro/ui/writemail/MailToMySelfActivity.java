/*
 * Composes a mail to oneself from shared intent data, using a dedicated intent processor and
 * MySelfMailFragment. The message container starts hidden with a transparent background, and it is
 * shown on the bg color once the fragment reports it has finished through the listener callback.
 * That visibility flag is saved in the instance state and restored in onCreate, so a recreated
 * activity keeps showing the container.
 */
package ru.pelraro.ui.writemail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.IntentProcessor;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.share.impl.IntentProcessorFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.MySelfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@AndroidEntryPoint
@LogConfig(logTag = "MailToMySelfActivity", logLevel = Level.D)
public class MailToMySelfActivity extends Hilt_MailToMySelfActivity implements MySelfMailFragment.MyselfMailListener {

    private static final Log LOG = Log.getLog(MailToMySelfActivity.class);

    private View messageContainer;
    /**
     * False until onMyselfMailFinished runs; it is restored from the saved state only in onCreate.
     */
    private boolean contentVisible = false;
    
    /**
     * Both the visibility and the background colour come from the flag: true gives VISIBLE on
     * R.color.bg, false gives GONE on a transparent background. messageContainer must already be
     * set.
     */
    private void updateContentVisibility() {
        LOG.d("ContentView visibility: " + contentVisible);
        
        messageContainer.setVisibility(contentVisible ? View.VISIBLE : View.GONE);
        
        int bgColor = ContextCompat.getColor(this,
                contentVisible ? R.color.bg : android.R.color.transparent);
        messageContainer.setBackgroundColor(bgColor);
    }

    @Override
    public void onMyselfMailFinished() {
        // Only the first finish changes anything; later calls find the flag already true and skip
        // the view update.
        if (!contentVisible) {
            contentVisible = true;
            updateContentVisibility();
        }
    }


    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters params, @NonNull WayToOpenNewEmail openedFrom) {
        return MySelfMailFragment.newInstance(params, MailAppDependencies.analytics(getApplicationContext()));
    }

    /**
     * Overrides the base hook so the shared intent is parsed by the mail-to-myself processor built
     * with the application context.
     */
    @Override
    protected IntentProcessor createIntentProcessor() {
        LOG.d("Create MailToMyselfProcessor");
        return IntentProcessorFactory.createMailToMyself(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        LOG.d("onCreate");

        // The lookup follows super.onCreate, which must already have set a layout containing
        // write_message_container, otherwise messageContainer is null and the update below throws.
        messageContainer = findViewById(R.id.write_message_container);
        // A fresh start has saved == null, so the flag is false and the container is hidden; after
        // recreation following a finish, the saved true keeps it visible.
        contentVisible = saved != null && saved.getBoolean("content_visible", false);
        updateContentVisibility();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same "content_visible" key that onCreate reads back.
        outState.putBoolean("content_visible", contentVisible);
    }
}
