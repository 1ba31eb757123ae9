package ru.pelraro.ui.fragments.settings;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import ru.pelraro.ui.RequestCode;

/**
 * Lets another app pick the image; the result comes back to the fragment under
 * FILE_FROM_ANOTHER_APP ({@link AccountAvatarAndNameFragment#handleFileFromAnotherApp}).
 */
class GetPhotoFromAnotherApp implements GetPhotoAction {

    private static final long serialVersionUID = 1L;

    @Override
    public void getPhoto(Fragment fragment, PhotoActionInterface actionInterface) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(Intent.createChooser(intent, null), RequestCode.FILE_FROM_ANOTHER_APP.id());
    }
}
