/*
 * Declares how a screen that shows mails gets a delegate for each kind of plate. Every
 * payment-kind method takes the same core: the plate owner that supplies the mail's data, the view
 * owner that places the plate, the hosting activity, and the payment plates presenter factory. The
 * receipt and Moneta methods each add one extra role. The taxi method instead takes a single
 * fragment that fills several roles. ReadMailPlateDelegatesFactory is one implementation.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.ui.fragments.mailbox.MailMessageContentProvider;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;

/**
 * Makes the plate delegates of a screen that shows mails.
 */
public interface PlateDelegatesFactory {

    /**
     * The attach owner is the extra role a receipt plate needs beyond the common owner and view
     * owner pair.
     */
    @NonNull
    AbstractPlateDelegate createReceiptPlateDelegate(@NonNull AbstractPlateDelegate.PlateOwner owner,
                                                     @NonNull AbstractPlateDelegate.PlateViewOwner viewOwner,
                                                     @NonNull FragmentActivity activity,
                                                     @NonNull ReceiptViewDelegate.AttachOwner attachOwner,
                                                     @NonNull PaymentPlatesPresenterFactory presenterFactory);

    /**
     * Payment, bill and fines plates take the same four arguments, so a screen builds them with
     * the same call shape and picks the kind only by the method.
     */
    @NonNull
    AbstractPlateDelegate createPaymentPlateDelegate(@NonNull AbstractPlateDelegate.PlateOwner owner,
                                                     @NonNull AbstractPlateDelegate.PlateViewOwner viewOwner,
                                                     @NonNull FragmentActivity activity,
                                                     @NonNull PaymentPlatesPresenterFactory presenterFactory);

    /**
     * Same arguments as the payment and fines methods; only the kind of plate differs.
     */
    @NonNull
    AbstractPlateDelegate createBillPlateDelegate(@NonNull AbstractPlateDelegate.PlateOwner owner,
                                                  @NonNull AbstractPlateDelegate.PlateViewOwner viewOwner,
                                                  @NonNull FragmentActivity activity,
                                                  @NonNull PaymentPlatesPresenterFactory presenterFactory);

    /**
     * Same arguments as the payment and bill methods; only the kind of plate differs.
     */
    @NonNull
    AbstractPlateDelegate createFinesPlateDelegate(@NonNull AbstractPlateDelegate.PlateOwner owner,
                                                   @NonNull AbstractPlateDelegate.PlateViewOwner viewOwner,
                                                   @NonNull FragmentActivity activity,
                                                   @NonNull PaymentPlatesPresenterFactory presenterFactory);

    /**
     * The category provider lets the Moneta plate fall back on the mail's transaction category for
     * its title when the payment has no label.
     */
    @NonNull
    AbstractPlateDelegate createMonetaPlateDelegate(@NonNull AbstractPlateDelegate.PlateOwner owner,
                                                    @NonNull AbstractPlateDelegate.PlateViewOwner viewOwner,
                                                    @NonNull FragmentActivity activity,
                                                    @NonNull MonetaViewDelegate.MessageCategoryProvider categoryProvider,
                                                    @NonNull PaymentPlatesPresenterFactory presenterFactory);

    /**
     * The owner is a fragment that places the plate and gives the mail's content.
     */
    @NonNull
    <O extends androidx.fragment.app.Fragment & AbstractPlateDelegate.PlateViewOwner & MailMessageContentProvider>
    TaxiDelegate createTaxiDelegate(@NonNull O owner);
}
