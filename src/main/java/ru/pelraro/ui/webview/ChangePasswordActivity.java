package ru.pelraro.ui.webview;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The password page of the account chosen in ChooseAccountActivity (CHANGE_PASSWORD), shown as the
 * other authorized account pages are; it has an injector of its own.
 */
@AndroidEntryPoint
public class ChangePasswordActivity extends Hilt_ChangePasswordActivity {
}
