/*
 * Read-only view of a money attachment: amount, card type, currency, identifier, transaction state
 * and whether a card is bound. The nested enums map each card type to a drawable icon and each
 * currency to a display symbol.
 */
package ru.pelraro.ui.fragments;

import androidx.annotation.DrawableRes;

import com.my.mail.R;

public interface AttachMoneyViewModel {

    public enum CardType {
        VISA(R.drawable.ic_visa),
        MASTERCARD(R.drawable.ic_mastercard),
        MAESTRO(R.drawable.ic_maestro),
        MIR(R.drawable.ic_mir),
        /**
         * OTHER reuses the Mastercard icon, so an unrecognized card shows the same image as
         * MASTERCARD.
         */
        OTHER(R.drawable.ic_mastercard);
        
        @DrawableRes
        private final int mRes;

        CardType(@DrawableRes int res) {
            this.mRes = res;
        }

        public int getRes() {
            return this.mRes;
        }
    }

    public enum Currency {
        RUB('₽'),
        OTHER('$');
        
        private final char mRepr;

        Currency(char c) {
            this.mRepr = c;
        }

        public char getSymbol() {
            return this.mRepr;
        }
    }

    public enum TransactionState {
        PENDING,
        ACQUIRED,
        CANCELED,
        OUTDATED
    }

    long getAmount();

    CardType getCardType();

    Currency getCurrency();

    String getId();

    TransactionState getTransactionState();

    boolean isCardBound();
}
