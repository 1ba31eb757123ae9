package ru.pelraro.logic.content;

/**
 * An operation on the mailbox whose editor result is handed over at once, to the target fragment
 * or to the dialog result receiver it was built for.
 */
public interface ImmediatelyMailboxContextOperation {

    void sendEditorResult();
}
