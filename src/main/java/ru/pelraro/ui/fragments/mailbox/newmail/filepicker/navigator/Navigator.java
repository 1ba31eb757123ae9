package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator;

import android.content.Intent;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Where the file picker goes next: the sources an attachment can come from, or back to the
 * mail being written with a result.
 */
public interface Navigator {

    void openCamera();

    void openSystemFilePicker();

    void openMoneySendWindow(String parent, String type);

    void openGallery(Serializable files);

    void openFileBrowser();

    void openCloudPicker();

    void finishWithData(@Nullable Intent intent);
}
