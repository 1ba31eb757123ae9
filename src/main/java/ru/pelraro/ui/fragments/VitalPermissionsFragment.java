/*
 * Shows the permissions still needing a grant, one numbered line each, taken from the hosting
 * activity's "extra_permissions" intent extra, and calls notifyPermissionGranted once none remain.
 * The list is rebuilt on every resume and after every permission result. The grant button requests
 * all outstanding permissions at once, while skip calls notifyPermissionDenied. Each line's
 * description dialog leads on to the system app-details settings screen, which is opened only when
 * some activity resolves for it. Analytics events mark the screen view and each action.
 */
package ru.pelraro.ui.fragments;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

@LogConfig(logLevel = Level.D, logTag = "VitalPermissionsFragment")
public class VitalPermissionsFragment extends PermissionsFragment {

    /**
     * Skip goes straight to notifyPermissionDenied without requesting anything.
     */
    private final View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            notifyPermissionDenied();
        }
    };

    private LinearLayout permissionsContainer;

    private View.OnClickListener grantClickListener = new View.OnClickListener() {
        @Override
        @SuppressLint("NewApi")
        public void onClick(View view) {
            onGrantPermissionsClicked();
        }
    };

    /**
     * Set by the first grant click and never cleared here; afterwards every line shows its
     * description button even when the rationale rule alone would hide it.
     */
    private boolean grantRequested = false;

    /**
     * Called on resume and after each permission result: an empty outstanding list ends the screen
     * through notifyPermissionGranted, otherwise the lines are redrawn.
     */
    private void refreshPermissionsView() {
        if (getRequiredPermissions().isEmpty()) {
            notifyPermissionGranted();
        } else {
            showPermissionLines();
        }
    }

    private void showPermissionLines() {
        List<Permission> permissions = getRequiredPermissions();
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Cleared first because this runs on every refresh; without it lines would pile up on each
        // resume.
        permissionsContainer.removeAllViews();
        for (int i = 0; i < permissions.size(); i++) {
            String number = String.valueOf(i + 1);
            String name = getString(permissions.get(i).getPermissionLabel());
            // The description is a format string that receives the app's display name as its
            // argument.
            String descriptionText = getString(permissions.get(i).getDescription(), getString(R.string.about_dialog_app_name));
            RelativeLayout line = createPermissionLine(inflater, number, name, descriptionText);
            permissionsContainer.addView(line);
        }
    }

    private String getSettingsActionLabel() {
        // Analytics label telling whether the settings screen could be opened (a component
        // resolved) or the dialog was just closed.
        return getSettingsComponent() == null ? "OKClose" : "OKToSettings";
    }

    /**
     * Resolves the app-details intent through PackageManagerUtil; the null default is returned
     * when nothing resolves.
     */
    private ComponentName getSettingsComponent() {
        return (ComponentName) PackageManagerUtil.from(getActivity())
                .resolveActivity(createAppSettingsIntent())
                .withDefault(null)
                .execute();
    }

    /**
     * Reads the ArrayList the activity was started with and returns it narrowed by
     * PermissionAccess.filterNotGranted; it is recomputed on every call rather than cached.
     */
    private List<Permission> getRequiredPermissions() {
        ArrayList<Permission> permissions = (ArrayList<Permission>) getActivity().getIntent()
                .getSerializableExtra("extra_permissions");
        return PermissionAccess.filterNotGranted(getActivity(), permissions);
    }

    /**
     * Opens an alert with one permission's description, whose single OK button leads on to the
     * app's settings.
     */
    private class DescriptionButtonClickListener implements View.OnClickListener {

        private final String description;

        private DescriptionButtonClickListener(String description) {
            this.description = description;
        }

        @Override
        public void onClick(View view) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.permissions_dialog_title)
                    .setMessage(description)
                    .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onOpenSettingsClicked();
                        }
                    }).create().show();
        }
    }

    @NonNull
    private RelativeLayout createPermissionLine(LayoutInflater inflater, String numberValue, String text,
                                                final String descriptionTest) {
        // Inflated with no parent, so the layout's own layout params are dropped and must be set
        // explicitly below for the vertical container.
        RelativeLayout line = (RelativeLayout) inflater.inflate(R.layout.permission_message_line, null);
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView lineNumber = (TextView) line.findViewById(R.id.message_line_number);
        lineNumber.setText(numberValue + ".");

        TextView lineText = (TextView) line.findViewById(R.id.message_text);
        String textToShow = text;
        lineText.setText(textToShow);

        View showDescButton = line.findViewById(R.id.message_desc_button);
        showDescButton.setOnClickListener(new DescriptionButtonClickListener(descriptionTest));
        // INVISIBLE rather than GONE keeps the button's space, so line text stays aligned either
        // way. The button shows once every outstanding permission wants a rationale, or after a
        // grant was requested.
        showDescButton.setVisibility(allShouldShowRationale(getRequiredPermissions()) || grantRequested ? View.VISIBLE : View.INVISIBLE);
        return line;
    }

    /**
     * True only when every permission reports shouldShowRationale; an empty list yields true. With
     * two permissions answering true and false the result is false.
     */
    private boolean allShouldShowRationale(List<Permission> permissions) {
        boolean shouldShowRationale = true;
        for (Permission permission : permissions) {
            shouldShowRationale &= permission.shouldShowRationale(getActivity());
        }
        return shouldShowRationale;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.vital_permissions_fragment, container, false);

        permissionsContainer = (LinearLayout) root.findViewById(R.id.message_container);
        root.findViewById(R.id.grand_permission).setOnClickListener(grantClickListener);
        root.findViewById(R.id.button_skip).setOnClickListener(skipClickListener);
        MailAppDependencies.analytics(getContext())
                .permissionsRequiredView();
        return root;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The list is redrawn after any permission result, whatever its request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        refreshPermissionsView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPermissionsView();
    }

    @NonNull
    public Intent createAppSettingsIntent() {
        Intent appSettingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // NEW_TASK together with CLEAR_TASK opens settings in a fresh task of its own instead of
        // on top of this one.
        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        appSettingsIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        return appSettingsIntent;
    }

    public void onGrantPermissionsClicked() {
        // Flagged before the request so that lines redrawn on the result show their description
        // buttons.
        grantRequested = true;
        requestMailPermissions(getRequiredPermissions(), RequestCode.GET_VITAL_PERMISSIONS);
        MailAppDependencies.analytics(getContext())
                .permissionsRequiredActionEnabled();
    }

    public void onOpenSettingsClicked() {
        Intent appSettingsIntent = createAppSettingsIntent();
        // Starting only when a component resolved avoids ActivityNotFoundException on devices
        // without this screen; the analytics event below is sent either way.
        if (getSettingsComponent() != null) {
            startActivity(appSettingsIntent);
        }
        MailAppDependencies.analytics(getContext())
                .permissionReqInstrAction(getSettingsActionLabel());
    }
}
