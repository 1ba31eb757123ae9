/*
 * Compose screen for sending shared content to oneself. On first creation it sends at once, and it
 * tells the hosting activity through MyselfMailListener when the flow ends. The end is signalled
 * on a send request, a validation failure, a cancelled progress screen or the save-draft dialog.
 * If no activity is attached at that moment, the notice is kept in pendingListenerCall, survives
 * instance-state saves, and is delivered on the next onAttach.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MySelfMailFragment", logLevel = Level.D)
@AndroidEntryPoint
public class MySelfMailFragment extends Hilt_MySelfMailFragment {

    private static final Log LOG = Log.getLog(MySelfMailFragment.class);

    /**
     * True while a finish notice is still owed to an activity that was not attached at the time.
     */
    private boolean pendingListenerCall = false;

    public interface MyselfMailListener {
        void onMyselfMailFinished();
    }

    public static MySelfMailFragment newInstance(NewMailParameters newMailParameters,
                                                 MailAppAnalytics analytics) {
        MySelfMailFragment fragment = new MySelfMailFragment();
        // Opens in the share-with-myself mode, requesting the HTML and plain-text content types.
        final Bundle arguments = FilledMailFragment.buildArguments(newMailParameters,
                WayToOpenNewEmail.SHARE_WITH_MYSELF, analytics,
                SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT);
        LOG.d("Attachments size: " + newMailParameters.getAttachments().size());
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    protected boolean hasEditableAttachments() {
        return true;
    }

    @Override
    public void onValidationFailed(UserDataValidator.Result firstErrorResult) {
        // The listener is told first, and only then does the base class report the error.
        notifyListenerSent();
        super.onValidationFailed(firstErrorResult);
    }

    private void notifyListenerSent() {
        // The hosting activity must implement MyselfMailListener, or this cast throws. A null
        // activity means the fragment is detached, so the call is deferred.
        MyselfMailListener listener = (MyselfMailListener) getActivity();
        if(listener == null) {
            pendingListenerCall = true;
        } else {
            listener.onMyselfMailFinished();
        }
    }

    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        // Result code 0 is Activity.RESULT_CANCELED, so a cancelled progress screen ends the flow;
        // every other result goes to the base class.
        if(RequestCode.PROGRESS.equals(requestCode) && resultCode == 0) {
            notifyListenerSent();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(pendingListenerCall) {
            // The flag is cleared before notifying, so the deferred notice is delivered only once.
            pendingListenerCall = false;
            notifyListenerSent();
        }
    }

    @Override
    protected void onSendRequested() {
        notifyListenerSent();
        super.onSendRequested();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.d("onCreate");
        if(savedInstanceState != null) {
            // Restores a notice that was still owed before the fragment was recreated.
            pendingListenerCall = savedInstanceState.getBoolean("send_show_mail_fragment", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("send_show_mail_fragment", pendingListenerCall);
    }

    @Override
    protected void restoreArguments(final Bundle instanceState) {
        super.restoreArguments(instanceState);
        // Null state means a fresh start rather than a restore, so the message is sent once
        // without waiting for input. The analytics event below is recorded on both paths.
        if(instanceState == null) {
            sendMessage(false);
        }
        MailAppDependencies.analytics(getContext()).mailToMyselfActionSend();
    }

    @Override
    public void showSaveDraftDialog() {
        ((MyselfMailListener) getActivity()).onMyselfMailFinished();
        super.showSaveDraftDialog();
    }
}
