/*
 * Hosts the filter editor in a single fragment container. It picks the login, then shows either
 * the edit fragment for a given filter id or the new-filter fragment, according to the intent's
 * action.
 */
package ru.pelraro.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.EditFilterFragment;
import ru.pelraro.ui.fragments.mailbox.NewFilterFragment;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "NewFilterActivity")
public class NewFilterActivity extends BaseMailActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        StatusBarConfigurator.configure(this);
        // Fragments are added only on first creation; after a recreation the fragment that was
        // restored is kept.
        if (savedInstanceState == null) {
            String login = getDataManager().getMailboxContext().getProfile().getLogin();
            if (getIntent() != null) {
                String accountName = getIntent().getStringExtra("account_name");
                // An account_name extra overrides the active profile's login; a null or empty
                // extra keeps the profile login.
                if (!TextUtils.isEmpty(accountName)) {
                    login = accountName;
                }
                // An action that matches neither string leaves the container empty.
                if (getIntent().getAction().equals(getString(R.string.action_edit_filter))) {
                    String filterId = getIntent().getStringExtra("filter_id");
                    replaceFragment(R.id.fragment_container, EditFilterFragment.newInstance(filterId, login));
                } else if (getIntent().getAction().equals(getString(R.string.action_add_filter))) {
                    replaceFragment(R.id.fragment_container, NewFilterFragment.newInstance(login, getIntent().getStringArrayExtra("from_emails")));
                }
            }
        }
    }
}
