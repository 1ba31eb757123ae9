/*
 * Shows a list of mail addresses passed in the fragment arguments under "emails", in an
 * account-picker layout with the my.com logo. A tap on an entry builds an AUTHENTICATE message and
 * hands it to the auth callback. That message carries the chosen address, the password from the
 * arguments, the SMS account type and the MYCOM service. The whole arguments bundle also rides
 * along under extra_bundle. A failed attempt shows the invalid-code text and reports it to
 * analytics.
 */
package ru.pelraro.ui.auth;

import android.accounts.AccountManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseAuthFragment;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.Message;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "MycomAccountPicker")
public class MycomAccountPicker extends BaseAuthFragment {

    /**
     * Built in the constructor, so it already exists when onCreateView wires it to the list.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public MycomAccountPicker() {
        onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The cast holds because the adapter is filled only with the String list from the
                // arguments.
                final String item = (String) parent.getItemAtPosition(position);
                Bundle extras = new Bundle();
                extras.putString(AccountManager.KEY_ACCOUNT_NAME, item);
                extras.putString(AccountManager.KEY_PASSWORD,
                        getArguments().getString("BUNDLE_PARAM_PASSWORD"));
                extras.putString("mailru_accountType", Authenticator.Type.SMS.toString());
                extras.putString("EMAIL_SERVICE_TYPE",
                        EmailServiceResources.MailServiceResources.MYCOM.getService());
                extras.putBundle("extra_bundle", getArguments());
                Message message = new Message(Message.Id.AUTHENTICATE, extras);
                getAuthCallback().onMessageHandle(message);
            }
        };
    }

    private void setupAccountList(View view) {
        Bundle bundle = getArguments();
        // The entries appear in list order, and the list is not copied or filtered.
        ArrayList<String> emails = bundle.getStringArrayList("emails");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.google_accounts_list_item, R.id.google_account_name, emails);
        ListView listView = view.findViewById(R.id.google_accounts_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void showAuthFailedMessage() {
        // Reports the failure as an invalid code, matching the SMS account type sent on tap.
        showErrorMessage(getString(R.string.sms_auth_invalid_code));
        MailAppDependencies.analytics(getContext()).loginMyComErrorInvalidCode();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.google_account_picker_activity, container, false);
        ImageView imageView = rootView.findViewById(R.id.button_login_google);
        // Replaces the header image of the shared picker layout with the my.com logo.
        imageView.setImageResource(R.drawable.logo_mycom);
        setupAccountList(rootView);
        return rootView;
    }
}
