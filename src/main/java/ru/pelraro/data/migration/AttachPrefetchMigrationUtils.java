/*
 * Builds the directory for a cached attachment under the app's external cache directory, as
 * <cache>/attachments/<account address>/<sender address>/<message id>/. Each address is taken from
 * the first RFC 822 token of the raw value, or is empty when the value yields no tokens.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import java.io.File;

import ru.pelraro.logic.content.ExternalStorageUnavailableException;
import ru.pelraro.utils.FixedEnvironment;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

public class AttachPrefetchMigrationUtils {

    private static String extractAddress(String from) {
        Rfc822Token[] fromTokens = Rfc822Tokenizer.tokenize(from);
        if (fromTokens.length > 0) {
            return fromTokens[0].getAddress();
        } else {
            return "";
        }
    }

    private static String buildAttachmentPath(String account, String from, String msgId) {
        return "/attachments/" + extractAddress(account) + '/' + extractAddress(from) + '/' + msgId + '/';
    }

    public static File getAttachmentDir(Context context, String account, String from, String msgId) throws ExternalStorageUnavailableException {
        File externalFilesDir = context.getExternalCacheDir();
        // Returns null rather than throwing when there is no cache directory or external storage
        // is not reported as mounted, so callers must check the result for null.
        if (externalFilesDir == null || !"mounted".equals(FixedEnvironment.getExternalStorageState()) || "mounted_ro".equals(FixedEnvironment.getExternalStorageState())) {
            return null;
        }
        String externalFilesDirPath = externalFilesDir.getAbsolutePath();
        return new File(externalFilesDirPath, buildAttachmentPath(account, from, msgId));
    }
}
