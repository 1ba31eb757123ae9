package ru.pelraro.ui.fragments.mailbox;

/**
 * Bottom reply line of a single opened mail: shown only while a mail is open.
 */
public class BottomLineReplyMessageMenuFragment extends BottomLineReplyMenuFragment {

    @Override
    protected boolean needsOpenMail() {
        return true;
    }
}
