package ru.pelraro.logic.content;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a mail's payments meta: the JSON array kept with the message ("[]" when it has none).
 */
public final class MailPaymentsMetaUtils {

    private MailPaymentsMetaUtils() {
    }

    /**
     * The first payment of the array whose kind this client knows; null for no meta, an empty array
     * or only unknown kinds. Malformed JSON throws.
     */
    @Nullable
    public static MailPaymentsMeta parse(@Nullable String metaJsonArray) throws JSONException {
        if (TextUtils.isEmpty(metaJsonArray)) {
            return null;
        }
        JSONArray array = new JSONArray(metaJsonArray);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            MailPaymentsMeta.Type type = MailPaymentsMeta.Type.from(item.optString("type", null));
            if (type != null) {
                return new MailPaymentsMeta(type,
                        MailPaymentsMeta.Status.from(item.optString("status", null)),
                        item.optString("label", null),
                        item.optString("transaction_id", null),
                        item.optString("amount", null),
                        item.optString("currency", null),
                        item.optString("url", null),
                        item.optString("part_id", null));
            }
        }
        return null;
    }
}
