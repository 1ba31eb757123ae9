package ru.pelraro.ui.dialogs;

import com.my.mail.R;

/**
 * Asks for confirmation before leaving feedback; discarding needs no cleanup.
 */
public class FeedbackClosingDialog extends BaseClosingDialog {

    @Override
    int getMessageResId() {
        return R.string.mailbox_create_new_cancel_confirm;
    }

    @Override
    int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    void onDiscard() {

    }

    @Override
    void finishActivity() {
        // Throws if the dialog is no longer attached to an activity.
        getActivity().finish();
    }
}
