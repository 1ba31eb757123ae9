package ru.pelraro.ui.attachmentsgallery;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.my.mail.R;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.mailbox.cmd.Cancelable;

/**
 * Shows an attachment of a mail full screen: the attachment ("visible_attachments", an
 * AttachHolder) is downloaded for the mail ("mail_id", sender "from"), a picture is shown, any
 * other file is named and can be opened in another app; either can be saved to Downloads. The
 * result carries the position of the attachment shown ("current_visible_attach_position").
 */
public class AttachmentGalleryActivity extends AppCompatActivity {

    private static final int MENU_OPEN = 1;
    private static final int MENU_SAVE = 2;

    /**
     * Where the attachment's thumbnail was on the mail's screen: its place in the window (startX,
     * startY), its size, and the part of it that was visible, in its own coordinates.
     */
    public static class PreviewInfo implements Serializable {
        private static final long serialVersionUID = 4105342339150376329L;

        public int startX;
        public int startY;
        public int width;
        public int height;
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    private AttachHolder holder;
    private ImageView imageView;
    private TextView nameView;
    private ProgressBar progressBar;
    @Nullable
    private File loadedFile;
    @Nullable
    private Cancelable download;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        holder = (AttachHolder) getIntent().getSerializableExtra("visible_attachments");
        if (holder == null) {
            finish();
            return;
        }
        setTitle(holder.getAttach().getFullName());
        setContentView(createContentView());
        startFromPreview(holder.getPreviewInfo());
        download();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (download != null) {
            download.cancel();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_OPEN, Menu.NONE, R.string.attachment_gallery_open);
        menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.attachment_gallery_save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(MENU_OPEN).setEnabled(loadedFile != null);
        menu.findItem(MENU_SAVE).setEnabled(loadedFile != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == MENU_OPEN) {
            openExternally();
            return true;
        }
        if (item.getItemId() == MENU_SAVE) {
            saveToDownloads();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        Intent result = new Intent()
                .putExtra("current_visible_attach_position", getIntent().getIntExtra("current_visible_attach_position", 0));
        setResult(RESULT_OK, result);
        super.finish();
    }

    private View createContentView() {
        FrameLayout root = new FrameLayout(this);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nameView = new TextView(this);
        nameView.setGravity(Gravity.CENTER);
        nameView.setText(holder.getAttach().getFullName());
        nameView.setVisibility(View.GONE);
        nameView.setOnClickListener(v -> openExternally());
        root.addView(nameView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar = new ProgressBar(this);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    /**
     * The picture grows from where its thumbnail was to the full screen.
     */
    private void startFromPreview(@Nullable PreviewInfo preview) {
        if (preview == null || preview.width <= 0 || preview.height <= 0) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        imageView.setPivotX(preview.startX + preview.width / 2f);
        imageView.setPivotY(preview.startY + preview.height / 2f);
        imageView.setScaleX((float) preview.width / metrics.widthPixels);
        imageView.setScaleY((float) preview.height / metrics.heightPixels);
        imageView.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
    }

    private void download() {
        AttachInformation attach = holder.getAttach();
        File directory = new File(getCacheDir(), "attachments");
        directory.mkdirs();
        try {
            download = CommonDataManager.from(this).downloadAttaches(Collections.singletonList(attach),
                    getIntent().getStringExtra("from"), getIntent().getStringExtra("mail_id"), Uri.fromFile(directory),
                    progress -> runOnUiThread(() -> showProgress(progress.getProgress(), progress.getTotal())),
                    call -> call.call(new DataManager.LoadAttachListener() {
                        @Override
                        public void onAttachNotFound() {
                            runOnUiThread(() -> onLoadFailed());
                        }

                        @Override
                        public void onAttachesLoaded(Map<String, AttachRequest.Result> results) {
                            runOnUiThread(() -> onLoaded(results));
                        }

                        @Override
                        public void onError() {
                            runOnUiThread(() -> onLoadFailed());
                        }
                    }));
        } catch (Exception e) {
            // Not signed in, data not ready or no storage permission: nothing can be shown.
            onLoadFailed();
        }
    }

    private void showProgress(long progress, long total) {
        if (total > 0) {
            progressBar.setIndeterminate(false);
            progressBar.setMax(1000);
            progressBar.setProgress((int) (progress * 1000 / total));
        }
    }

    private void onLoaded(Map<String, AttachRequest.Result> results) {
        progressBar.setVisibility(View.GONE);
        for (AttachRequest.Result result : results.values()) {
            if (result.getError() == null && result.getFile() != null) {
                loadedFile = result.getFile();
                break;
            }
        }
        if (loadedFile == null) {
            onLoadFailed();
            return;
        }
        Bitmap picture = isPicture() ? decodeForScreen(loadedFile) : null;
        if (picture != null) {
            imageView.setImageBitmap(picture);
        } else {
            nameView.setVisibility(View.VISIBLE);
        }
        invalidateOptionsMenu();
    }

    private void onLoadFailed() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, R.string.attachment_gallery_error, Toast.LENGTH_LONG).show();
        nameView.setVisibility(View.VISIBLE);
    }

    private boolean isPicture() {
        String contentType = holder.getAttach().getContentType();
        return contentType != null && contentType.startsWith("image/");
    }

    /**
     * Decoded no larger than the screen needs.
     */
    @Nullable
    private Bitmap decodeForScreen(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int sampleSize = 1;
        while (bounds.outWidth / (sampleSize * 2) >= metrics.widthPixels
                && bounds.outHeight / (sampleSize * 2) >= metrics.heightPixels) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private void openExternally() {
        if (loadedFile == null) {
            return;
        }
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(MailFileProvider.getUri(this, loadedFile), holder.getAttach().getContentType())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(Intent.createChooser(view, holder.getAttach().getFullName()));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.attachment_gallery_error, Toast.LENGTH_LONG).show();
        }
    }

    private void saveToDownloads() {
        if (loadedFile == null) {
            return;
        }
        CommonDataManager.from(this).saveAttachmentToDownloads(loadedFile, holder.getAttach(),
                call -> call.call(new DataManager.OnCompleteStatusListener() {
                    @Override
                    public void onError() {
                        runOnUiThread(() -> Toast.makeText(AttachmentGalleryActivity.this,
                                R.string.attachment_gallery_error, Toast.LENGTH_LONG).show());
                    }

                    @Override
                    public void onSuccess() {
                        runOnUiThread(() -> Toast.makeText(AttachmentGalleryActivity.this,
                                R.string.attachment_gallery_saved, Toast.LENGTH_SHORT).show());
                    }
                }));
    }
}
