/*
 * Screen that loads an avatar image, lets the user crop it, and returns the cropped file path to
 * its activity. On first view creation it reads an `InputStreamWrapper` from the activity intent.
 * It runs a size-check/compress command that yields a scaled file path, drawable and orientation.
 * The OK button runs the crop command and finishes the activity with the result. The fragment is
 * retained, so `drawable`, `filePath` and `isLoading` survive view recreation, and a loaded image
 * is reused instead of loading again.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.my.mail.R;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.image.CropAvatarCommand;
import ru.pelraro.data.cmd.server.RemoveTempFile;
import ru.pelraro.logic.cmd.CheckAvatarSizeAndCompress;
import ru.pelraro.logic.content.ChangeAvatarError;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.view.CropTransformerView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.resize.ImageResizeUtils;
import ru.pelraro.utils.resize.InputStreamWrapper;

@LogConfig(logLevel = Level.D, logTag = "CropAvatarFragment")
public class CropAvatarFragment extends BaseMailFragment {

    private boolean isLoading;
    private View contentView;
    private ProgressBar progressBar;
    private CropTransformerView transformerView;
    private Button okButton;
    private Button cancelButton;
    private Drawable drawable;
    private String filePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps the loaded drawable and in-flight state across
        // configuration changes. Only the views are rebuilt.
        setRetainInstance(true);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.crop_avatar_fragment, container, false);
        contentView = layout.findViewById(com.vk.qr.R.id.content);
        progressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);
        transformerView = (CropTransformerView) layout.findViewById(R.id.image_transformer_view);
        okButton = (Button) layout.findViewById(R.id.ok_btn);
        cancelButton = (Button) layout.findViewById(R.id.cancel_btn);
        setupButtons();

        // A drawable kept from before recreation is shown again directly, skipping the size-check
        // command.
        if (drawable != null) {
            transformerView.resumeDrawable(drawable);
        } else {
            loadInputImage();
        }

        return layout;
    }

    private void showProgress(boolean show) {
        contentView.setVisibility(show ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setupButtons() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCrop();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports `RESULT_CANCELED` and then lets the activity handle back
                // navigation.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().onBackPressed();
            }
        });
    }

    private void onAvatarChecked(final CheckAvatarSizeAndCompress cmd) {
        // On success the scaled file and drawable are stored, and the image is rotated by the
        // degrees derived from the reported orientation.
        if (NetworkCommand.statusOK(cmd.getResult())) {
            CheckAvatarSizeAndCompress.Result result = ((CheckAvatarSizeAndCompress.Result) ((CommandStatus) cmd.getResult()).getData());
            filePath = result.getScaledImageFilePath();
            drawable = result.getDrawable();
            transformerView.setDrawable(drawable);
            transformerView.rotate(ImageResizeUtils.orientationToDegrees(result.getOrientation()));
        } else {
            // The error toast is shown only when the error carries a `ChangeAvatarError`. The
            // screen is left in every failure case.
            CommandStatus.ERROR errorStatus = (CommandStatus.ERROR) cmd.getResult();
            if (errorStatus.getData() instanceof ChangeAvatarError) {
                ChangeAvatarError error = ((ChangeAvatarError) errorStatus.getData());
                Toast.makeText(getActivity(), error.getResId(), Toast.LENGTH_LONG).show();
            }
            getActivity().onBackPressed();
        }
    }

    private void startCrop() {
        progressBar.setVisibility(View.VISIBLE);
        // Crops the bitmap behind the transformer view using its current crop matrix and size.
        Bitmap bitmap = ((BitmapDrawable) transformerView.getDrawable()).getBitmap();
        final CropAvatarCommand.Params arg = new CropAvatarCommand.Params(bitmap, transformerView.getCropMatrix(), (int) transformerView.getSize());
        final CropAvatarCommand cropCommand = new CropAvatarCommand(getActivity(), arg);
        cropCommand.execute(Locator.locate(getContext(), RequestArbiter.class)).observe(Schedulers.mainThread(), new CompleteObserver<CommandStatus<?>>() {
            @Override
            public void onComplete() {
                // Skips result handling if the fragment was detached while cropping.
                if (isAdded()) {
                    Intent result = new Intent();
                    if (cropCommand.getResult() instanceof CommandStatus.OK) {
                        CropAvatarCommand.Result data = ((CropAvatarCommand.Result) ((CommandStatus) cropCommand.getResult()).getData());
                        // The path extra is added only on an OK status. A failed crop still
                        // finishes with `RESULT_OK`, but without `extra_file_path`.
                        result.putExtra("extra_file_path", data.getCroppedFilePath());
                    }
                    getActivity().setResult(Activity.RESULT_OK, result);
                    getActivity().finish();
                }
            }
        });
    }

    private void loadInputImage() {
        showProgress(true);
        // If a load is already running, for example after the view was recreated mid-load, only
        // the progress is shown. The running command's completion hides it, without starting a
        // second command.
        if (!isLoading) {
            Intent intent = getActivity().getIntent();
            InputStreamWrapper isw = (InputStreamWrapper) intent.getSerializableExtra("extra_input_stream_wrapper");
            checkAvatarSize(isw);
        }
    }

    private void checkAvatarSize(InputStreamWrapper isw) {
        isLoading = true;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        final CheckAvatarSizeAndCompress.Params arg = new CheckAvatarSizeAndCompress.Params(isw,
                display.getWidth() * 2);
        final CheckAvatarSizeAndCompress checkCommand = new CheckAvatarSizeAndCompress(getActivity(), arg);
        checkCommand.execute(Locator.locate(getContext().getApplicationContext(), RequestArbiter.class))
                .observe(Schedulers.mainThread(), new CompleteObserver<CommandStatus<?>>() {
                    @Override
                    public void onComplete() {
                        // Cleared before the `isAdded` check, so a later view creation can start a
                        // new load if this one finished while detached.
                        isLoading = false;
                        if (isAdded()) {
                            showProgress(false);
                            onAvatarChecked(checkCommand);
                        }
                    }
                });
    }

    public void removeTempFile() {
        RequestArbiter requestArbiter = Locator.locate(getContext().getApplicationContext(), RequestArbiter.class);
        // Removes the file at the stored scaled-image path; it is set only after a successful size
        // check.
        RemoveTempFile rmTemp = new RemoveTempFile(filePath);
        rmTemp.execute(requestArbiter);
    }

}
