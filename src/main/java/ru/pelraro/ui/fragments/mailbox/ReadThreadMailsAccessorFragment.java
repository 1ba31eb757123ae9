/*
 * Accessor fragment for the mail items of one thread. newInstance stores the thread id in the
 * arguments. createItemsParams reads the id back into thread parameters on each load. Loaded items
 * go to the message adapter of the host's pager.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.folders.interactor.ThreadItemsParams;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ReadThreadMailsAccessorFragment")
public class ReadThreadMailsAccessorFragment extends ReadMailsAccessorFragment {

    public static ReadThreadMailsAccessorFragment newInstance(String threadId) {
        Bundle args = new Bundle();
        // The id is a String, so getThreadId can read it back with getString.
        args.putSerializable("thread_id", threadId);
        ReadThreadMailsAccessorFragment fragment = new ReadThreadMailsAccessorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String getThreadId() {
        return getArguments().getString("thread_id");
    }

    @Override
    protected ItemsListParams<?> createItemsParams() {
        // Only the thread id varies; the false flag is the same for every thread.
        return new ThreadItemsParams(getThreadId(), false);
    }

    @NotNull
    @Override
    public BaseMailMessagesAdapter<?> getMessagesAdapter() {
        return getMailsAdapter().getMailMessagesAdapter();
    }

    @Override
    protected void showItems(List<MailListItem<?>> itemsHolder) {
        getMessagesAdapter().setItems(itemsHolder);
    }
}
