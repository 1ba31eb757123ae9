/*
 * Asks the user to confirm a web sign-in and, on confirm, navigates to the link stored in the
 * popup's arguments. newInstance keeps the given bundle as the arguments. The login read from them
 * fills the message and is also passed on to the navigation, so the bundle must carry both keys
 * before the popup is shown, or requireArguments and the reads below see nothing.
 */
package ru.pelraro.ui.auth.qr.popup;

import android.app.Activity;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.PendingActionObserver;
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor;
import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.auth.qr.LeelooPopupDialog;
import ru.pelraro.utils.Locator;

/**
 * Asks whether to sign in on the web with the chosen account ("account_login") by the scanned QR
 * code; confirming opens the code's link ("extra_url") in that account's session.
 */
public class QrWebLoginConfirmPopup extends LeelooPopupDialog {

    public static QrWebLoginConfirmPopup newInstance(Bundle extras) {
        QrWebLoginConfirmPopup popup = new QrWebLoginConfirmPopup();
        popup.setArguments(extras);
        return popup;
    }

    private String getLogin() {
        return requireArguments().getString("account_login");
    }

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.qr_web_login_title);
    }

    @Override
    protected CharSequence getMessage() {
        return getString(R.string.qr_web_login_message, getLogin());
    }

    @Override
    protected CharSequence getFirstButtonText() {
        return getString(R.string.qr_web_login_confirm);
    }

    @Override
    protected CharSequence getSecondButtonText() {
        return getString(com.vk.qr.R.string.cancel);
    }

    @Override
    protected void onFirstButtonClick() {
        Activity activity = requireActivity();
        // The login goes into the executor's extras before navigation, so the pending action the
        // navigator returns, run through this executor, can read which account to use; its result
        // is observed on the main thread.
        ContextExecutor<Activity> executor = new ActivityContextExecutor(activity);
        executor.getExtras().putString("account_login", getLogin());
        Locator.from(activity).locate(Navigator.class).navigate(requireArguments().getString("extra_url"))
                .observe(Schedulers.mainThread(), new PendingActionObserver(executor));
        // The popup closes without waiting for the navigation's result.
        dismiss();
    }

    @Override
    protected void onSecondButtonClick() {
        // Cancel only closes the popup.
        dismiss();
    }
}
