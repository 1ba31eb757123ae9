/*
 * Lists the contacts loaded for the current account and reports choices to the host activity,
 * which must implement AddressBookFragmentListener or the cast in getListener fails. Factory
 * methods set the arguments bundle that onCreateView and createAdapter read. The adapter is built
 * once per view, while the contacts are fetched again on every resume and handed to it on the main
 * thread after being narrowed to the current login and the isShown hook.
 */
package ru.pelraro.ui.addressbook;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.cmd.account_manager.GetContactsCmd;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.addressbook.base.LastSeenManager;
import ru.pelraro.ui.addressbook.header.AddressBookHeaderDecoration;
import ru.pelraro.ui.addressbook.model.ContactViewState;
import ru.pelraro.ui.addressbook.model.LastSeenViewState;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.utils.Locator;

/**
 * The contacts of the current account (its address book and, with the permission, the phone's),
 * listed by name. Choosing one tells the host activity, an {@link AddressBookFragmentListener}.
 * With "my_email" a mail-to-myself row comes first; with "with_p2p" the callable contacts get a
 * call button when outgoing calls are enabled.
 */
public class AddressBookFragment extends AbstractAccessFragment {

    private static final String ARG_MY_EMAIL = "my_email";
    private static final String ARG_WITH_P2P = "with_p2p";
    private static final String ARG_P2P_ENABLED = "p2p_enabled";

    private AddressBookAdapter adapter;

    /**
     * An empty bundle all the same, so requireArguments does not throw and the absent keys read as
     * null or false.
     */
    public static AddressBookFragment newInstance() {
        return withArguments(new AddressBookFragment(), new Bundle());
    }

    public static AddressBookFragment newInstanceWithMyEmail(String myEmail) {
        Bundle args = new Bundle();
        args.putString(ARG_MY_EMAIL, myEmail);
        return withArguments(new AddressBookFragment(), args);
    }

    public static AddressBookFragment newInstanceWithP2p(boolean outgoingCallsEnabled) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_WITH_P2P, true);
        args.putBoolean(ARG_P2P_ENABLED, outgoingCallsEnabled);
        return withArguments(new AddressBookFragment(), args);
    }

    /**
     * Generic so a subclass's factory gets its own type back with the arguments set.
     */
    protected static <F extends AddressBookFragment> F withArguments(F fragment, Bundle args) {
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Which of the loaded contacts the list shows; all of them here.
     */
    protected boolean isShown(@NonNull Contact contact) {
        return true;
    }

    private AddressBookFragmentListener getListener() {
        return (AddressBookFragmentListener) requireActivity();
    }

    private String getLogin() {
        return MailboxContextUtil.getLoginOrEmpty(CommonDataManager.getInstance(requireContext()).getMailboxContext());
    }

    private AddressBookAdapter createAdapter() {
        Set<String> accounts = new HashSet<>();
        Set<String> domains = new HashSet<>();
        for (String login : CommonDataManager.getInstance(requireContext()).getProfileLogins()) {
            String account = login.toLowerCase(Locale.ROOT);
            accounts.add(account);
            domains.add(account.substring(account.lastIndexOf('@') + 1));
        }
        ImageLoaderRepository loaderRepository = Locator.from(requireContext()).locate(ImageLoaderRepository.class);
        // This list asks for no last-seen data, so its rows show none.
        LastSeenManager lastSeenManager = new LastSeenManager(false);
        if (requireArguments().getBoolean(ARG_WITH_P2P)) {
            // A contact of the same service as one of the accounts can be called.
            return new AddressBookAdapter(requireActivity(), loaderRepository, lastSeenManager, getListener(),
                    requireArguments().getBoolean(ARG_P2P_ENABLED), accounts, domains);
        }
        // Without the p2p flag the adapter gets only the account set; the domains are not passed.
        return new AddressBookAdapter(requireActivity(), loaderRepository, lastSeenManager, accounts, getListener());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.address_book_fragment, container, false);
        TextView emailToMyself = view.findViewById(R.id.address_book_email_to_myself);
        String myEmail = requireArguments().getString(ARG_MY_EMAIL);
        // TextUtils.isEmpty also covers a missing argument, which hides the row.
        if (TextUtils.isEmpty(myEmail)) {
            emailToMyself.setVisibility(View.GONE);
        } else {
            emailToMyself.setText(getString(R.string.address_book_email_to_myself) + "\n" + myEmail);
            emailToMyself.setOnClickListener(v -> getListener().onMailToMyselfClicked());
        }
        adapter = createAdapter();
        RecyclerView list = view.findViewById(R.id.address_book_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        // The header decoration reads from the same adapter the list shows.
        list.addItemDecoration(new AddressBookHeaderDecoration(adapter));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, not once per view, and replaces the adapter's contacts when the
        // result arrives.
        loadContacts();
    }

    private void loadContacts() {
        // The login is read when the request starts, so the result is matched against the account
        // that was current at that time.
        final String login = getLogin();
        new GetContactsCmd(requireContext().getApplicationContext(), new GetContactsCmd.Params())
                .execute(Locator.locate(requireContext(), RequestArbiter.class))
                .observe(Schedulers.mainThread(), new SuccessObserver<List<Contact>>() {
                    @Override
                    public void onDone(List<Contact> contacts) {
                        // A result arriving after the fragment is detached, or a null list, is
                        // dropped and the adapter keeps the rows it had.
                        if (isAdded() && contacts != null) {
                            adapter.updateContacts(toViewStates(contacts, login));
                        }
                    }
                });
    }

    /**
     * The contacts of this account and of the phone (no account) that the list shows.
     */
    private List<ContactViewState> toViewStates(List<Contact> contacts, String login) {
        List<ContactViewState> states = new ArrayList<>();
        for (Contact contact : contacts) {
            boolean ofAccount = TextUtils.isEmpty(contact.getAccount()) || contact.getAccount().equalsIgnoreCase(login);
            if (ofAccount && isShown(contact)) {
                // Last-seen stays hidden on every row, in line with the manager built with false.
                states.add(new ContactViewState(contact, LastSeenViewState.hidden(contact.getEmail())));
            }
        }
        return states;
    }
}
