/*
 * Confirmation dialog for removing a money transfer from a message. The transaction id and the
 * message type travel in its arguments. On confirmation it asks CommonDataManager to cancel the
 * attached money and returns RESULT_OK with the id. Each stage (shown, canceled, confirmed) is
 * reported to analytics with the message type.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.dialogs.AlertResultReceiverDialog;

public class CancelMoneyTransactionDialog extends AlertResultReceiverDialog {
    public static AlertResultReceiverDialog newInstanceWithText(String transactionId, String messageType) {
        CancelMoneyTransactionDialog dialog = new CancelMoneyTransactionDialog();
        final Bundle arguments = AlertResultReceiverDialog.buildResArgumentsWithButtons(com.my.mail.R.string.cancel_transaction_title,
                com.my.mail.R.string.cancel_transaction_text, com.my.mail.R.string.delete, com.vk.qr.R.string.cancel);
        // The same key carries the id back in the result intent built by sendOkResult.
        arguments.putString("extra_tr_id", transactionId);
        arguments.putString("extra_message_type", messageType);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Keep
    private String getMessageType() {
        // Relies on the arguments set by newInstanceWithText; a dialog created another way has
        // none.
        return getArguments().getString("extra_message_type");
    }

    @Override
    protected boolean shouldShowButtons() {
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog result = super.onCreateDialog(savedInstanceState);
        // Runs on every onCreateDialog call, so a recreated dialog logs another DeletionAttempt.
        MailAppDependencies.analytics(getContext()).moneyTransferCompose("DeletionAttempt", getMessageType());
        return result;
    }

    @Override
    protected void sendCancelResult() {
        super.sendCancelResult();
        MailAppDependencies.analytics(getContext()).moneyTransferCompose("DeletionCanceled", getMessageType());
    }

    @Override
    protected void sendOkResult() {
        String transactionId = getArguments().getString("extra_tr_id");
        CommonDataManager.getInstance(getContext()).cancelAttachMoney(transactionId, null);
        // Unlike sendCancelResult, the superclass version is not called; the result is sent here
        // directly, after the cancel request is made.
        sendResult(Activity.RESULT_OK, new Intent().putExtra("extra_tr_id", transactionId));

        MailAppDependencies.analytics(getContext()).moneyTransferCompose("DeletionConfirmed", getMessageType());
    }
}
