/*
 * Debug screen that shows the error text passed in the "extra_info" extra together with the ad
 * segment stored in preferences. Long-pressing either text copies it to the clipboard. The share
 * button sends the segment and the error text, separated by a blank line, as plain text.
 */
package ru.pelraro.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import ru.pelraro.ui.fragments.mailbox.CopyToClipboardListener;

public class BannerDebugActivity extends AppCompatActivity {

    /**
     * Static entry point used by the share button's click listener. The view argument is passed
     * along but not used.
     */
    public static void onShareClicked(BannerDebugActivity activity, String segmentShareText, View v) {
        activity.shareInfo(segmentShareText, v);
    }

    private String getSegmentInfo() {
        SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(this);
        // With no stored segment the label reads "No info". For a segment "A" the result is the
        // segment string, a space, then "A".
        final String segment = shp.getString("segment", "No info");
        return getString(com.my.mail.R.string.segment).concat(" ").concat(segment);
    }

    public static boolean isSegmentSharingEnabled() {
        return false;
    }

    private void shareInfo(String message, View v) {
        startShareIntent(message);
    }

    private void startShareIntent(String message) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.setType("text/plain");
        // The intent has no chooser, so the system decides how the share target is picked.
        startActivity(shareIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.my.mail.R.layout.banner_debug_activity);
        // Each line break is doubled, so "a\nb" appears as "a", a blank line, then "b".
        final String errorMessage = getIntent().getStringExtra("extra_info").replace("\n", "\n\n");
        final String segmentInfo = getSegmentInfo();
        TextView debugText = (TextView) findViewById(com.vk.qr.R.id.text);
        TextView segmentText = (TextView) findViewById(com.my.mail.R.id.segment_text);
        debugText.setText(errorMessage);
        segmentText.setText(segmentInfo);
        segmentText.setOnLongClickListener(new CopyToClipboardListener(com.my.mail.R.string.segment, segmentInfo));
        // The shared text is also what a long press on the debug text copies, so both give the
        // same content.
        String shareText = segmentInfo.concat("\n\n").concat(errorMessage);
        debugText.setOnLongClickListener(new CopyToClipboardListener(com.my.mail.R.string.advertising, shareText));
        findViewById(com.my.mail.R.id.share).setOnClickListener(view -> onShareClicked(this, shareText, view));
    }
}
