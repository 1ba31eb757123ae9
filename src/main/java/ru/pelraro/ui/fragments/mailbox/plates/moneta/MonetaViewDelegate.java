package ru.pelraro.ui.fragments.mailbox.plates.moneta;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;

/**
 * The plate of a payment through the payment service; without a label of its own it is titled by
 * the mail's transaction category.
 */
public class MonetaViewDelegate extends PaymentPlateDelegate {

    /**
     * Gives the transaction category of the mail, if it has one.
     */
    public interface MessageCategoryProvider {
        @Nullable
        MailItemTransactionCategory getMailCategory();
    }

    @NonNull
    private final MessageCategoryProvider categoryProvider;

    public MonetaViewDelegate(@NonNull PlateOwner owner, @NonNull PlateViewOwner viewOwner,
                              @NonNull FragmentActivity activity, @NonNull MessageCategoryProvider categoryProvider,
                              @NonNull PaymentPlatesPresenterFactory presenterFactory) {
        super(owner, viewOwner, activity, presenterFactory, MailPaymentsMeta.Type.MONETA);
        this.categoryProvider = categoryProvider;
    }

    @Nullable
    @Override
    protected CharSequence getTitle(@Nullable MailPaymentsMeta meta) {
        MailItemTransactionCategory category = categoryProvider.getMailCategory();
        if ((meta == null || meta.getLabel() == null) && category != null) {
            return getActivity().getString(category.getTransactionInfo().getStringRes());
        }
        return super.getTitle(meta);
    }
}
