/*
 * Shows a welcome screen with the account login taken from the hosting WelcomeActivity, a done
 * button, and an add-account button shown only when the configuration allows it. Each path ends by
 * setting a result on the activity and finishing it: done gives RESULT_OK, add-account gives 2,
 * and returning from the account chooser with OK or cancel also gives RESULT_OK.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.welcome.WelcomeActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "WelcomeFragment", logLevel = Level.D)
public class WelcomeFragment extends AbstractAccessFragment {

    private void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void onMailResult(RequestCode requestCode, int resultCode, Intent data) {
        super.onMailResult(requestCode, resultCode, data);
        // Despite the name, this is true for both OK and cancel; any other result code leaves the
        // screen open.
        boolean accountAddCancelled = resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED;
        if (accountAddCancelled && requestCode == RequestCode.ADD_ACCOUNT_FROM_CHOOSER) {
            getActivity().setResult(Activity.RESULT_OK);
            finishActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Configuration configuration = ConfigurationRepository.getRepository(getContext()).getConfiguration();
        View view = inflater.inflate(R.layout.welcome_fragment, container, false);
        TextView loginTextView = view.findViewById(R.id.welcome_account);
        View doneTextView = view.findViewById(R.id.welcome_done);
        doneTextView.setOnClickListener(new DoneClickListener());
        View addAccountView = view.findViewById(R.id.welcome_add_account);
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        addAccountView.setVisibility(configuration.isAddAccountAllowed() ? View.VISIBLE : View.GONE);
        addAccountView.setOnClickListener(new AddAccountClickListener());
        // The cast requires the host to be a WelcomeActivity; any other host throws
        // ClassCastException.
        loginTextView.setText(((WelcomeActivity) getActivity()).getAccountLogin());
        return view;
    }

    private class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            getActivity().setResult(Activity.RESULT_OK);
            finishActivity();
        }
    }

    private class AddAccountClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // result code asking the welcome screen to add a new account
            getActivity().setResult(2);
            // An analytics event is logged before the activity finishes.
            MailAppDependencies.analytics(getContext()).feedbackActionSend();
            finishActivity();
        }
    }
}
