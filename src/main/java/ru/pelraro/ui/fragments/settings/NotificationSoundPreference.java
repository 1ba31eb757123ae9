/*
 * Presents the notification sound choice as a list preference whose entries are rebuilt each time
 * a value is set. Entry names and values come from two resource arrays. When the current sound is
 * FILE, one extra pair for the user's chosen file is appended. Reading the value checks that a
 * chosen file still exists and, if it does not, falls back to the default sound, which also
 * rewrites the entries through setValue. The dialog gains a neutral button that asks the hosting
 * activity for storage permission.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.util.push.NotificationSound;
import ru.pelraro.util.reporter.AppReporter;

public class NotificationSoundPreference extends ListPreferenceWithValueSummary {

	public NotificationSoundPreference(Context context) {
		this(context, null);
	}

	public NotificationSoundPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    /**
     * The preference must be hosted by a PushSettingsActivity, otherwise this cast throws
     * ClassCastException.
     */
    private void chooseFromDevice() {
        final PushSettingsActivity activity = (PushSettingsActivity) getContext();
        activity.requestStoragePermission();
    }

    @Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chooseFromDevice();
            }
        };
        builder.setNeutralButton(R.string.choose_from_device, listener);
	}

    /**
     * Returns the entry labels. getSoundPaths builds the matching values under the same FILE
     * condition, so both arrays grow by exactly one element together and stay aligned by index.
     */
    public CharSequence[] getSoundNames(NotificationSound.Sound sound) {
        final String[] soundsName = getContext().getResources().getStringArray(R.array.entryvalues_sounds_name);
        final List<CharSequence> soundList = new ArrayList<>(Arrays.asList(soundsName));
        if ( sound == NotificationSound.Sound.FILE ) {
            final NotificationSound notificationSound = new NotificationSound();
            soundList.add(notificationSound.getSoundName(getContext()));
        }
        return soundList.toArray(new CharSequence[soundList.size()]);
    }

    public String[] getSoundPaths(NotificationSound.Sound sound) {
        final String[] soundsPath = getContext().getResources().getStringArray(R.array.entryvalues_sounds_path);
        final List<String> list = new ArrayList<>(Arrays.asList(soundsPath));
        if ( sound == NotificationSound.Sound.FILE ) {
            // The FILE constant's own string form becomes the entry value, so valueOf in setValue
            // maps it back to FILE.
            list.add(NotificationSound.Sound.FILE.toString());
        }
        return list.toArray(new String[list.size()]);
    }

    @Override
    public CharSequence getSummary() {
        // The summary is computed from the stored sound on every call, not from any cached summary
        // text.
        final NotificationSound sound = new NotificationSound();
        final NotificationSound.Sound currentSound = sound.getSound(getContext());
        return currentSound.getSummary(getContext());
    }

    @Override
    public String getValue() {
        String val = super.getValue();
        final NotificationSound sound = new NotificationSound();
        // A chosen sound file that is gone falls back to the default sound
        if (NotificationSound.Sound.valueOf(val) == NotificationSound.Sound.FILE && !sound.verifySoundFile(getContext())) {
            AppReporter.from(getContext()).createBuilder().setTextResource(R.string.push_sound_file_not_found).show();
            val = sound.getDefaultSound(getContext()).toString();
            // Going through setValue stores the default and also rebuilds the entries, which drops
            // the extra file entry.
            setValue(val);
        }
        return val;
    }

    public void updateSoundEntries(NotificationSound.Sound sound) {
        setEntryValues(getSoundPaths(sound));
        setEntries(getSoundNames(sound));
    }

	@Override
	protected void showDialog(Bundle state) {
        // Passing null discards any saved dialog state, so the dialog is always built fresh.
        super.showDialog(null);
	}

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        final TextView summaryTextView = (TextView) view.findViewById(android.R.id.summary);
        // Keeps the summary, which may be a long file name, on one line that ends in an ellipsis.
        summaryTextView.setSingleLine();
        summaryTextView.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // Rebuilding the entries here keeps the FILE entry present exactly while FILE is the
        // selected value.
        updateSoundEntries(NotificationSound.Sound.valueOf(value));
    }
}
