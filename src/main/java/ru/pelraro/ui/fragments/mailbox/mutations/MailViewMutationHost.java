package ru.pelraro.ui.fragments.mailbox.mutations;

import androidx.annotation.NonNull;

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;

/**
 * The mail view that mutations change: it hands out the delegates that show or hide each plate
 * over the message.
 */
public interface MailViewMutationHost {

    @NonNull
    PushPromoViewDelegate getPushPromoDelegate();

    @NonNull
    MailCategoryFeedbackViewDelegate getCategoryFeedbackDelegate();

    @NonNull
    TrustedMailViewDelegate getTrustedMailDelegate();

    @NonNull
    AbstractPlateDelegate getPlateDelegate();

    @NonNull
    AbstractPlateDelegate getPrimaryPlateDelegate();

    @NonNull
    AbstractPlateDelegate getSecondaryPlateDelegate();

    @NonNull
    PhishingViewDelegate getPhishingDelegate();

    @NonNull
    ParentModeratePlateViewDelegate getParentModerateDelegate();

    @NonNull
    TaxiDelegate getTaxiDelegate();

    /**
     * The plate of a receipt.
     */
    @NonNull
    AbstractPlateDelegate getReceiptPlateDelegate();

    /**
     * The plate of a payment through the payment service.
     */
    @NonNull
    AbstractPlateDelegate getExtraPlateDelegate();

    /**
     * Whether the promo of notifications filtered by contact is due for this mail.
     */
    boolean isNotificationPromoShown();

    void showNotificationPromo();

    void hideNotificationPromo();

    /**
     * Shows the plate with the mail's category, where the configuration offers one.
     */
    void updateCategoryPlate();

    void hideCategoryPlate();
}
