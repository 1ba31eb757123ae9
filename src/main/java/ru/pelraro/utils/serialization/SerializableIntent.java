package ru.pelraro.utils.serialization;

import android.content.Intent;

import java.io.Serializable;
import java.net.URISyntaxException;

/**
 * An Intent kept as its intent: URI, so it can be stored (in work data, for one) and rebuilt
 * later. Extras of the simple types survive the round trip.
 */
public class SerializableIntent implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String uri;

    public SerializableIntent(Intent intent) {
        this.uri = intent.toUri(Intent.URI_INTENT_SCHEME);
    }

    public SerializableIntent(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public Intent getIntent() throws URISyntaxException {
        return Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
    }
}
