/*
 * Lists the ways to get a photo for a selection dialog. Each entry pairs a label resource, a
 * photo-getting action and the permissions to check first. getActions picks which entries to offer
 * based on camera availability, and takePhoto checks permissions before delegating to the action.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.ui.dialogs.ArraySelectionDialog;

public enum ChoosePhotoActions implements ArraySelectionDialog.ActionEnum {
    CAMERA(R.string.mapp_from_camera, new GetPhotoFromCamera(false), Permission.CAMERA),
    FRONT_CAMERA(R.string.mapp_from_camera, new GetPhotoFromCamera(true), Permission.CAMERA),
    GALLERY(R.string.mapp_from_gallery, new GetPhotoFromGallery(), Permission.WRITE_EXTERNAL_STORAGE),
    OTHER_APP(R.string.mapp_attach_select_from_another_app, new GetPhotoFromAnotherApp(), Permission.WRITE_EXTERNAL_STORAGE);

    int resId;
    final GetPhotoAction mGetPhotoAction;
    final List<Permission> mPermissions;

    ChoosePhotoActions(int resId, GetPhotoAction getPhotoAction, Permission...permissions) {
        this.resId = resId;
        mGetPhotoAction = getPhotoAction;
        // Copied into a modifiable ArrayList. Every constant here passes exactly one permission,
        // so each list holds one entry.
        mPermissions = new ArrayList<Permission>(Arrays.asList(permissions));
    }

    /**
     * The front camera wins when both cameras exist. (true, true) gives FRONT_CAMERA, GALLERY,
     * OTHER_APP; (true, false) gives CAMERA, GALLERY, OTHER_APP; (false, false) leaves only
     * GALLERY and OTHER_APP.
     */
    public static ChoosePhotoActions[] getActions(boolean canBackCamera, boolean canFrontCamera) {
        return canFrontCamera ?
                new ChoosePhotoActions[]{FRONT_CAMERA, GALLERY, OTHER_APP} :
                canBackCamera ? new ChoosePhotoActions[]{CAMERA, GALLERY, OTHER_APP} :
                        new ChoosePhotoActions[]{GALLERY, OTHER_APP};
    }

    @Override
    public int getIconResId() {
        return 0;
    }

    @Override
    public int getId() {
        // Ids follow declaration order, so reordering the constants changes the id each one
        // reports.
        return ordinal();
    }

    @Override
    public String getTag(Context context) {
        return null;
    }

    @Override
    public String toString(Context context) {
        return context.getResources().getString(resId);
    }

    public void takePhoto(Fragment fragment, PhotoActionInterface callback) throws PermissionAccess.PermissionException {
        if (!mPermissions.isEmpty()) {
            // If this check throws, getPhoto is never reached and the exception goes to the
            // caller.
            new PermissionAccess(fragment.getActivity(), mPermissions).checkPermissionsGranted();
        }

        mGetPhotoAction.getPhoto(fragment, callback);
    }
}
