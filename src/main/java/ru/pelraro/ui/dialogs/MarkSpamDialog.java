/*
 * Asks the user to confirm marking items as spam and logs every interaction to analytics. The
 * title, description, EditorFactory and analytics tag are stored in the fragment arguments.
 * Showing, cancelling, outside dismissal and the positive button each report an event with the
 * stored tag. On confirmation the dialog adds a MarkSpamCompleteDialog that runs the command. That
 * dialog gets this dialog's target fragment and a request code taken from EntityAction.SPAM for
 * the edited entity, so the result goes straight to that target.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MarkSpamAddressbookDialog", logLevel = Level.D)
public class MarkSpamDialog extends RepeatingDialog {

    private static final Log log = Log.getLog(MarkSpamDialog.class);

    /**
     * Analytics is looked up on every call through requireContext, so it works only while the
     * fragment is attached.
     */
    private MailAppAnalytics analytics() {
        return MailAppDependencies.analytics(requireContext());
    }

    /**
     * Builds the base bundle with RepeatingDialog's builder, then adds "message" and
     * "analyticsTag", which getMessage and getAnalyticsTag read back.
     */
    protected static Bundle createArguments(@StringRes int titleId, String description, EditorFactory editorFactory, String analyticsTag) {
        Bundle args = RepeatingDialog.newBundleBuilder().setTitle(titleId).setEditorFactory(editorFactory).build();
        args.putString("message", description);
        args.putString("analyticsTag", analyticsTag);
        return args;
    }

    public static MarkSpamDialog newInstance(String description, EditorFactory editorFactory, String analyticsTag) {
        MarkSpamDialog dialog = new MarkSpamDialog();
        dialog.setArguments(createArguments(R.string.mapp_mark_spam_dialog_title, description, editorFactory, analyticsTag));
        return dialog;
    }

    @Override
    protected String getMessage() {
        return requireArguments().getString("message");
    }

    @Override
    public boolean isCheckBoxVisible() {
        return false;
    }

    @Override
    protected void onCancelAction() {
        // The base cancel handling runs first, then the cancel event is logged with this dialog's
        // tag.
        super.onCancelAction();
        analytics().showDefinitelySpamCancelAction(getAnalyticsTag());
    }

    @Override
    protected void onPositiveAction() {
        // The base positive handling runs first, then the OK event is logged with this dialog's
        // tag.
        super.onPositiveAction();
        analytics().showDefinitelySpamOkAction(getAnalyticsTag());
    }

    @Override
    protected void onConfirmed() {
        // The completion dialog reuses this dialog's EditorFactory, and the request code depends
        // on the edited entity through EntityAction.SPAM.
        ResultReceiverDialog dialog = MarkSpamCompleteDialog.newInstance(getEditorFactory());
        dialog.setTargetWithRequestCode(getTargetFragment(), EntityAction.SPAM.getCode(getEditorEntity()));
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, where a plain commit would throw.
        getFragmentManager().beginTransaction()
                .add(dialog, "MarkSpamComplete").commitAllowingStateLoss();
    }

    protected String getAnalyticsTag() {
        return requireArguments().getString("analyticsTag");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The show event is logged each time the fragment is attached, which happens again if the
        // fragment is recreated.
        analytics().showDefinitelySpamShowEvent(getAnalyticsTag());
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        // Reported as a click-outside action after the base cancel handling.
        analytics().showDefinitelySpamClickOutsideAction(getAnalyticsTag());
    }
}
