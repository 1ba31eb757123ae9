package ru.pelraro.ui.fragments.mailbox.plates;

import android.view.View;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.MailPaymentsMeta;

/**
 * Makes the presenters of the payment plates shown in mail rows and in a read mail. The screens
 * hand it to the list adapter, which passes it to the plates delegate of its rows.
 */
public interface PaymentPlatesPresenterFactory {

    /**
     * The action that pays the given payment of the owner's mail from the given plate; the plate is
     * shown and hidden with the screen's other payment plates from then on.
     */
    @NonNull
    View.OnClickListener createPayAction(@NonNull View plate, @NonNull MailPaymentsMeta meta,
                                         @NonNull AbstractPlateDelegate.PlateOwner owner);
}
