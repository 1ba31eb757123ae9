/*
 * Runs the screen for deleting the signed-in mail account: it shows the account's login, name and
 * avatar, and offers deletion, a code input, a call request and a contact-support link. It acts as
 * the View of DeleteAccountViewModel. User actions go to the view model with the account login:
 * typed code, call requests and a confirmed delete. The view model calls back the overridden
 * methods to switch sections on or off, set the info text, run the countdown, show errors or a
 * loading dialog, and finish or go to login. onCreate must run before onCreateView, because
 * initAccountInfo reads accountManager and the listeners use viewModel. The login taken from the
 * host activity's intent is shared by every step.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.ui.BackgroundFromNetworkSetter;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.AlertResultReceiverDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.SimpleProgressDialog;
import ru.pelraro.ui.fragments.view.CounterTextView;
import ru.pelraro.ui.writemail.FeedbackActivity;
import ru.pelraro.uikit.reporter.ErrorReporter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "DeleteAccountFragment")
@AndroidEntryPoint
public class DeleteAccountFragment extends Hilt_DeleteAccountFragment implements DeleteAccountViewModel.View {

    /**
     * Passed to obtainViewModel along with this fragment, so the view model is created with this
     * fragment as its View.
     */
    private static final Log logger = Log.getLog(DeleteAccountFragment.class);

    /**
     * Set in onCreate; every user action in this class is forwarded to it together with
     * accountLogin.
     */
    private DeleteAccountViewModel viewModel;

    /**
     * Filled by Hilt before onCreateView runs, which already uses it to log the screen view.
     */
    @Inject
    MailAppAnalytics mAnalytics;

    @Inject
    ErrorReporter mErrorReporter;

    @Inject
    ImageLoaderRepository mImageLoaderRepository;

    /**
     * All looked up in onCreateView, so any View callback from the view model that touches them
     * relies on the view having been created.
     */
    private View deleteAccountView, deleteAccountButton, requestCallView, requestCallButton, contactSupportView, contactSupportButton, codeLayout;
    private CounterTextView infoCounterLabel;
    private EditText codeText;

    private AccountManager accountManager;
    /**
     * Read from the host activity's "account_login" extra; it keys the AccountManager lookups and
     * every view model call, and is handed on to the login screen.
     */
    private String accountLogin;

    /**
     * Needs accountManager from onCreate; the login is shown as is, while the name and the avatar
     * come from the account's stored user data.
     */
    private void initAccountInfo(View layout) {
        final ImageView avatar = layout.findViewById(R.id.account_avatar);
        final TextView login = layout.findViewById(R.id.account_email);
        accountLogin = getActivity().getIntent().getStringExtra("account_login");
        login.setText(accountLogin);
        final TextView nameTextView = layout.findViewById(R.id.account_name);
        // Both name parts come from AccountManager user data for the "com.my.mail" account type. A
        // missing part is treated as empty, so the name is only hidden when both
        // parts come back missing or empty.
        final String name = getFullName(accountLogin);
        if (TextUtils.isEmpty(name)) {
            nameTextView.setVisibility(View.GONE);
        } else {
            nameTextView.setText(name);
            nameTextView.setVisibility(View.VISIBLE);
        }

        // Uses the same account type as getFullName; the first name alone, possibly null, is what
        // the avatar loader receives.
        final Account account = new Account(accountLogin, "com.my.mail");
        final String firstName = accountManager.getUserData(account, "account_key_first_name");
        mImageLoaderRepository.getImageLoader(accountLogin).loadAvatar(avatar, firstName, getActivity(), null);
    }

    private String getFullName(String accountLogin) {
        final Account account = new Account(accountLogin, "com.my.mail");
        final String firstName = accountManager.getUserData(account, "account_key_first_name");
        final String lastName = accountManager.getUserData(account, "account_key_last_name");
        // For example, first name null and last name "Petrov" gives " Petrov", which trim turns
        // into "Petrov"; both present gives "Ivan Petrov".
        return ((firstName == null ? "" : firstName) + ' ' + (lastName == null ? "" : lastName)).trim();
    }

    /**
     * Finishes the whole host activity rather than popping this fragment; both the toolbar back
     * arrow and finishScreen end up here.
     */
    private void closeScreen() {
        requireActivity().finish();
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initToolbar(View layout) {
        final Toolbar toolbar = (Toolbar) layout.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.delete_account);
        toolbar.setNavigationOnClickListener(this::onBackButtonClick);
    }

    /**
     * Must run after the view lookups in onCreateView, since it attaches to those fields.
     */
    private void setupListeners() {
        codeText.addTextChangedListener(textWatcher);
        deleteAccountButton.setOnClickListener(this::onDeleteButtonClick);
        requestCallButton.setOnClickListener(this::onConfirmButtonClick);
        contactSupportButton.setOnClickListener(this::onContactSupportClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be set here, before onCreateView, because initAccountInfo reads user data through
        // it.
        accountManager = AccountManager.get(getActivity().getApplicationContext());
        viewModel = ViewModelObtainerKt.obtainViewModel(this, DeleteAccountViewModel.class, this, logger);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.delete_account_fragment, null);
        deleteAccountView = layout.findViewById(R.id.delete_account_view);
        infoCounterLabel = layout.findViewById(R.id.info_counter_label);
        codeLayout = layout.findViewById(R.id.code_layout);
        codeText = layout.findViewById(R.id.code_text);
        requestCallView = layout.findViewById(R.id.request_call_view);
        contactSupportView = layout.findViewById(R.id.contact_support_view);
        deleteAccountButton = layout.findViewById(R.id.delete_account_btn);
        requestCallButton = layout.findViewById(R.id.request_call_button);
        contactSupportButton = layout.findViewById(R.id.contact_support_button);
        // Order matters: the toolbar, account info and listeners all use the views looked up just
        // above.
        initToolbar(layout);
        initAccountInfo(layout);
        setupListeners();

        BackgroundFromNetworkSetter
                .create(requireContext(), (ImageView) layout.findViewById(R.id.picture_background), R.color.bg_placeholder)
                .apply();

        // Logged on each view creation, so a recreated view logs the event again.
        mAnalytics.onDeleteAccountView();
        return layout;
    }

    /**
     * Only afterTextChanged acts: it sends the whole current text on every edit. That includes the
     * empty string caused by clearCodeInput's setText("").
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            viewModel.onCodeChanged(accountLogin, editable.toString());
        }
    };

    private void onBackButtonClick(View v) {
        closeScreen();
    }

    private void onDeleteButtonClick(View v) {
        showDeleteDialog();
    }

    /**
     * The request-call button only asks the view model for a call; waits and errors come back
     * through the View methods.
     */
    private void onConfirmButtonClick(View v) {
        viewModel.requestCall(accountLogin);
    }

    /**
     * Opens the feedback screen first, then records the support click.
     */
    private void onContactSupportClick(View v) {
        startActivity(new Intent(getActivity(), FeedbackActivity.class));
        mAnalytics.onSupportButtonClick();
    }

    @Override
    public void focusCodeInput() {
        // The keyboard request is posted so it runs after the focus change has been handled;
        // otherwise showSoftInput may find codeText not yet focused.
        codeText.requestFocus();
        codeText.post(this::showKeyboard);
    }

    private void showKeyboard() {
        getInputMethodManager().showSoftInput(codeText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void clearCodeInput() {
        codeText.setText("");
    }

    /**
     * Hands the given state back to the view model as the counter's result; reached through the
     * static onStateChanged bridge.
     */
    private void onStateChange(DeleteAccountState deleteAccountState) {
        viewModel.onCounterComplete(deleteAccountState);
    }

    @Override
    public void showRequestCallInfo() {
        infoCounterLabel.setText(R.string.request_call_info);
    }

    @Override
    public void showNoInternetDeleteConfirm() {
        showError(R.string.no_internet_delete_account_confirm);
    }

    @Override
    public void showDeleteAccountInfo() {
        infoCounterLabel.setText(R.string.delete_account_info);
    }

    @Override
    public void setDeleteAccountViewVisible(boolean visible) {
        deleteAccountView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startCounter(int timeSeconds, @NotNull DeleteAccountState onCounterCompleteState) {
        // The completion listener is replaced on every call, but the countdown only restarts when
        // not already running. A second call during a countdown keeps the remaining time but
        // changes the state reported at the end.
        infoCounterLabel.setCompleteListener(new DeleteAccountCompleteListener(this, onCounterCompleteState));
        if (infoCounterLabel.getStatus() != CounterTextView.Status.RUNNING) {
            infoCounterLabel.startCounter(timeSeconds);
        }
    }

    @Override
    public void stopCounter() {
        infoCounterLabel.stop();
    }

    @Override
    public void setContactSupportVisible(boolean visible) {
        contactSupportView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishScreen() {
        closeScreen();
    }

    @Override
    public void showNoInternetRequestCall() {
        showError(R.string.no_internet_request_call);
    }

    @Override
    public void showAccountDeleted() {
        Toast.makeText(requireActivity(), R.string.account_deleted, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showCodeWait() {
        infoCounterLabel.setWaitText(R.string.code_wait);
    }

    @Override
    public void showRequestCallWait() {
        infoCounterLabel.setWaitText(R.string.request_call_wait);
    }

    @Override
    public void setCodeLayoutVisible(boolean visible) {
        codeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showDeleteDialog() {
        // The dialog targets this fragment with DELETE_DIALOG, so the user's answer arrives in
        // onMailResult; the message is formatted with the account login.
        AlertResultReceiverDialog dialog = AlertResultReceiverDialog.newInstanceWithText(getString(R.string.delete_account),
                getString(R.string.delete_account_message, accountLogin));
        dialog.setTargetWithRequestCode(this, RequestCode.DELETE_DIALOG);
        dialog.show(getParentFragmentManager(), "delete_dialog");
    }

    private void showError(@StringRes int text) {
        mErrorReporter.createBuilder()
                .setTextResource(text)
                .show();
    }

    @Override
    public void onMailResult(RequestCode requestCode, int resultCode, Intent dataIntent) {
        // Deletion starts only on a confirmed DELETE_DIALOG result; a cancel or any other request
        // code is ignored.
        if (requestCode == RequestCode.DELETE_DIALOG && resultCode == Activity.RESULT_OK) {
            viewModel.deleteAccount(accountLogin);
        }
    }

    @Override
    public void showNoInternetDelete() {
        showError(R.string.no_internet_delete_account);
    }

    @Override
    public void showLoading() {
        // The tag lookup keeps at most one loading dialog. executePendingTransactions commits the
        // show at once, so an immediate hideLoading or second showLoading finds it by tag.
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        ProgressDialogFragment dialog = (ProgressDialogFragment) fragmentManager.findFragmentByTag("loading_progress_dialog");
        if (dialog == null || !dialog.isShowing()) {
            new SimpleProgressDialog().show(fragmentManager, "loading_progress_dialog");
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void hideLoading() {
        final FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        final ProgressDialogFragment progressDialog = (ProgressDialogFragment) fragmentManager.findFragmentByTag("loading_progress_dialog");
        if (progressDialog != null && progressDialog.isShowing()) {
            // Allowing state loss lets hiding happen even after the activity has saved its state,
            // where a plain dismiss would throw.
            progressDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showContactSupportInfo() {
        infoCounterLabel.setText(R.string.contact_support_info);
    }

    @Override
    public void setRequestCallVisible(boolean visible) {
        requestCallView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void navigateToLogin() {
        // Opens the splash screen with the logout action and the deleted login; the two flags
        // clear the existing task, so Back cannot return to this account's screens.
        Intent intent = SplashScreenActivity.createIntent(getActivity());
        intent.putExtra("account_login", accountLogin);
        intent.setAction("ru.pelraro.mailapp.ACTION_LOGOUT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showDeleteAccountError(int errorUserText, String analyticsName) {
        // The user sees the string resource, while analytics gets the separate error name.
        showError(errorUserText);
        mAnalytics.deleteAccountError(analyticsName);
    }

    /**
     * Entry points of the fragment's listener and runnable classes.
     */
    static void onBackClicked(DeleteAccountFragment fragment, View v) {
        // Each bridge only forwards to the matching private handler, so behavior changes belong in
        // those handlers.
        fragment.onBackButtonClick(v);
    }

    static void onDeleteButtonClicked(DeleteAccountFragment fragment, View v) {
        fragment.onDeleteButtonClick(v);
    }

    static void onConfirmButtonClicked(DeleteAccountFragment fragment, View v) {
        fragment.onConfirmButtonClick(v);
    }

    static void onContactSupportClicked(DeleteAccountFragment fragment, View v) {
        fragment.onContactSupportClick(v);
    }

    static void onStateChanged(DeleteAccountFragment fragment, DeleteAccountState state) {
        fragment.onStateChange(state);
    }

    static void onShowKeyboardRequested(DeleteAccountFragment fragment) {
        fragment.showKeyboard();
    }
}
