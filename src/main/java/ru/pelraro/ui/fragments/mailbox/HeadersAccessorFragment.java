package ru.pelraro.ui.fragments.mailbox;

/**
 * Base of the screens that read mail headers through the accessor (the mail lists and the reader
 * that pages through them); the list controllers take it to reach the interactors.
 */
public abstract class HeadersAccessorFragment extends AbstractUndoHandlerFragment {
}
