/*
 * A command that builds a taxi plate result from its parameters alone. The plate id and locale
 * pass through unchanged, and the address list is assembled from the readable address and the
 * marked body addresses.
 */
package ru.pelraro.logic.sync;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.plates.taxi.Result;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Resolves what the taxi plate of a mail offers: the trip address of the mail's taxi meta first,
 * then the addresses found in its body that are marked usable, in the order found, each once.
 */
public class ResolveTaxiPlateInfoCmd extends Command<ResolveTaxiPlateInfoCmd.Params, Result> {

    public ResolveTaxiPlateInfoCmd(MailboxContext mailboxContext, String plateId, Context context, String readableAddress,
                                   String locale, LinkedHashMap<String, Boolean> addressesFromBody) {
        super(new Params(plateId, readableAddress, locale, addressesFromBody));
    }

    @Override
    protected Result onExecute(ExecutorSelector selector) {
        Params params = getParams();
        List<String> addresses = new ArrayList<>();
        // An empty or null readable address is left out rather than added as a blank first entry.
        if (!TextUtils.isEmpty(params.readableAddress)) {
            addresses.add(params.readableAddress);
        }
        if (params.addressesFromBody != null) {
            for (Map.Entry<String, Boolean> entry : params.addressesFromBody.entrySet()) {
                // An entry needs a value of exactly TRUE, so false or null values are skipped, and
                // the contains check drops a body address equal to the readable one; for example,
                // readable A with body {B: true, A: true, C: false} gives [A, B].
                if (Boolean.TRUE.equals(entry.getValue()) && !TextUtils.isEmpty(entry.getKey())
                        && !addresses.contains(entry.getKey())) {
                    addresses.add(entry.getKey());
                }
            }
        }
        return new Result(params.plateId, params.locale, addresses);
    }

    public static class Params {
        private final String plateId;
        private final String readableAddress;
        private final String locale;
        private final LinkedHashMap<String, Boolean> addressesFromBody;

        Params(String plateId, String readableAddress, String locale, LinkedHashMap<String, Boolean> addressesFromBody) {
            this.plateId = plateId;
            this.readableAddress = readableAddress;
            this.locale = locale;
            this.addressesFromBody = addressesFromBody;
        }
    }
}
