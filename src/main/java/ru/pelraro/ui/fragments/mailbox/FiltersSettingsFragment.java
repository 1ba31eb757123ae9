/*
 * Shows one account's mail filters in a list, with row actions to open, edit and delete a filter
 * and a toolbar item to add one. The account name comes from the arguments set by newInstance and
 * is passed on in every intent and dialog. Filters are first taken from CommonDataManager's cache.
 * If none are cached, a progress dialog is shown and GetFiltersEvent loads them. FiltersObserver,
 * registered from onCreateView until onDestroyView, refills the adapter from the cache on filter
 * content changes. The refresh sent on each onResume ignores its own result, so the list changes
 * only through the observer or a load completion.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EmptyCompleteListener;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.FilterActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.DeleteFilterDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.adapter.FiltersSettingsAdapter;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "FiltersSettingsFragment")
public class FiltersSettingsFragment extends AbstractAccessFragment {

    private ListView listView;
    private View emptyView;
    private FiltersSettingsAdapter adapter;
    private ProgressDialog progressDialog;
    private CommonDataManager dataManager;
    /**
     * Watches Filter.CONTENT_TYPE; as an inner class instance it reaches this fragment's adapter
     * and accountName.
     */
    private ResourceObserver observer = new FiltersObserver(Filter.CONTENT_TYPE);
    private String accountName;

    private View.OnClickListener editClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // The edit button's tag must hold its Filter; the edit screen is reached through a
            // Navigator action rather than a fixed activity class.
            Filter filter = (Filter) v.getTag();
            Intent editIntent = Locator.from(getContext()).locate(Navigator.class).createIntentForAction(R.string.action_edit_filter);
            editIntent.putExtra("filter_id", filter.getId());
            editIntent.putExtra("account_name", accountName);
                startActivity(editIntent);
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // For whole-row clicks the Filter sits on the row's filter_info child, not on the row
            // itself.
            View infoContainer = v.findViewById(R.id.filter_info);
            Filter filter = (Filter) infoContainer.getTag();
            openFilterActivity(filter);
        }
    };

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The dialog gets the filter id as a string. With this fragment as target and
            // DELETE_FILTER as request code, its outcome arrives in onMailResult.
            ResultReceiverDialog dialog = DeleteFilterDialog.newInstance(accountName, String.valueOf(((Filter) v.getTag()).getId()));
            dialog.setTargetWithRequestCode(FiltersSettingsFragment.this, RequestCode.DELETE_FILTER);
            // commitAllowingStateLoss lets the dialog be added even after the activity state was
            // saved, where commit would throw.
            getFragmentManager().beginTransaction().add(dialog, "DeleteFilterDialog").commitAllowingStateLoss();
        }
    };

    /**
     * Loads asynchronously through the access processor; on completion GetFiltersEvent fills the
     * adapter and dismisses the progress dialog.
     */
    private void loadFilters(String accountName) {
        getAccessProcessor().process(new GetFiltersEvent(this, accountName));
    }

    private void setupToolbar(View content) {
        View actionBarShadow = content.findViewById(R.id.action_bar_shadow);
        CustomToolbar toolbar = (CustomToolbar) content.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.filters);
        // The manager supplies the back icon and the filters menu, so both follow the toolbar
        // configuration.
        ToolbarManager toolbarManager = new ToolbarConfigurator().createManagerWithShadow(getActivity(), toolbar, actionBarShadow);
        toolbar.setNavigationIcon(toolbarManager.getConfiguration().getBackIcon());
        toolbar.inflateMenu(toolbarManager.getConfiguration().getFiltersMenuRes());
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the new-filter item is handled; returning false leaves other items to
                // default handling.
                if (item.getItemId() == R.id.toolbar_action_new_filter) {
                    Intent newFilterIntent = Locator.locate(getContext(), Navigator.class).createIntentForAction(R.string.action_add_filter);
                    newFilterIntent.putExtra("account_name", accountName);
                    startActivity(newFilterIntent);
                    return true;
                }
                return false;
            }
        });
    }

    public static FiltersSettingsFragment newInstance(String accountName) {
        FiltersSettingsFragment fragment = new FiltersSettingsFragment();
        Bundle arg = new Bundle();
        arg.putString("account_name", accountName);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onMailResult(RequestCode code, int resultCode, Intent data) {
        // Only a confirmed deletion reloads; a cancelled dialog or any other request code changes
        // nothing.
        if (resultCode == Activity.RESULT_OK && code == RequestCode.DELETE_FILTER) {
            reloadFiltersAndTrackDeletion();
        }
    }

    private void reloadFiltersAndTrackDeletion() {
        loadFilters(accountName);
        MailAppDependencies.analytics(getContext()).onFilterDeleted();
    }

    private void refreshFilters() {
        getAccessProcessor().process(new RefreshFiltersEvent(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        accountName = args.getString("account_name");
        dataManager = CommonDataManager.getInstance(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getActivity().getString(R.string.progress_load_filters));
        requestContactsSync();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.filters_settings, null);
        setupToolbar(content);
        listView = (ListView) content.findViewById(R.id.listView);
        emptyView = content.findViewById(R.id.empty);
        adapter = new FiltersSettingsAdapter(getActivity());
        // Meta folder display depends on the thread options of this account's profile.
        adapter.setMetaFolderEnabled(ThreadPreferenceActivity.isAnyThreadOptionEnabled(getActivity(), new MailboxProfile(accountName)));
        adapter.setItemClickListener(itemClickListener);
        adapter.setEditClickListener(editClickListener);
        adapter.setDeleteClickListener(deleteClickListener);
        listView.setAdapter(adapter);
        List<Filter> filters = dataManager.getFilters(accountName);
        // An empty cache triggers a load behind the progress dialog. An account that truly has no
        // filters therefore shows the progress on every view creation until the load ends.
        if (filters.size() == 0) {
            progressDialog.show();
            loadFilters(accountName);
        } else {
            adapter.setFilters(filters);
            updateEmptyView();
        }
        // Paired with unregisterObserver in onDestroyView, so the observer is registered only
        // while the view exists.
        dataManager.registerObserver(observer);
        return content;
    }

    private void requestContactsSync() {
        // Uses the mailbox context's current profile rather than accountName; with no profile
        // nothing is requested.
        MailboxProfile profile = dataManager.getMailboxContext().getProfile();
        if (profile != null) {
            Account account = new Account(profile.getLogin(), "com.my.mail");
            Bundle extras = new Bundle();
            // The manual and expedited extras ask the sync framework to run this contacts sync
            // now, ahead of queued syncs and regardless of the auto-sync setting.
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            dataManager.requestAccountSync(account, ContactsProvider.CONTACTS_AUTHORITY, extras);
        }
    }

    private void updateEmptyView() {
        // With the empty view set, the list shows emptyView whenever the adapter has no filters.
        listView.setEmptyView(emptyView);
    }

    private void openFilterActivity(Filter filter) {
        // Row clicks open FilterActivity directly by class, unlike the edit button's Navigator
        // intent.
        Intent editIntent = new Intent(getActivity(), FilterActivity.class);
        editIntent.putExtra("filter_id", filter.getId());
        editIntent.putExtra("account_name", accountName);
        startActivity(editIntent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dataManager.unregisterObserver(observer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, for example on return from the edit or add screen. Its listener
        // does nothing, so updates reach the list only through FiltersObserver.
        refreshFilters();
    }

    private void hideProgress() {
        // Both load completion and the observer call this, so the guards make any extra call a
        // no-op.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Static, so it holds no implicit fragment reference; the owner is handed back to the callback
     * instead.
     */
    private static class GetFiltersEvent extends ru.pelraro.logic.content.GetFiltersEvent<FiltersSettingsFragment> {

        private static final long serialVersionUID = -546199459996981090L;

        protected GetFiltersEvent(FiltersSettingsFragment owner, String account) {
            super(owner, account);
        }

        @Override
        protected void onFiltersLoadingCompleted(@NonNull FiltersSettingsFragment owner, @NonNull List<Filter> filterList) {
            owner.adapter.setFilters(filterList);
            owner.updateEmptyView();
            owner.hideProgress();
        }
    }

    private static class RefreshFiltersEvent extends FragmentAccessEvent<FiltersSettingsFragment, DataManager.OnCompleteListener> {

        private static final long serialVersionUID = 8972854634705380026L;

        protected RefreshFiltersEvent(FiltersSettingsFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // Reads the account from the owner's arguments at access time rather than from the
            // fragment field.
            Bundle args = getOwnerOrThrow().getArguments();
            // The filters of the account from the arguments are loaded again. Its result is ignored
            // through EmptyCompleteListener.
            getDataManagerOrThrow().loadFilters(holder, args.getString("account_name"), this);
        }

        @NonNull
        @Override
        protected DataManager.OnCompleteListener getCallHandler(@NonNull FiltersSettingsFragment owner) {
            return new EmptyCompleteListener();
        }

        @Override
        public boolean onCancelled() {
            return false;
        }
    }

    private class FiltersObserver extends ResourceObserver {

        public FiltersObserver(String... contentAuthorities) {
            super(contentAuthorities);
        }

        /**
         * Re-reads the cached filters for accountName and dismisses the progress dialog if it is
         * showing.
         */
        @Override
        public void onChanged() {
            adapter.setFilters(dataManager.getFilters(accountName));
            updateEmptyView();
            hideProgress();
        }

        @Override
        public void onInvalidated() {
            // An invalidation is handled as a change: the list is rebuilt from the cache.
            onChanged();
        }
    }
}
