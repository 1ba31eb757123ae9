package ru.pelraro.serverapi;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.nio.charset.Charset;
import java.util.Map;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;

/**
 * A POST request to the mail service: the POST parameters go form-encoded in the body, the GET
 * ones in the query.
 */
public abstract class PostServerRequest<P, R> extends ServerCommandBase<P, R> {

    public PostServerRequest(Context context, P params) {
        super(context, params);
    }

    public PostServerRequest(Context context, P params, @Nullable HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @Override
    protected byte[] getRequestBody() {
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> param : getParams(HttpMethod.POST).entrySet()) {
            form.appendQueryParameter(param.getKey(), param.getValue());
        }
        String query = form.build().getEncodedQuery();
        return (query != null ? query : "").getBytes(Charset.forName("UTF-8"));
    }
}
