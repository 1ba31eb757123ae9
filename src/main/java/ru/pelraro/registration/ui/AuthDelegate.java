package ru.pelraro.registration.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * What a sign-in activity does on behalf of the flow that started it: the account type and extra
 * parameters its login screen opens with, the result it keeps for the callers waiting on it, and
 * what happens once a login succeeds or names an account that is already signed in. It is saved
 * with the activity's state.
 */
public interface AuthDelegate extends Parcelable {

    Bundle getExtraAuthParameters(Context context);

    String getAccountType();

    /**
     * Null while no login has finished; then the waiting callers are answered with a cancel.
     */
    Bundle getResult();

    void setResult(Bundle result);

    void onAuthSucceeded(Activity activity, Bundle args);

    void goToAccount(String login, Activity activity);

    void switchToAccount(String login, Activity activity);
}
