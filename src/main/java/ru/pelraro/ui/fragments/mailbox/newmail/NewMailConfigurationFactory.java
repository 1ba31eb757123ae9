package ru.pelraro.ui.fragments.mailbox.newmail;

import com.my.mail.R;

/**
 * Makes the configuration of the compose screens that show the quoted message in a web view under
 * the form.
 */
public class NewMailConfigurationFactory {

    public NewMailConfiguration create() {
        return new NewMailConfiguration(R.layout.new_mail_fragment);
    }
}
