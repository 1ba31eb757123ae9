/*
 * Shows one mail filter of an account, looked up by the filter id and account name that
 * newInstance copies from the intent extras into the fragment arguments. onCreate reads them back,
 * and onCreateView builds the toolbar, its menu and the two buttons. Taps on the buttons and menu
 * items go through listener objects that hold this fragment, and handleViewClick and
 * handleMenuItemClick route them to openEditor or confirmDelete. onResume fills in the fields from
 * the stored filter. Delete goes through a dialog whose result comes back in onMailResult.
 */
package ru.pelraro.ui.fragments.mailbox.viewfilter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.DeleteFilterDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.utils.Locator;

/**
 * One filter of an account, opened from the filters list with the "filter_id" and "account_name"
 * extras: its senders, the folder it moves to and whether it marks read. It can be edited (the
 * edit screen of the navigator) or deleted, which closes the screen.
 */
public class ViewFilterFragment extends AbstractAccessFragment {

    private static final String ARG_FILTER_ID = "filter_id";
    private static final String ARG_ACCOUNT_NAME = "account_name";

    private String filterId;
    private String accountName;

    public static ViewFilterFragment newInstance(Intent intent) {
        Bundle args = new Bundle();
        // A missing extra stores null under the key, and onCreate reads that null back.
        args.putString(ARG_FILTER_ID, intent.getStringExtra(ARG_FILTER_ID));
        args.putString(ARG_ACCOUNT_NAME, intent.getStringExtra(ARG_ACCOUNT_NAME));
        ViewFilterFragment fragment = new ViewFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Views with other ids are ignored.
     */
    static void handleViewClick(ViewFilterFragment fragment, View view) {
        if (view.getId() == R.id.view_filter_edit) {
            fragment.openEditor();
        } else if (view.getId() == R.id.view_filter_delete) {
            fragment.confirmDelete();
        }
    }

    /**
     * Returns true only for the two filter items, so other menu items stay unhandled.
     */
    static boolean handleMenuItemClick(ViewFilterFragment fragment, MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.toolbar_action_edit_filter) {
            fragment.openEditor();
            return true;
        }
        if (menuItem.getItemId() == R.id.toolbar_action_delete_filter) {
            fragment.confirmDelete();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate from the arguments, which the fragment keeps across recreation.
        filterId = requireArguments().getString(ARG_FILTER_ID);
        accountName = requireArguments().getString(ARG_ACCOUNT_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.view_filter, container, false);
        CustomToolbar toolbar = (CustomToolbar) content.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.view_filter_title);
        // The manager supplies both the back icon and the menu resource used below.
        ToolbarManager toolbarManager = new ToolbarConfigurator().createManagerWithShadow(getActivity(), toolbar,
                content.findViewById(R.id.action_bar_shadow));
        toolbar.setNavigationIcon(toolbarManager.getConfiguration().getBackIcon());
        // Back finishes the whole activity instead of popping a fragment.
        toolbar.setNavigationOnClickListener(v -> requireActivity().finish());
        toolbar.inflateMenu(toolbarManager.getConfiguration().getFilterViewMenuRes());
        toolbar.setOnMenuItemClickListener(new ViewFilterMenuItemClickListener(this));
        ViewFilterClickListener clickListener = new ViewFilterClickListener(this);
        content.findViewById(R.id.view_filter_edit).setOnClickListener(clickListener);
        content.findViewById(R.id.view_filter_delete).setOnClickListener(clickListener);
        return content;
    }

    /**
     * Shown again on every resume, so the filter comes back changed from the edit screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        View content = getView();
        Filter filter = findFilter();
        // When the view is gone or the id matches no filter of the account, the fields keep
        // whatever they showed before.
        if (content == null || filter == null) {
            return;
        }
        List<String> senders = new ArrayList<>();
        // Only conditions with isFrom set are listed. Example: senders "a@x" and "b@y" are joined
        // as "a@x, b@y" into the view_filter_from string; other conditions are skipped.
        for (FilterCondition condition : filter.getConditions()) {
            if (condition.isFrom()) {
                senders.add(condition.getValue());
            }
        }
        ((TextView) content.findViewById(R.id.view_filter_from))
                .setText(getString(R.string.view_filter_from, TextUtils.join(", ", senders)));
        ((TextView) content.findViewById(R.id.view_filter_folder))
                .setText(getString(R.string.view_filter_folder, filter.getDestFolderName(requireContext())));
        // The mark-read row is removed from layout, not just hidden, when the filter does not mark
        // read.
        content.findViewById(R.id.view_filter_mark_read).setVisibility(filter.isRead() ? View.VISIBLE : View.GONE);
    }

    @Nullable
    private Filter findFilter() {
        // A linear search over the account's filters on each call, comparing ids with
        // TextUtils.equals, which also treats two nulls as equal.
        for (Filter filter : CommonDataManager.getInstance(requireContext()).getFilters(accountName)) {
            if (TextUtils.equals(filter.getId(), filterId)) {
                return filter;
            }
        }
        return null;
    }

    private void openEditor() {
        // The edit intent carries the same two extras, so the editor opens the same filter of the
        // same account.
        Intent editIntent = Locator.from(requireContext()).locate(Navigator.class).createIntentForAction(R.string.action_edit_filter);
        editIntent.putExtra(ARG_FILTER_ID, filterId);
        editIntent.putExtra(ARG_ACCOUNT_NAME, accountName);
        startActivity(editIntent);
    }

    private void confirmDelete() {
        ResultReceiverDialog dialog = DeleteFilterDialog.newInstance(accountName, filterId);
        // The request code routes the dialog's answer back to onMailResult.
        dialog.setTargetWithRequestCode(this, RequestCode.DELETE_FILTER);
        // commitAllowingStateLoss lets the dialog be added even after the state was saved, without
        // throwing.
        getParentFragmentManager().beginTransaction().add(dialog, "DeleteFilterDialog").commitAllowingStateLoss();
    }

    @Override
    public void onMailResult(RequestCode code, int resultCode, Intent data) {
        // Any other result or request code leaves the screen open.
        if (resultCode == Activity.RESULT_OK && code == RequestCode.DELETE_FILTER) {
            requireActivity().finish();
        }
    }
}
