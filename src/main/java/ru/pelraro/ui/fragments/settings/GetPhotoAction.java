package ru.pelraro.ui.fragments.settings;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * One way of getting a photo for the avatar (camera, gallery); the photo goes to actionInterface.
 */
public interface GetPhotoAction extends Serializable {

    void getPhoto(Fragment fragment, PhotoActionInterface actionInterface);
}
