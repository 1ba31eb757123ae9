/*
 * The fragment shows the account list in a bottom sheet. onCreateView builds the adapter from the
 * stored mailbox profiles and hooks sheet state changes. A click passes the profile to the host
 * activity and hides the sheet. The hidden state then makes the drawer take itself out of the
 * fragment manager. onDestroyView drops the adapter, which also makes later clicks do nothing.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.AccountSelectionListener;
import ru.pelraro.ui.fragments.adapter.AccountChooserAdapter;
import ru.pelraro.ui.settings.VisibilityController;
import ru.pelraro.utils.CastUtils;

/**
 * Drawer with the accounts of the app: picking one switches the mailbox to it (through the host's
 * AccountSelectionListener) and closes the drawer. It opens as soon as it is added, and leaves its
 * host once hidden.
 */
@AndroidEntryPoint
public class AccountsDrawer extends Hilt_AccountsDrawer implements AdapterView.OnItemClickListener {

    @Nullable
    private AccountChooserAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.accounts_drawer;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a freshly created drawer is toggled open. One re-created from saved state is left
        // as it was restored.
        if (savedInstanceState == null) {
            toggleAnimated();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        adapter = new AccountChooserAdapter(requireContext(), VisibilityController.ALL, null, null);
        // Profiles are read once, when the view is made. The adapter's accounts observer is
        // unregistered in onDestroyView.
        adapter.setProfiles(CommonDataManager.from(requireContext()).getMailboxProfiles());
        ListView list = view.findViewById(R.id.accounts_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Reaching the hidden state, by a swipe or by dismissDrawer, is what removes the drawer.
        addBottomSheetCallback(callback -> {
            callback.doOnStateTransitionCallback((sheet, newState) -> {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    leaveHost();
                }
                // The callbacks are Kotlin functions, so each has to return Unit.INSTANCE.
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is nulled after its observer is unregistered, so clicks arriving after the
        // view is gone are ignored.
        if (adapter != null) {
            adapter.unregisterAccountsObserver();
            adapter = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions the adapter marks disabled do nothing and keep the drawer open.
        if (adapter == null || !adapter.isEnabled(position)) {
            return;
        }
        MailboxProfile profile = adapter.getItem(position);
        // The host activity must implement AccountSelectionListener.
        CastUtils.checkedCastTo(requireActivity(), AccountSelectionListener.class).onAccountSelected(profile);
        dismissDrawer();
    }

    public void dismissDrawer() {
        hide();
    }

    /**
     * A drawer added to the back stack under its tag is popped, one added without it is removed.
     */
    private void leaveHost() {
        if (!isAdded()) {
            return;
        }
        FragmentManager fragmentManager = getParentFragmentManager();
        // Committing a transaction after the state is saved throws IllegalStateException, so the
        // drawer is then left in place.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        // The back stack is searched from the top for an entry named with the drawer's tag.
        // POP_BACK_STACK_INCLUSIVE pops that entry and every entry above it.
        for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (getTag() != null && getTag().equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                fragmentManager.popBackStack(getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            }
        }
        // A drawer not found on the back stack is simply removed.
        fragmentManager.beginTransaction().remove(this).commit();
    }
}
