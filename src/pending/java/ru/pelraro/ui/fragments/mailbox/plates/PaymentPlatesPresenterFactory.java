package ru.pelraro.ui.fragments.mailbox.plates;

/**
 * Makes the presenters of the payment plates shown in mail rows and in a read mail. The screens
 * hand it to the list adapter, which passes it to the plates delegate of its rows.
 */
public interface PaymentPlatesPresenterFactory {
}
