/*
 * Opens the app's media browser to pick one image; the result comes back to the fragment under the
 * FILE_FROM_GALLERY_BROWSER request code.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import ru.pelraro.filemanager.GalleryBaseFragment;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.mediabrowser.MediaBrowserActivity;

class GetPhotoFromGallery implements GetPhotoAction {

    private static final long serialVersionUID = 6522352438550046144L;

	@Override
    public void getPhoto(Fragment fragment, PhotoActionInterface actionInterface) {
        GalleryBaseFragment.GalleryParams params = new GalleryBaseFragment.GalleryParams(false, true);
        Intent intent;
        intent = new Intent(fragment.getActivity(), MediaBrowserActivity.class);
        // Limits the selection to a single item.
        intent.putExtra("EXT_SELECTION_COUNT", 1);
        // The cast makes putExtra use its Serializable overload.
        intent.putExtra("GALLERY_SHOW_EXTRA_PARAMS", (Serializable) params);
        fragment.startActivityForResult(intent, RequestCode.FILE_FROM_GALLERY_BROWSER.id());
    }
}
