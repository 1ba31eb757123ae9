/*
 * Turns attached-money entities into MailAttacheMoney values by mapping raw strings to view-model
 * enums and turning amount and expiry into numbers. The converter has no fields, so convertAll
 * shares one instance across the whole collection. It hands that instance to each entity's
 * acceptConverter, and the value returned becomes the element.
 */
package ru.pelraro.logic.converter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;

/**
 * неизменяемое конвертация ( отсутствие состояния )
 */
public class MoneyToViewModelConverter {

    /**
     * The result holds one element per input, in iteration order, as built by
     * CollectionUtils.collect.
     */
    public static Collection<MailAttacheMoney> convertAll(Collection<? extends AttachMoney> baseMoneyList) {
        final MoneyToViewModelConverter converter = new MoneyToViewModelConverter();
        return CollectionUtils.collect(baseMoneyList, new Transformer<AttachMoney, MailAttacheMoney>() {
            @Override
            public MailAttacheMoney transform(AttachMoney input) {
                return input.acceptConverter(converter);
            }
        });
    }
    /**
     * A value with one or two decimals is read as units and turned into minor units, e.g.
     * "12.50" and "12.5" give 1250, while "12" stays 12. Such a value too large for a long throws
     * ArithmeticException; other scales drop the fraction silently. A malformed string throws
     * NumberFormatException.
     */
    private long parseAmount(String amnt) {
        final BigDecimal decimal = new BigDecimal(amnt);
        if (decimal.scale() == 1 || decimal.scale() == 2) {
            return decimal.movePointRight(2).longValueExact();
        } else {
            return decimal.longValue();
        }
    }

    private AttachMoneyViewModel.Currency parseCurrency(String currency) {
        // Upper-casing with the English locale keeps the match independent of the device locale,
        // so "rub" maps to RUB and any other code becomes OTHER; a null currency throws
        // NullPointerException.
        switch (currency.toUpperCase(Locale.ENGLISH)) {
            case "RUB":
                return AttachMoneyViewModel.Currency.RUB;
            default:
                return AttachMoneyViewModel.Currency.OTHER;
        }
    }

    private long toMillis(long expires) {
        // expires is read as seconds, e.g. 1500 becomes 1500000 milliseconds.
        return expires * 1000;
    }

    private AttachMoneyViewModel.TransactionState parseTransactionState(String state) {
        // Matching is case-sensitive, so "pending", an unknown value or a differently cased one
        // all yield PENDING, and a null state throws NullPointerException from the string switch.
        switch (state) {
            case "acquired":
                return AttachMoneyViewModel.TransactionState.ACQUIRED;
            case "canceled":
                return AttachMoneyViewModel.TransactionState.CANCELED;
            case "outdated":
                return AttachMoneyViewModel.TransactionState.OUTDATED;
            case "pending":
            default:
                return AttachMoneyViewModel.TransactionState.PENDING;
        }
    }

    private AttachMoneyViewModel.CardType parseCardType(String cardType) {
        // Unlike parseCurrency, this is case-sensitive, so "Visa" yields OTHER.
        switch (cardType) {
            case "maestro":
                return AttachMoneyViewModel.CardType.MAESTRO;
            case "mastercard":
                return AttachMoneyViewModel.CardType.MASTERCARD;
            case "mir":
                return AttachMoneyViewModel.CardType.MIR;
            case "visa":
                return AttachMoneyViewModel.CardType.VISA;
            default:
                return AttachMoneyViewModel.CardType.OTHER;
        }
    }

    public MailAttacheMoney convert(AttachMoney attachMoney) {
        // The raw state string is passed through unparsed, separately from the parsed transaction
        // state.
        return new MailAttacheMoney(
                attachMoney.getTransactionId(),
                parseTransactionState(attachMoney.getTransactionState()),
                parseCardType(attachMoney.getCardType()),
                parseAmount(attachMoney.getAmount()),
                parseCurrency(attachMoney.getCurrency()),
                toMillis(attachMoney.getExpires()),
                attachMoney.getState()
        );
    }

}
