package ru.pelraro.logic.header.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

import ru.pelraro.logic.header.HeaderInfo;

/**
 * Builds the intent that opens a mail list header (a mail, a thread or a search result); kept
 * with the header, so it is parcelled and serialized along with it.
 */
public interface IntentCreator extends Parcelable, Serializable {

    Intent createIntent(Context context, HeaderInfo headerInfo);
}
