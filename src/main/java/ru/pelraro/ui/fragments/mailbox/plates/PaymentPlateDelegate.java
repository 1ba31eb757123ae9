/*
 * Builds one plate per MailPaymentsMeta.Type. The base class's show asks isPlateNeeded, which
 * accepts only when the owner's current meta has this type and the mail has an id. createPlate
 * then builds the view from getTitle and getText. An unpaid payment also gets a pay button, whose
 * listener comes from the presenter factory. The closed flag is saved under a key carrying the
 * type name, so closing one kind leaves the others shown.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.logic.content.MailPaymentsMeta;

/**
 * The plate of a payment of one kind (a bill, a fine...) the mail carries: its label and amount,
 * with a pay action while it is not paid.
 */
public class PaymentPlateDelegate extends AbstractPlateDelegate {

    @NonNull
    private final PlateOwner owner;
    @NonNull
    private final PaymentPlatesPresenterFactory presenterFactory;
    @NonNull
    private final MailPaymentsMeta.Type type;

    public PaymentPlateDelegate(@NonNull PlateOwner owner, @NonNull PlateViewOwner viewOwner,
                                @NonNull FragmentActivity activity,
                                @NonNull PaymentPlatesPresenterFactory presenterFactory,
                                @NonNull MailPaymentsMeta.Type type) {
        super(activity, viewOwner);
        this.owner = owner;
        this.presenterFactory = presenterFactory;
        this.type = type;
    }

    @NonNull
    protected PlateOwner getOwner() {
        return owner;
    }

    @NonNull
    @Override
    protected String getStateKey() {
        // For example, a type whose name is X saves its closed flag as "payment_plate_closed_X".
        return "payment_plate_closed_" + type.name();
    }

    @Override
    protected boolean isPlateNeeded() {
        MailPaymentsMeta meta = owner.getMailPaymentsMeta();
        // If any of the three fails, show adds nothing. refresh then drops a shown plate, since it
        // hides before asking again.
        return meta != null && meta.getType() == type && owner.getMessageId() != null;
    }

    @NonNull
    @Override
    protected View createPlate() {
        // Meta and id are read afresh on every build, so a refresh reflects the mail's current
        // payment state.
        final MailPaymentsMeta meta = owner.getMailPaymentsMeta();
        final String mailId = owner.getMessageId();
        // A plate without meta or id, or for a paid payment, gets no pay button and keeps only the
        // close action.
        final boolean payable = meta != null && mailId != null && !meta.isPaid();
        // The pay action is made for the plate once the plate exists.
        final View.OnClickListener[] pay = new View.OnClickListener[1];
        // createPayAction needs the finished plate view, so the button's lambda reads pay[0] at
        // click time. The one-element array lets it see the assignment made after createPlateView
        // returns.
        View plate = createPlateView(getActivity(), getTitle(meta), getText(meta),
                payable ? getActivity().getString(R.string.payment_plate_pay) : null,
                payable ? view -> pay[0].onClick(view) : null,
                getActivity().getString(R.string.payment_plate_close), view -> close());
        if (payable) {
            // The factory may also track the plate; FragmentPaymentPlatesDelegate's version adds
            // it to the list it shows and hides together.
            pay[0] = presenterFactory.createPayAction(plate, meta, owner);
        }
        return plate;
    }

    @Nullable
    protected CharSequence getTitle(@Nullable MailPaymentsMeta meta) {
        String label = owner.getPaymentsLabel();
        // An empty or null label falls back to the default title string.
        return !TextUtils.isEmpty(label) ? label : getActivity().getString(R.string.payment_plate_title);
    }

    @Nullable
    protected CharSequence getText(@Nullable MailPaymentsMeta meta) {
        if (meta == null) {
            return null;
        }
        // Paid is checked first, then PROCESSING, then the amount, so a paid payment never shows
        // its amount.
        if (meta.isPaid()) {
            return getActivity().getString(R.string.payment_plate_paid);
        }
        if (meta.getStatus() == MailPaymentsMeta.Status.PROCESSING) {
            return getActivity().getString(R.string.payment_plate_processing);
        }
        if (!TextUtils.isEmpty(meta.getAmount())) {
            // For example, amount "100" with currency "EUR" gives "100 EUR"; with an empty
            // currency, just "100".
            return TextUtils.isEmpty(meta.getCurrency()) ? meta.getAmount() : meta.getAmount() + " " + meta.getCurrency();
        }
        // With no amount, the null text makes createPlateView leave the text line out.
        return null;
    }
}
