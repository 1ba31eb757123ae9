/*
 * A selection dialog that carries a mailbox profile in its arguments, alongside the actions and
 * the title resource. It copies the profile into each result intent under "EXTRA_PROFILE", so the
 * receiver learns which profile the chosen item concerns.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.dialogs.ArraySelectionDialog;

public class AvatarSourceDialog extends ArraySelectionDialog {

    protected static Bundle createArguments(int titleResId, MailboxProfile profile, ActionEnum[] actions) {
        Bundle args = new Bundle();
        args.putSerializable("actions", actions);
        args.putInt("title_res_id", titleResId);
        args.putSerializable("EXTRA_PROFILE", profile);
        return args;
    }

    /**
     * The varargs actions arrive as an array and are stored as one Serializable argument.
     */
    public static AvatarSourceDialog newInstance(int titleResId, MailboxProfile profile, ActionEnum... actions) {
        AvatarSourceDialog dialog = new AvatarSourceDialog();
        dialog.setArguments(createArguments(titleResId, profile, actions));
        return dialog;
    }

    @Override
    protected void onItemResult(Intent intent, int sourceId) {
        // Reads back the profile under the same key createArguments used to write it.
        intent.putExtra("EXTRA_PROFILE", getArguments().getSerializable("EXTRA_PROFILE"));
    }
}
