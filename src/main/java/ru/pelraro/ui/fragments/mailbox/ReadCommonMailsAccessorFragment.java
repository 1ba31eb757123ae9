/*
 * Mail-reading accessor fragment for one folder of one account. newInstance puts the folder id and
 * account name in the arguments. They are read back each time item parameters are built. Loaded
 * items are pushed into the message adapter held by the pager of the host activity.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.folders.interactor.FolderItemsParams;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ReadCommonMailsAccessorFragment")
public class ReadCommonMailsAccessorFragment extends ReadMailsAccessorFragment {

    private Long getFolderId() {
        // Bundle.getLong yields 0 when the key is absent, so a fragment not built through
        // newInstance asks for folder 0.
        return getArguments().getLong("folder_id");
    }

    public static ReadCommonMailsAccessorFragment newInstance(long folderId, @NonNull String account) {

        Bundle args = new Bundle();
        args.putLong("folder_id", folderId);
        args.putString("account_name", account);
        ReadCommonMailsAccessorFragment fragment = new ReadCommonMailsAccessorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String getAccount() {
        return getArguments().getString("account_name");
    }

    @Override
    protected ItemsListParams<?> createItemsParams() {
        long lastFolderId = getFolderId();
        // Only the folder id and the account vary; the four false flags are the same for every
        // folder.
        return new FolderItemsParams(lastFolderId, getAccount(), false, false, false, false);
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

}
