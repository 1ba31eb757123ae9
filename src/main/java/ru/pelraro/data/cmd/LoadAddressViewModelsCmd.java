/*
 * Parses an address line into bubble models. onExecute tokenizes the term as RFC 822 addresses
 * and, for each token that has an email, asks isInAddressBook whether the contacts DAO holds that
 * email for the login. A missing DAO, a null term or a failed query never fails the command; each
 * only yields fewer or unknown addresses. Params compare by login and term.
 */
package ru.pelraro.data.cmd;

import android.content.Context;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.util.log.Log;

/**
 * Makes the address bubbles of an address line ("Name <a@b>, c@d"): one per address with an
 * email, with the name it came with. An address the account's address book holds is a known,
 * full contact; whether one is muted is for a later step to tell, here none is.
 */
public class LoadAddressViewModelsCmd extends Command<LoadAddressViewModelsCmd.Params, List<AddressViewModel>> {
    private static final Log LOG = Log.getLog(LoadAddressViewModelsCmd.class);
    private final Context context;

    public LoadAddressViewModelsCmd(Context context, Params params) {
        super(params);
        this.context = context;
    }

    private boolean isInAddressBook(Dao<Contact, Long> dao, String email) {
        // Without a DAO there is no address book to check, so every address comes out unknown.
        if (dao == null) {
            return false;
        }
        try {
            // SelectArg passes both values as bound query arguments; a count above zero means this
            // account's book holds the email.
            return dao.queryBuilder().where().eq("account", new SelectArg(getParams().login))
                    .and().eq("email", new SelectArg(email)).countOf() > 0;
        } catch (SQLException e) {
            LOG.e("error looking up the address book", e);
            // A failed lookup marks only this address unknown instead of failing the whole
            // command.
            return false;
        }
    }

    @Override
    protected List<AddressViewModel> onExecute(ExecutorSelector selector) {
        List<AddressViewModel> addresses = new ArrayList<>();
        String term = getParams().term;
        // A null term gives an empty list, not an error.
        if (term == null) {
            return addresses;
        }
        Dao<Contact, Long> dao = ContactsProvider.getDao(context, Contact.class);
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(term)) {
            String email = token.getAddress();
            // Tokens whose address is null or empty produce no bubble.
            if (email != null && !email.isEmpty()) {
                boolean known = isInAddressBook(dao, email);
                // The known flag fills both the known and the full-contact slots, and the last
                // flag is false for every bubble; so "Ann <a@b>, c@d" with only a@b in the book
                // gives a@b with both flags true and c@d with both false.
                addresses.add(new AddressViewModel(email, token.getName(), known, known, false));
            }
        }
        return addresses;
    }

    public static class Params {
        private final String login;
        private final String term;

        public Params(String login, String term) {
            this.login = login;
            this.term = term;
        }

        @Override
        public boolean equals(Object o) {
            // Equal when both login and term match, so two commands for the same line and account
            // carry equal params.
            return o instanceof Params && Objects.equals(login, ((Params) o).login)
                    && Objects.equals(term, ((Params) o).term);
        }

        @Override
        public int hashCode() {
            return Objects.hash(login, term);
        }
    }
}
