package ru.pelraro.ui;

import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * A screen that pages through mails and can say which mail fragment is the one shown now.
 */
public interface CurrentMailViewFragmentInterface {

    @Nullable
    MailViewFragment getCurrentMailViewFragment();
}
