package ru.pelraro.logic.universallink;

import android.content.Intent;
import android.net.Uri;

/**
 * Turns the service's web links (universal links) into the app's deeplinks; the deeplinks it
 * makes come from {@link #getDeeplinkSource()}. Found through the Locator.
 */
public interface UniversalLinkManager {

    /**
     * The deeplink for a web link given as a string, as a posted deeplink's "link" parameter.
     */
    Uri resolveLink(String link);

    /**
     * The deeplink for the web link, or null when the link is not one the app opens.
     */
    Uri resolve(Uri link);

    /**
     * The deeplink for the universal link the intent opens, or null when it opens none.
     */
    Uri parse(Intent intent);

    /**
     * The source the deeplink interactor's observers subscribe to for these deeplinks.
     */
    String getDeeplinkSource();
}
