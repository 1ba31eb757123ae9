/*
 * Builds the receipt plate from the owner's payments meta and label. isPlateNeeded requires meta
 * of type RECEIPT. createPlate reads the meta again and offers the open action only when the meta
 * names an attachment part, passing that part id to the attach owner.
 */
package ru.pelraro.ui.fragments.mailbox.plates.receipt;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;

/**
 * The plate of a receipt the mail carries: its label, and an action that opens the attachment the
 * receipt is in.
 */
public class ReceiptViewDelegate extends AbstractPlateDelegate {

    /**
     * Opens an attachment of the mail by its part id.
     */
    public interface AttachOwner {
        void openAttachByPartId(@NonNull String partId);
    }

    @NonNull
    private final PlateOwner owner;
    @NonNull
    private final AttachOwner attachOwner;

    public ReceiptViewDelegate(@NonNull PlateOwner owner, @NonNull PlateViewOwner viewOwner,
                               @NonNull FragmentActivity activity, @NonNull AttachOwner attachOwner) {
        super(activity, viewOwner);
        this.owner = owner;
        this.attachOwner = attachOwner;
    }

    @NonNull
    @Override
    protected String getStateKey() {
        return "receipt_plate_closed";
    }

    @Override
    protected boolean isPlateNeeded() {
        MailPaymentsMeta meta = owner.getMailPaymentsMeta();
        return meta != null && meta.getType() == MailPaymentsMeta.Type.RECEIPT;
    }

    @NonNull
    @Override
    protected View createPlate() {
        // The meta is read afresh and null-checked, so a null here yields a plate with no amount
        // and no open action rather than a crash.
        MailPaymentsMeta meta = owner.getMailPaymentsMeta();
        final String partId = meta != null ? meta.getAttachPartId() : null;
        String label = owner.getPaymentsLabel();
        // A null or empty label falls back to the default title; for example, a label of "" shows
        // receipt_plate_title. Without a part id, both the text and the listener of the open
        // action are null.
        return createPlateView(getActivity(),
                !TextUtils.isEmpty(label) ? label : getActivity().getString(R.string.receipt_plate_title),
                meta != null ? meta.getAmount() : null,
                partId != null ? getActivity().getString(R.string.receipt_plate_open) : null,
                partId != null ? view -> attachOwner.openAttachByPartId(partId) : null,
                getActivity().getString(R.string.payment_plate_close), view -> close());
    }
}
