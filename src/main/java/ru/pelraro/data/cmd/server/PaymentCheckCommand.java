/*
 * Sends a GET to the payments check path with the merchant, the receiver and the amount without
 * fee, then reads the total with fee and its currency from the answer's body into a Result. Params
 * passes a null folder state to its base, so only the account goes to ServerCommandEmailParams.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Asks the service what a payment from a mail (an invoice of a merchant to a receiver) comes to
 * with the fee: the body of the answer is {"amount": sum, "currency": code}.
 */
@UrlPath(pathSegments = {"api", "v1", "payments", "check"})
public class PaymentCheckCommand extends GetServerRequest<PaymentCheckCommand.Params, PaymentCheckCommand.Result> {

    public PaymentCheckCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        // If "body", "amount" or "currency" is missing, the org.json getters throw. The
        // JSONException becomes a PostExecuteException, so the command never yields a partial
        // Result.
        try {
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            return new Result(body.getString("amount"), body.getString("currency"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(name = "merchant")
        private final String merchant;

        @Param(name = "receiver")
        private final String receiver;

        /**
         * The sum is kept as the string the caller gave, with no parsing, so its format is
         * whatever the caller passes.
         */
        @Param(name = "amount")
        private final String amountWithoutFee;

        public Params(String merchant, String receiver, String amountWithoutFee, AccountInfo accountInfo) {
            super(accountInfo, null);
            this.merchant = merchant;
            this.receiver = receiver;
            this.amountWithoutFee = amountWithoutFee;
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            // The cast is reached only once super.equals has accepted o. The three fields are then
            // compared through Objects.equals, so null fields match each other.
            Params params = (Params) o;
            return Objects.equals(merchant, params.merchant) && Objects.equals(receiver, params.receiver)
                    && Objects.equals(amountWithoutFee, params.amountWithoutFee);
        }

        @Override
        public int hashCode() {
            // Hashes the same fields that equals compares, with the base hash first, so equal
            // Params give equal hashes.
            return Objects.hash(super.hashCode(), merchant, receiver, amountWithoutFee);
        }
    }

    /**
     * The sum to pay, fee included, and its currency.
     */
    public static class Result {
        private final String amount;
        private final String currency;

        public Result(String amount, String currency) {
            this.amount = amount;
            this.currency = currency;
        }

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }
    }
}
