/*
 * Accessor fragment for mail items found by a search. On first creation the search comes from the
 * arguments; after recreation it comes from the saved state. onCreate restores it before calling
 * the superclass. Each load wraps it in search parameters, and the items go to the message adapter
 * of the search activity's pager.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.folders.interactor.SearchItemsParams;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter;
import ru.pelraro.ui.readmail.ReadSearchActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ReadSearchMailsAccessorFragment")
public class ReadSearchMailsAccessorFragment extends ReadMailsAccessorFragment implements AccessEventReceiver {
    /**
     * Null until onCreate runs, and createItemsParams reads it, so loads must come after onCreate.
     */
    private MailboxSearch mailboxSearch;

    public static ReadSearchMailsAccessorFragment newInstance(MailboxSearch mailboxSearch) {
        Bundle args = new Bundle();
        args.putSerializable("extra_mailbox_search", mailboxSearch);
        ReadSearchMailsAccessorFragment fragment = new ReadSearchMailsAccessorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ItemsListParams<?> createItemsParams() {
        return new SearchItemsParams(mailboxSearch, false, false);
    }

    @NotNull
    @Override
    public EndlessRegularAdapter<BaseMailMessagesAdapter<?>> getMailsAdapter() {
        // Requires a ReadSearchActivity host in place of the ReadActivity that the base class
        // looks up.
        return ((ReadSearchActivity) getActivity()).getPagerAdapter().getRegularAdapter();
    }

    @NotNull
    @Override
    public BaseMailMessagesAdapter getMessagesAdapter() {
        return getMailsAdapter().getMailMessagesAdapter();
    }

    @Override
    protected void showItems(List<MailListItem<?>> itemsHolder) {
        getMessagesAdapter().setItems(itemsHolder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A new fragment reads the search from its arguments; a recreated one uses the copy that
        // onSaveInstanceState stored under a separate key.
        if (savedInstanceState == null) {
            mailboxSearch = (MailboxSearch) getArguments().getSerializable("extra_mailbox_search");
        } else {
            mailboxSearch = (MailboxSearch) savedInstanceState.getSerializable("state_mailbox_search");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads on recreation.
        outState.putSerializable("state_mailbox_search", mailboxSearch);
    }
}
