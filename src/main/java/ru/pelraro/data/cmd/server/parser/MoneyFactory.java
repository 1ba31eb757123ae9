/*
 * Builds AttachMoney objects from two JSON layouts. One is flat with camel-case keys; the other
 * has the id at the top and the payment details under a nested meta object. Callers pick the
 * factory that matches the layout they hold.
 */
package ru.pelraro.data.cmd.server.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachMoney;

public interface MoneyFactory<T> {
    T create(JSONObject jsonObject) throws JSONException;

    final class OutgoingMoneyFactory implements MoneyFactory<AttachMoney> {

        @Override
        public AttachMoney create(JSONObject jsonObject) throws JSONException {
            AttachMoney attachMoney = new AttachMoney();
            attachMoney.setTransactionId(jsonObject.getString("transactionId"));
            attachMoney.setPhone(jsonObject.optString("phone"));
            attachMoney.setCardType(jsonObject.getString("typeCard"));
            attachMoney.setExpires(jsonObject.getLong("expires"));
            // A missing transactionState defaults to pending and a missing phone gives an empty
            // string. Any other absent key throws JSONException.
            attachMoney.setTransactionState(jsonObject.optString("transactionState", "pending"));
            attachMoney.setCurrency(jsonObject.getString("currency"));
            attachMoney.setAmount(jsonObject.getString("amount"));

            return attachMoney;
        }
    }

    final class MailAttachMoneyFactory implements MoneyFactory<AttachMoney> {

        @Override
        public AttachMoney create(JSONObject jsonObject) throws JSONException {
            AttachMoney attachMoney = new AttachMoney();
            attachMoney.setTransactionId(jsonObject.getString("id"));

            JSONObject meta = jsonObject.getJSONObject("meta");
            attachMoney.setPhone(meta.optString("phone"));
            attachMoney.setCardType(meta.getString("card_type"));
            attachMoney.setTransactionState(meta.getString("state"));
            attachMoney.setExpires(meta.getLong("expires"));
            // In this layout the state comes from the payload and is required, currency defaults
            // to RUB, and the local state is always set to SENT.
            attachMoney.setCurrency(meta.optString("currency", "RUB"));
            attachMoney.setAmount(meta.getString("amount"));
            attachMoney.setState(AttachMoney.State.SENT);

            return attachMoney;
        }
    }
}
