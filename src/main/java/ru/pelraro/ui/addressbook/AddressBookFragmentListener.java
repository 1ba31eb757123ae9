package ru.pelraro.ui.addressbook;

import android.app.Activity;

import ru.pelraro.ui.addressbook.model.ContactViewState;

/**
 * The host of the address book: told of a contact chosen or called, and of the mail-to-myself row.
 * The activity is the one the row was tapped in (null when none is found).
 */
public interface AddressBookFragmentListener {

    void onCallContact(ContactViewState contactViewState, Activity activityForRuleCheck);

    void onContactSelected(ContactViewState contactViewState, Activity activityForRuleCheck);

    void onMailToMyselfClicked();
}
