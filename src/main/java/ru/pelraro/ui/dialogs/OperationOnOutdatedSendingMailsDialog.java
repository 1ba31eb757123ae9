/*
 * Shows a non-cancellable alert about mails that have waited too long to be sent and lets the user
 * send or delete them. The outdated mail count comes from the arguments. The day count is derived
 * from the configured threshold. Each button calls the matching SendMailService action, dismisses
 * the dialog and logs the choice to analytics.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.uikit.dialog.AlertDialog;

public class OperationOnOutdatedSendingMailsDialog extends AbstractAccessDialogFragment {

    private String buildMessage() {
        // Example: a count of 3 and 3 days give the pluralized text for 3 mails, a space, the
        // pluralized text for 3 days, and a final period.
        int count = getOutdatedMailsCount();
        int days = getOutdatedDays();
        return getResources().getQuantityString(R.plurals.outdated_mail_sendings, count, count) + " " +
                getResources().getQuantityString(R.plurals.outdated_days, days, days) + ".";
    }

    private int getOutdatedDays() {
        long sendToFolderThreshold = ConfigurationRepository.getRepository(getContext())
                .getConfiguration().getOutdatedSendingThreshold();
        // The threshold is in seconds and is truncated to whole days. For example, 259200 gives 3
        // and 129600 gives 1. Anything under 86400 gives 0, which then picks the plural form for
        // 0.
        return (int) TimeUnit.SECONDS.toDays(sendToFolderThreshold);
    }

    private int getOutdatedMailsCount() {
        // Reads "extra_outdated_mails_count", written by newInstance. A missing key yields 0.
        return getArguments().getInt("extra_outdated_mails_count");
    }

    public static OperationOnOutdatedSendingMailsDialog newInstance(int outdatedMailsCount) {
        OperationOnOutdatedSendingMailsDialog dialog = new OperationOnOutdatedSendingMailsDialog();
        Bundle args = new Bundle();
        args.putInt("extra_outdated_mails_count", outdatedMailsCount);
        dialog.setArguments(args);
        return dialog;
    }

    private void discardOutdatedMails() {
        // Deletion is requested first, then the dialog is dismissed, then "discard" is logged.
        SendMailService.deleteOutdatedMails(getContext());
        dismiss();
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.outdateSendingConfirmationAction("discard");
    }

    private void sendOutdatedMails() {
        // Sending is requested first, then the dialog is dismissed, then "send" is logged.
        SendMailService.sendOutdatedMails(getContext());
        dismiss();
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.outdateSendingConfirmationAction("send");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside touches are ignored, so the dialog closes only through one of its
        // two buttons.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle inState) {
        // The neutral button sends the outdated mails and the positive button deletes them. There
        // is no negative button.
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.outdated_mail_sending)
                .setMessage(buildMessage())
                .setNeutralButton(R.string.send_outdated, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendOutdatedMails();
                    }
                })
                .setPositiveButton(R.string.delete_outdated, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        discardOutdatedMails();
                    }
                })
                .create().getDialog();
    }
}
