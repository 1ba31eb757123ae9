/*
 * Lays out the PIN container, paints its background and, only on a fresh start, shows the
 * subclass's first step. Every step change goes through the injected navigator, and
 * completePinFlow ends the activity with RESULT_OK through it. Both injected fields must be set
 * before onCreate's body runs, since it uses them. The exit dialog gives two choices: leaving the
 * app or staying on the PIN screen.
 */
package ru.pelraro.pin;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import com.my.mail.R;

import ru.pelraro.pin.background.BackgroundSetter;

/**
 * Hosts the steps of a PIN flow in one container; the first step comes from the subclass.
 */
@AndroidEntryPoint
public abstract class PinBaseActivity extends Hilt_PinBaseActivity {

    @Inject
    public PinNavigator navigator;

    @Inject
    public BackgroundSetter backgroundSetter;

    @NonNull
    protected abstract PinFragmentBase createFirstFragment();

    /**
     * Positive button of the exit dialog: leaves the app, whose content stays locked.
     */
    public static void onDialogClicked(PinBaseActivity activity, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        activity.finishAffinity();
    }

    /**
     * Negative button of the exit dialog: it only closes the dialog, so the PIN screen stays as it
     * was.
     */
    public static void onStaticDialogClicked(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin_activity_screens3);
        backgroundSetter.setBackground(findViewById(R.id.pin_container_screens3));
        // After a recreation the fragment manager restores the step that was shown. Because the
        // navigator replaces the container, showing the first step again would discard that step
        // and start the flow over.
        if (savedInstanceState == null) {
            PinFragmentBase fragment = createFirstFragment();
            showFragment(fragment, fragment.getFragmentTag());
        }
    }

    /**
     * The tag is the name the fragment manager keeps the step under; the steps pass their own
     * getFragmentTag.
     */
    public void showFragment(@NonNull Fragment fragment, @NonNull String tag) {
        navigator.showFragment(this, R.id.pin_container_screens3, fragment, tag);
    }

    public void completePinFlow() {
        navigator.finish(this, RESULT_OK);
    }

    protected void showExitDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.pin_exit_title_screens3)
                .setPositiveButton(R.string.pin_exit_screens3, new PinBaseDialogClickListener(this))
                .setNegativeButton(R.string.cancel, PinBaseStaticDialogClickListener.INSTANCE)
                .show();
    }
}
