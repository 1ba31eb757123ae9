package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator;

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FinishableView;

/**
 * The navigator the picker dialog makes for itself: it opens the sources on behalf of the compose
 * fragment that opened the picker, after the dialog has closed.
 */
public class NavigatorImplCompat extends NavigatorImpl {

    public NavigatorImplCompat(AbstractAccessFragment fragment, FinishableView finishableView) {
        super(fragment, finishableView);
    }
}
