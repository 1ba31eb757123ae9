/*
 * Holds an immutable money transfer attachment: id, transaction state, card type, amount,
 * currency, expiry time and state. Changes are made by copying through Builder, whose only
 * constructor starts from an existing instance, and calling build for a new object. isCardBound is
 * computed on each call from the clock, the transaction state and the state. Equality and hash
 * cover amount, transaction state, card type and currency only, so id, expiry and state don't
 * affect them.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;

public class MailAttacheMoney implements AttachableEntity, AttachMoneyViewModel {

    @NonNull
    private final String id;
    @NonNull
    private final TransactionState transactionState;
    @NonNull
    private final CardType cardType;
    private final long amount;
    @NonNull
    private final Currency currency;
    /**
     * Compared with System.currentTimeMillis, so it is a millisecond epoch time.
     */
    private final long expires;
    @NonNull
    private final AttachMoney.State state;

    @SuppressWarnings("unused")
    public MailAttacheMoney(@NonNull String id, @NonNull TransactionState transactionState,
                            @NonNull CardType cardType, long amount, @NonNull Currency currency, long expires,
                            @NonNull AttachMoney.State state) {
        this.id = id;
        this.transactionState = transactionState;
        this.cardType = cardType;
        this.amount = amount;
        this.currency = currency;
        this.expires = expires;
        this.state = state;
    }

    private MailAttacheMoney(Builder builder) {
        transactionState = builder.transactionState;
        cardType = builder.cardType;
        amount = builder.amount;
        currency = builder.currency;
        expires = builder.expires;
        state = builder.state;
        id = builder.id;
    }

    @NonNull
    @Override
    public TransactionState getTransactionState() {
        return transactionState;
    }

    @NonNull
    @Override
    public Currency getCurrency() {
        return currency;
    }

    /**
     * False only while all of these hold: now is at or before expires, the transaction is PENDING,
     * and the state is neither CANCELED nor TO_CANCEL. For example, a pending NEW transfer
     * expiring tomorrow gives false; the same transfer a day after expiry gives true.
     */
    @Override
    public boolean isCardBound() {
        return !(System.currentTimeMillis() <= expires && transactionState == TransactionState.PENDING
                && state != AttachMoney.State.CANCELED && state != AttachMoney.State.TO_CANCEL);
    }

    @NonNull
    @Override
    public CardType getCardType() {
        return cardType;
    }

    /**
     * Exact class match, so a subclass instance never equals this class. Two transfers with
     * different ids but the same amount, states and currency are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MailAttacheMoney money = (MailAttacheMoney) o;

        if (amount != money.amount) return false;
        if (transactionState != money.transactionState) return false;
        if (cardType != money.cardType) return false;
        return currency.equals(money.currency);

    }

    @Override
    public long getAmount() {
        return amount;
    }

    @NonNull
    @Override
    public String getId() {
        return id;
    }

    @Override
    public int hashCode() {
        int result = transactionState.hashCode();
        result = 31 * result + cardType.hashCode();
        // Folds the 64-bit amount into 32 bits by XOR with its upper half, the usual pattern for
        // long fields.
        result = 31 * result + (int) (amount ^ (amount >>> 32));
        result = 31 * result + currency.hashCode();
        return result;
    }

    public boolean isNew() {
        return state == AttachMoney.State.NEW;
    }

    /**
     * Has no empty constructor, so each build starts from a copy of an existing transfer and only
     * the setters called differ.
     */
    public static final class Builder {
        private TransactionState transactionState;
        private CardType cardType;
        private long amount;
        private Currency currency;
        private long expires;
        private AttachMoney.State state;
        private String id;

        /**
         * Copies every field, so build() with no setter calls gives an equal, separate instance.
         */
        public Builder(MailAttacheMoney money) {
            setAmount(money.amount);
            setCardType(money.cardType);
            setCurrency(money.currency);
            setExpires(money.expires);
            setId(money.id);
            setState(money.state);
            setTransactionState(money.transactionState);
        }

        /**
         * Checks nothing; fields go through exactly as set.
         */
        public MailAttacheMoney build() {
            return new MailAttacheMoney(this);
        }

        @NonNull
        public Builder setAmount(long mAmount) {
            this.amount = mAmount;
            return this;
        }

        @NonNull
        public Builder setCardType(@NonNull CardType mCard) {
            this.cardType = mCard;
            return this;
        }

        @NonNull
        public Builder setCurrency(@NonNull Currency mCurrency) {
            this.currency = mCurrency;
            return this;
        }

        @NonNull
        public Builder setExpires(long mExpires) {
            this.expires = mExpires;
            return this;
        }

        @NonNull
        public Builder setId(@NonNull String mId) {
            this.id = mId;
            return this;
        }

        @NonNull
        public Builder setState(@NonNull AttachMoney.State mState) {
            this.state = mState;
            return this;
        }

        @NonNull
        public Builder setTransactionState(@NonNull TransactionState mTransactionState) {
            this.transactionState = mTransactionState;
            return this;
        }
    }
}
