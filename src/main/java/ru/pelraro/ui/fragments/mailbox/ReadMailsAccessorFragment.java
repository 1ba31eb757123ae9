/*
 * Shared base for fragments that supply mail items to the read screen's pager. onAttach builds the
 * payment plates delegate and a controller bound to this fragment. loadItems asks the controller
 * to load with parameters built by the subclass. Controller state comes back through
 * onAdapterStateChanged, which passes the items to the subclass and then updates appending on the
 * pager's adapter. Payment callbacks are forwarded to the delegate, so they need onAttach to have
 * run first.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.event.LoadItemsEventReceiver;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.usecase.AdapterState;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoader;
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.readmail.ReadActivity;

@AndroidEntryPoint
public abstract class ReadMailsAccessorFragment extends Hilt_ReadMailsAccessorFragment
        implements LoadItemsEventReceiver, FragmentPaymentPlatesDelegate.Listener {

    /**
     * Created in onAttach; while it is null, refreshItems and loadItems do nothing and
     * getAdapterListener returns null.
     */
    @Nullable
    private  ReadMailsAccessorController controller;
    /**
     * Also created in onAttach; every payment method uses it without a null check.
     */
    private FragmentPaymentPlatesDelegate<ReadMailsAccessorFragment> paymentPlatesDelegate;

    /**
     * Set directly by the members injector, so this field must stay non-private and non-final.
     */
    @Inject
    GoToActionAnalyticTracker goToActionAnalyticTracker;
    @Inject
    AuthOperationExecutor authOperationExecutor;

    protected abstract ItemsListParams<?> createItemsParams();

    @Nullable
    public EndlessAdapterLoader.AdapterListener getAdapterListener() {
        return controller;
    }

    @NotNull
    protected EndlessRegularAdapter<BaseMailMessagesAdapter<?>> getMailsAdapter() {
        // Assumes the host is a ReadActivity; any other host makes this cast throw
        // ClassCastException.
        return ((ReadActivity) requireActivity()).getPagerAdapter().getRegularAdapter();
    }

    public GoToActionAnalyticTracker getGoToActionAnalyticTracker() {
        return goToActionAnalyticTracker;
    }

    @NotNull
    protected abstract BaseMailMessagesAdapter<?> getMessagesAdapter();

    public PaymentPlatesPresenterFactory getPaymentPlatesPresenterFactory() {
        return paymentPlatesDelegate.getPresenterFactory();
    }

    public void refreshItems() {
        if (controller != null) {
            controller.refreshItems();
        }
    }

    public void loadItems() {
        if (controller != null) {
            // Parameters are built anew on each call from the subclass's current arguments or
            // state.
            controller.loadItems(createItemsParams());
        }
    }

    protected abstract void showItems(List<MailListItem<?>> itemsHolder);


    @Override
    public void onPaymentRequested(@Nullable Bundle externalExtras) {
        paymentPlatesDelegate.handleExternalExtras(externalExtras);
    }

    @Override
    public void onPaymentMethodSelected(@NotNull PaymentMethod paymentMethod, @Nullable Bundle externalExtras) {
        paymentPlatesDelegate.startPayment(paymentMethod, externalExtras);
    }

    @Override
    public void onAdapterStateChanged(@NonNull AdapterState state) {
        showItems(state.getItems());
        // Items are shown first, then the pager adapter learns whether to keep appending.
        getMailsAdapter().setKeepOnAppending(state.getKeepOnAppending());
    }

    @Override
    public void onPaymentSucceeded() {
        // Success maps to RESULT_OK and failure to RESULT_FIRST_USER, both with no result data.
        paymentPlatesDelegate.handlePaymentResult(Activity.RESULT_OK, null);
    }

    @Override
    public void onPaymentFailed() {
        paymentPlatesDelegate.handlePaymentResult(Activity.RESULT_FIRST_USER, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The delegate takes its host from requireActivity, while the passed activity is used only
        // to get the interactor accessor.
        paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(this,
                requireActivity(),
                InteractorObtainers.from(this),
                getInteractorAccessor(activity),
                authOperationExecutor);
        // Each attach replaces any earlier controller with a new one bound to this fragment.
        controller = new ReadMailsAccessorControllerImpl(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPaymentOptionsRequested(@Nullable Bundle externalExtras) {
        paymentPlatesDelegate.handleExternalExtras(externalExtras);
    }

    @Override
    public void onItemsUnavailable() {
        FragmentActivity activity = getActivity();
        // Closes only when the host is a mail activity whose access is no longer valid; other hosts
        // keep the fragment open.
        if (activity instanceof BaseMailActivity && !((BaseMailActivity) activity).isAccessValid()) {
            activity.finish();
        }
    }
}
