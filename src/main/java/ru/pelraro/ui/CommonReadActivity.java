/*
 * Hilt-injected read screen that differs from its base only in the accessor fragment it supplies,
 * built from the primary header's folder and account.
 */
package ru.pelraro.ui;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.ReadCommonMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "CommonReadActivity")
@AndroidEntryPoint
public class CommonReadActivity extends Hilt_CommonReadActivity {

    @Override
    protected ReadMailsAccessorFragment createReadMailsAccessorFragment(HeaderInfo primaryHeader) {
        // The primary header's folder id and account name are the only data passed on to the
        // fragment.
        return ReadCommonMailsAccessorFragment.newInstance(primaryHeader.getFolderId(), primaryHeader.getAccountName());
    }
}
