package ru.pelraro.ui.fragments.view.toolbar.base;

import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewProxy;

/**
 * A screen that gives access to the fast reply field of the mail it shows.
 */
public interface FastReplyResolver {

    FastReplyViewProxy createFastReplyProxy();
}
