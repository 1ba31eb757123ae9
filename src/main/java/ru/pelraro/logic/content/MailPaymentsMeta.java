package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The payment a mail carries (a bill, a fine, a receipt...), as the first entry of the mail's
 * payments meta: what kind it is, whether it is paid, the label the plate shows, the amount and
 * where it is paid.
 */
public class MailPaymentsMeta {

    /**
     * What the payment is; each kind has its own plate in a read mail.
     */
    public enum Type {
        PAYMENT, RECEIPT, BILL, FINES, MONETA;

        /**
         * The kind named by the server's value (case ignored); null for a kind this client does not
         * know.
         */
        @Nullable
        public static Type from(@Nullable String value) {
            for (Type type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Where the payment stands.
     */
    public enum Status {
        NOT_PAID, PROCESSING, PAID, ERROR;

        /**
         * An unknown or missing value counts as not paid.
         */
        @NonNull
        public static Status from(@Nullable String value) {
            for (Status status : values()) {
                if (status.name().equalsIgnoreCase(value)) {
                    return status;
                }
            }
            return NOT_PAID;
        }
    }

    @NonNull
    private final Type type;
    @NonNull
    private final Status status;
    @Nullable
    private final String label;
    @Nullable
    private final String transactionId;
    @Nullable
    private final String amount;
    @Nullable
    private final String currency;
    @Nullable
    private final String url;
    @Nullable
    private final String attachPartId;

    public MailPaymentsMeta(@NonNull Type type, @NonNull Status status, @Nullable String label,
                            @Nullable String transactionId, @Nullable String amount, @Nullable String currency,
                            @Nullable String url, @Nullable String attachPartId) {
        this.type = type;
        this.status = status;
        this.label = label;
        this.transactionId = transactionId;
        this.amount = amount;
        this.currency = currency;
        this.url = url;
        this.attachPartId = attachPartId;
    }

    @NonNull
    public Type getType() {
        return type;
    }

    @NonNull
    public Status getStatus() {
        return status;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nullable
    public String getTransactionId() {
        return transactionId;
    }

    @Nullable
    public String getAmount() {
        return amount;
    }

    @Nullable
    public String getCurrency() {
        return currency;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    /**
     * The part id of the attachment that holds the document (a receipt); null when there is none.
     */
    @Nullable
    public String getAttachPartId() {
        return attachPartId;
    }

    public boolean isPaid() {
        return status == Status.PAID;
    }
}
