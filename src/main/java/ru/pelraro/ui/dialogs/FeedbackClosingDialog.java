/*
 * Closing confirmation that shows the new-mailbox cancel text under the app name. Confirming
 * finishes the host activity; declining does nothing.
 */
package ru.pelraro.ui.dialogs;

import com.my.mail.R;

public class FeedbackClosingDialog extends BaseClosingDialog {

    @Override
    int getMessageRes() {
        return R.string.mailbox_create_new_cancel_confirm;
    }

    @Override
    int getTitleRes() {
        return R.string.app_name;
    }

    @Override
    void onDeclined() {

    }

    @Override
    void onConfirmed() {
        getActivity().finish();
    }
}
