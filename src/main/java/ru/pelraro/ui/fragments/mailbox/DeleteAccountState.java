package ru.pelraro.ui.fragments.mailbox;

/**
 * The steps of the delete-account screen: the delete button; the offer of a confirmation call;
 * the input of the code the call tells; the advice to contact support once attempts ran out.
 */
public enum DeleteAccountState {
    DELETE,
    REQUEST_CALL,
    ENTER_CODE,
    CONTACT_SUPPORT
}
