/*
 * Screen that lists an account's folders and changes them through dialogs. The presenter, built in
 * onCreate, starts loading in onViewCreated and reports back through the View methods showFolders,
 * showNestingLevel, showFolder and showFolderCopy. Toolbar and row clicks end in the static click
 * methods: create and delete open their dialogs directly, while edit goes through the presenter.
 * Each dialog returns its outcome to onMailResult with its request code, and only RESULT_OK
 * outcomes reach the presenter.
 */
package ru.pelraro.ui.folder.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.DeleteFolderDialog;
import ru.pelraro.ui.FolderNameDialog;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.CreateFolderDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.folder.settings.presenter.FoldersSettingsPresenter;
import ru.pelraro.ui.folder.settings.presenter.FoldersSettingsPresenterImpl;
import ru.pelraro.ui.fragments.adapter.FoldersSettingsAdapter;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;

/**
 * Settings screen listing the folders of the current account, with add, rename and delete; the
 * presenter loads the list, the folder dialogs do the changes and report back here.
 */
@AndroidEntryPoint
public class FoldersSettingsFragment extends Hilt_FoldersSettingsFragment implements FoldersSettingsPresenter.View {

    /**
     * Argument key: newInstance writes the account name under it and getAccountName reads it.
     */
    private static final String EXTRA_ACCOUNT_NAME = "account_name";

    private FoldersSettingsPresenter presenter;
    private FoldersSettingsAdapter adapter;
    private ListView listView;

    /**
     * The account name is stored in the arguments, so it survives re-creation of the fragment.
     */
    public static FoldersSettingsFragment newInstance(String accountName) {
        FoldersSettingsFragment fragment = new FoldersSettingsFragment();
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_ACCOUNT_NAME, accountName);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Toolbar navigation: closes the screen.
     */
    public static void onToolbarNavigationClick(FoldersSettingsFragment fragment, View view) {
        // Finishes the whole activity, not just this fragment.
        fragment.requireActivity().finish();
    }

    /**
     * Toolbar menu: the add item opens the dialog that names the new folder.
     */
    public static boolean onToolbarMenuItemClick(FoldersSettingsFragment fragment, MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.toolbar_action_new_folder) {
            // The dialog gets the account and the folders the adapter currently shows.
            fragment.showDialog(CreateFolderDialog.newInstance(fragment.getAccountName(), fragment.adapter.getFolders()),
                    RequestCode.CREATE_FOLDER, "create_folder_name_dialog");
            return true;
        }
        // Any other item is reported as not handled here.
        return false;
    }

    /**
     * Edit button of a row (the adapter puts the folder in the button's tag).
     */
    public static void onFolderEditClick(FoldersSettingsFragment fragment, View view) {
        // The folder comes from the row's tag; editing goes through the presenter instead of
        // opening a dialog here.
        fragment.presenter.onFolderEdited((MailBoxFolder) view.getTag());
    }

    /**
     * Delete button of a row: asks for confirmation first.
     */
    public static void onFolderDeleteClick(FoldersSettingsFragment fragment, View view) {
        fragment.showDialog(DeleteFolderDialog.newInstance((MailBoxFolder) view.getTag()), RequestCode.DELETE_FOLDER,
                "delete_folder_confirm_dialog");
    }

    private String getAccountName() {
        // requireArguments throws when the fragment has no arguments; a missing key gives null.
        return requireArguments().getString(EXTRA_ACCOUNT_NAME);
    }

    private void showDialog(ResultReceiverDialog dialog, RequestCode requestCode, String tag) {
        // The target and request code let the dialog's outcome come back tagged with this request
        // code.
        dialog.setTargetWithRequestCode(this, requestCode);
        // A state-loss commit, so a click that arrives after the state was saved still shows the
        // dialog instead of throwing; such a dialog can be lost on restore.
        getParentFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built in onCreate, so it outlives each view of the fragment; it is
        // given this view, analytics and the configuration.
        presenter = new FoldersSettingsPresenterImpl(getInteractorFactory(), this,
                MailAppDependencies.analytics(requireContext()), ConfigurationRepository.getRepository(requireContext()));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.folders_settings, container, false);
        CustomToolbar toolbar = content.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.folders);
        ToolbarManager toolbarManager = new ToolbarConfigurator().createManagerWithShadow(requireActivity(), toolbar,
                content.findViewById(R.id.action_bar_shadow));
        toolbar.setNavigationIcon(toolbarManager.getConfiguration().getBackIcon());
        toolbar.inflateMenu(toolbarManager.getConfiguration().getFoldersMenu());
        // Wired on every view creation, because each inflation makes a new toolbar.
        toolbar.setNavigationOnClickListener(new FoldersSettingsFirstClickListener(this));
        toolbar.setOnMenuItemClickListener(new FoldersSettingsMenuItemClickListener(this));
        listView = content.findViewById(R.id.listView);
        // The two row listeners are handed to the adapter for the buttons of each row.
        adapter = new FoldersSettingsAdapter(requireContext(), new FoldersSettingsSecondClickListener(this),
                new FoldersSettingsThirdClickListener(this));
        listView.setAdapter(adapter);
        return content;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the list and adapter exist, since the presenter reports its
        // results into them.
        presenter.onViewCreated();
    }

    @Override
    public void onMailResult(RequestCode requestCode, int resultCode, @Nullable Intent data) {
        super.onMailResult(requestCode, resultCode, data);
        // Cancelled or failed dialogs change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // For example, a confirmed delete reaches presenter.onFolderDeleted.
        switch (requestCode) {
            case CREATE_FOLDER:
                presenter.onFolderAdded();
                break;
            case RENAME_FOLDER:
                presenter.onFolderRenamed();
                // The progress dialog sends back the folder under its new name, so the list shows
                // it without waiting for the next sync.
                MailBoxFolder renamed = data == null ? null : (MailBoxFolder) data.getSerializableExtra("extra_folder");
                if (renamed != null) {
                    presenter.onFolderUpdated(renamed);
                }
                break;
            case DELETE_FOLDER:
                presenter.onFolderDeleted();
                break;
            default:
                break;
        }
    }

    @Override
    public void showFolders(List<? extends MailBoxFolder> folders) {
        // Copies the folders into a new list, which also narrows the wildcard type to
        // List<MailBoxFolder>.
        adapter.setFolders(new ArrayList<>(folders));
        adapter.notifyDataSetChanged();
    }

    /**
     * Scrolls the list to the row of the folder.
     */
    @Override
    public void showFolder(MailBoxFolder folder) {
        List<MailBoxFolder> folders = adapter.getFolders();
        // Matches by id with equals, so a different object for the same folder still finds its
        // row; if no row matches, nothing happens.
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).getId().equals(folder.getId())) {
                listView.setSelection(i);
                return;
            }
        }
    }

    /**
     * Opens the rename dialog on the copy, so the shown folder keeps its name until the server has
     * renamed it.
     */
    @Override
    public void showFolderCopy(MailBoxFolder folder) {
        showDialog(FolderNameDialog.newInstance(folder, adapter.getFolders()), RequestCode.RENAME_FOLDER, "rename_folder_name_dialog");
    }

    @Override
    public void showNestingLevel(int level) {
        // The new maximum applies to every row, so the whole list is redrawn.
        adapter.setMaxNestingLevel(level);
        adapter.notifyDataSetChanged();
    }
}
