/*
 * Starts a camera app to capture a photo into a new file in the app's external pictures folder,
 * optionally asking for the front camera. The file path is given to actionInterface before the
 * camera starts, and the file goes to the camera as EXTRA_OUTPUT through a MailFileProvider URI.
 * The result comes back to the fragment under the TAKE_PHOTO request code.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

@LogConfig(logTag = "GetPhotoFromCamera")
public class GetPhotoFromCamera implements GetPhotoAction {

    private final static Log log = Log.getLog(GetPhotoFromCamera.class);

    private static final long serialVersionUID = 4432123963809463734L;
    private final boolean useFrontCamera;

    public GetPhotoFromCamera(boolean useFrontCamera) {
        this.useFrontCamera = useFrontCamera;
    }

    /**
     * The name is "photo" plus a yyyyMMdd_HHmmss timestamp plus ".jpg", so two captures in the
     * same second get the same name; createNewFile then returns false and the existing file is
     * reused. A creation failure is only logged, and the File is returned either way.
     */
    private File createImageFile(@NonNull Context context) {
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "photo" + timeStamp + ".jpg";
        File file = new File(storageDir, imageFileName);
        try {
            if (!file.createNewFile()){
                log.w("Creating new file result is false: " + file.getAbsolutePath());
            }
        } catch (IOException e) {
            log.e("Failed to create new file " + file.getAbsolutePath());
        }
        return file;
    }

    private void launchCamera(Fragment fragment, PhotoActionInterface actionInterface) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (useFrontCamera) {
            // This extra is only a hint; it takes effect only in camera apps that read it.
            intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
        }

        // Only start the camera if some activity can handle the capture intent
        if (PackageManagerUtil.from(fragment.requireActivity())
                .resolveActivity(intent)
                .withDefault(null)
                .execute() != null) {
            // The file is created only after a handler is found, so no empty file is left when no
            // camera app exists.
            File file = createImageFile(fragment.requireActivity());
            actionInterface.showPhoto(file.getAbsolutePath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, MailFileProvider.getUri(fragment.getContext(), file));
            fragment.startActivityForResult(intent, RequestCode.TAKE_PHOTO.id());
        }
    }

    @Override
    public void getPhoto(Fragment fragment, PhotoActionInterface actionInterface) {
        launchCamera(fragment, actionInterface);
    }

}
