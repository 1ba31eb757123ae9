package ru.pelraro.ui.fragments.mailbox;

/**
 * Floating reply menu of a single opened mail: shown only while a mail is open.
 */
public class ReplyMessageMenuFragment extends ReplyMenuFragment {

    @Override
    protected boolean needsOpenMail() {
        return true;
    }
}
