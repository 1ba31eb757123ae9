/*
 * Reads an AttachHolder, mail id and sender from the intent, builds the screen in code and, for
 * images, loads the picture with Glide and animates it out of the thumbnail's place. The button
 * downloads into the downloads destination through the common data manager; the listener then
 * finishes with "mail_deleted" set, opens the first downloaded file in a viewer, or reports
 * failure. The button stays disabled during a download and is enabled again when it ends in
 * opening or failure.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.my.mail.R;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.fragments.mailbox.DestinationToDownloads;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.reporter.AppReporter;

/**
 * Shows an attachment of a mail: an image as a picture grown from its thumbnail on the mail
 * screen, any other file by its name and size; the attachment can be downloaded and opened. When
 * the mail is gone, the mail screen is told so.
 */
public class AttachmentGalleryActivity extends AppCompatActivity {

    private static final Log LOG = Log.getLog(AttachmentGalleryActivity.class);

    /**
     * Where a thumbnail was drawn: its window position and size, and its visible part.
     */
    public static class PreviewInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Window position of the thumbnail's top-left corner, where growFrom starts the picture.
         */
        public int startX;
        public int startY;
        /**
         * Thumbnail size in pixels; growFrom does nothing unless both are positive.
         */
        public int width;
        public int height;
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    private AttachInformation attach;
    private String mailId;
    private String from;
    private Button openButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AttachHolder holder = (AttachHolder) getIntent().getSerializableExtra("visible_attachments");
        mailId = getIntent().getStringExtra("mail_id");
        from = getIntent().getStringExtra("from");
        if (holder == null || mailId == null) {
            // "mail_deleted" is true only when the mail id is missing; a missing holder alone
            // gives false.
            setResult(RESULT_CANCELED, new Intent().putExtra("mail_deleted", mailId == null));
            finish();
            return;
        }
        attach = holder.getAttach();
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        content.setPadding(padding, padding, padding, padding);
        if (isImage()) {
            ImageView image = new ImageView(this);
            // Height 0 with weight 1 gives the picture all the height the text and button leave.
            image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(this).load(attach.getUri()).into(image);
            content.addView(image);
            growFrom(image, holder.getPreviewInfo());
        }
        TextView name = new TextView(this);
        name.setText(attach.getFullName());
        content.addView(name);
        TextView size = new TextView(this);
        size.setText(Formatter.formatShortFileSize(this, attach.getFileSizeInBytes()));
        content.addView(size);
        openButton = new Button(this);
        openButton.setText(R.string.attach_action_download);
        openButton.setOnClickListener(v -> downloadAndOpen());
        content.addView(openButton);
        setContentView(content);
    }

    private boolean isImage() {
        String type = attach.getContentType();
        // "image/png" with no URI is not shown as a picture, since Glide needs the URI; only name
        // and size appear.
        return type != null && type.startsWith("image/") && attach.getUri() != null;
    }

    /**
     * The picture starts at the size and place its thumbnail had and grows to its own.
     */
    private void growFrom(View image, @Nullable PreviewInfo previewInfo) {
        if (previewInfo == null || previewInfo.width <= 0 || previewInfo.height <= 0) {
            return;
        }
        // Posted so it runs after layout, when size and window position are final; a size still
        // zero skips the animation.
        image.post(() -> {
            if (image.getWidth() == 0 || image.getHeight() == 0) {
                return;
            }
            int[] location = new int[2];
            image.getLocationInWindow(location);
            // Pivot at the top-left corner, so scaling keeps that corner still and the translation
            // alone places it on the thumbnail.
            image.setPivotX(0);
            image.setPivotY(0);
            // A 200×150 thumbnail at window (40, 300) and a 1000×750 picture laid out at (16, 100)
            // give scale 0.2 both ways and translation 24 and 200; the animation brings them to 1
            // and 0.
            image.setScaleX((float) previewInfo.width / image.getWidth());
            image.setScaleY((float) previewInfo.height / image.getHeight());
            image.setTranslationX(previewInfo.startX - location[0]);
            image.setTranslationY(previewInfo.startY - location[1]);
            image.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).start();
        });
    }

    private void downloadAndOpen() {
        // Disabled so a second tap cannot start another download of the same attachment.
        openButton.setEnabled(false);
        Uri destination = DestinationToDownloads.resolve(this);
        try {
            CommonDataManager.from(this).downloadAttaches(Collections.singletonList(attach), from, mailId, destination,
                    progress -> LOG.d("Downloading " + progress.getAttachName()),
                    call -> call.call(new DataManager.LoadAttachListener() {
                        @Override
                        public void onAttachNotFound() {
                            runOnUiThread(() -> {
                                // The attachment was not found, so the caller is told the mail is
                                // gone and the screen closes.
                                setResult(RESULT_CANCELED, new Intent().putExtra("mail_deleted", true));
                                finish();
                            });
                        }

                        @Override
                        public void onAttachesLoaded(Map<String, AttachRequest.Result> results) {
                            // The first result with a file and no error is opened and the rest
                            // ignored; when none qualifies, an empty map included, onError reports
                            // the failure.
                            for (AttachRequest.Result result : results.values()) {
                                File file = result.getFile();
                                if (result.getError() == null && file != null) {
                                    runOnUiThread(() -> open(file));
                                    return;
                                }
                            }
                            // onError posts to the UI thread itself, so calling it from this
                            // thread is fine.
                            onError();
                        }

                        @Override
                        public void onError() {
                            runOnUiThread(() -> {
                                openButton.setEnabled(true);
                                AppReporter.from(AttachmentGalleryActivity.this).createBuilder()
                                        .setTextResource(R.string.attach_download_failed).show();
                            });
                        }
                    }));
        } catch (AccessibilityException e) {
            // Raised by the call itself on the UI thread, so the button and message are handled
            // here directly.
            LOG.w("No access to download the attachment", e);
            openButton.setEnabled(true);
            AppReporter.from(this).createBuilder().setTextResource(R.string.attach_download_failed).show();
        }
    }

    private void open(File file) {
        // Re-enabled so the attachment can be downloaded and opened again.
        openButton.setEnabled(true);
        // The file is shared by MailFileProvider's content URI, and FLAG_GRANT_READ_URI_PERMISSION
        // lets the viewer read it.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(MailFileProvider.getUri(this, file), attach.getContentType())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app opens this type; shown with the same message as a failed download.
            AppReporter.from(this).createBuilder().setTextResource(R.string.attach_download_failed).show();
        }
    }
}
