/*
 * Maps each plate kind to a concrete delegate. Payment, bill and fines plates all use
 * PaymentPlateDelegate and differ only in the MailPaymentsMeta.Type they pass. Receipt and Moneta
 * plates get their own subclasses, and the taxi plate gets a TaxiDelegate. The factory keeps no
 * state, so one instance can serve any number of screens. Every call builds a new delegate, which
 * the calling screen then holds.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.ui.fragments.mailbox.MailMessageContentProvider;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;

/**
 * The plates of a read mail: one delegate per kind of payment the mail may carry, and the taxi
 * plate.
 */
public class ReadMailPlateDelegatesFactory implements PlateDelegatesFactory {

    /**
     * Each call returns a fresh delegate, so asking twice gives two independent plates.
     */
    @NonNull
    @Override
    public AbstractPlateDelegate createReceiptPlateDelegate(@NonNull AbstractPlateDelegate.PlateOwner owner,
                                                            @NonNull AbstractPlateDelegate.PlateViewOwner viewOwner,
                                                            @NonNull FragmentActivity activity,
                                                            @NonNull ReceiptViewDelegate.AttachOwner attachOwner,
                                                            @NonNull PaymentPlatesPresenterFactory presenterFactory) {
        // The receipt delegate is built from the owner, view owner, activity and attach owner.
        return new ReceiptViewDelegate(owner, viewOwner, activity, attachOwner);
    }

    /**
     * Same delegate class as the bill and fines methods; only the type argument differs.
     */
    @NonNull
    @Override
    public AbstractPlateDelegate createPaymentPlateDelegate(@NonNull AbstractPlateDelegate.PlateOwner owner,
                                                            @NonNull AbstractPlateDelegate.PlateViewOwner viewOwner,
                                                            @NonNull FragmentActivity activity,
                                                            @NonNull PaymentPlatesPresenterFactory presenterFactory) {
        // Type.PAYMENT is the only thing that sets this plate apart from the bill and fines plates
        // built below.
        return new PaymentPlateDelegate(owner, viewOwner, activity, presenterFactory, MailPaymentsMeta.Type.PAYMENT);
    }

    @NonNull
    @Override
    public AbstractPlateDelegate createBillPlateDelegate(@NonNull AbstractPlateDelegate.PlateOwner owner,
                                                         @NonNull AbstractPlateDelegate.PlateViewOwner viewOwner,
                                                         @NonNull FragmentActivity activity,
                                                         @NonNull PaymentPlatesPresenterFactory presenterFactory) {
        // Same constructor as the payment plate, with Type.BILL.
        return new PaymentPlateDelegate(owner, viewOwner, activity, presenterFactory, MailPaymentsMeta.Type.BILL);
    }

    @NonNull
    @Override
    public AbstractPlateDelegate createFinesPlateDelegate(@NonNull AbstractPlateDelegate.PlateOwner owner,
                                                          @NonNull AbstractPlateDelegate.PlateViewOwner viewOwner,
                                                          @NonNull FragmentActivity activity,
                                                          @NonNull PaymentPlatesPresenterFactory presenterFactory) {
        // Same constructor as the payment plate, with Type.FINES.
        return new PaymentPlateDelegate(owner, viewOwner, activity, presenterFactory, MailPaymentsMeta.Type.FINES);
    }

    @NonNull
    @Override
    public AbstractPlateDelegate createMonetaPlateDelegate(@NonNull AbstractPlateDelegate.PlateOwner owner,
                                                           @NonNull AbstractPlateDelegate.PlateViewOwner viewOwner,
                                                           @NonNull FragmentActivity activity,
                                                           @NonNull MonetaViewDelegate.MessageCategoryProvider categoryProvider,
                                                           @NonNull PaymentPlatesPresenterFactory presenterFactory) {
        // MonetaViewDelegate passes Type.MONETA to PaymentPlateDelegate itself. Here it only needs
        // the category provider for its title fallback.
        return new MonetaViewDelegate(owner, viewOwner, activity, categoryProvider, presenterFactory);
    }

    @NonNull
    @Override
    public <O extends Fragment & AbstractPlateDelegate.PlateViewOwner & MailMessageContentProvider>
    TaxiDelegate createTaxiDelegate(@NonNull O owner) {
        // The one fragment supplies the activity and serves as both view owner and content
        // provider. requireActivity() throws IllegalStateException when the fragment is not
        // attached, so call this only while it is.
        return new TaxiDelegate(owner.requireActivity(), owner, owner);
    }
}
