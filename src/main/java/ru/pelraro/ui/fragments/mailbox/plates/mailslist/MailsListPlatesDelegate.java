package ru.pelraro.ui.fragments.mailbox.plates.mailslist;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailThreadItem;

/**
 * The plates of the mail list's rows: a row whose mail asks for something (a payment) gets a plate
 * in its extra container under the snippet.
 */
public interface MailsListPlatesDelegate {

    /**
     * Whether a row has a plate, and so how it lays out its snippet.
     */
    enum PlateState {
        NO_PLATE,
        PLATE,
        PLATE_WITH_SHORT_SNIPPET
    }

    /**
     * The plate bound to a row: the payment it is about.
     */
    final class PlateInfo {

        private final MailPaymentsMeta payment;

        public PlateInfo(@NonNull MailPaymentsMeta payment) {
            this.payment = payment;
        }

        @NonNull
        public MailPaymentsMeta getPayment() {
            return payment;
        }
    }

    /**
     * Puts the item's plate (if it has one) into the row's extra container, which shows only then.
     *
     * @return the plate bound, or null for none
     */
    @Nullable
    PlateInfo bindPlate(@NonNull ViewGroup extraContainer, @NonNull MailThreadItem<?> item,
                        @Nullable MailItemTransactionCategory.TransactionInfo transactionInfo);

    /**
     * The row's container is emptied and hidden (the row is reused for another item).
     */
    void unbindPlate(@NonNull ViewGroup extraContainer);

    @NonNull
    PlateState getPlateState(@NonNull MailThreadItem<?> item);
}
