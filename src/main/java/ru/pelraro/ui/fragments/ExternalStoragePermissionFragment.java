/*
 * Runs the same screen flow for WRITE_EXTERNAL_STORAGE. The grant button asks the system for that
 * single permission, and onRequestPermissionsResult checks its current state. It then notifies the
 * host and logs a matching "Granted", "Denied" or "Skipped" analytics label. No presenter is
 * involved and the layout needs no text setup.
 */
package ru.pelraro.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.Collections;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ExternalStoragePermissionFragment", logLevel = Level.D)
public class ExternalStoragePermissionFragment extends PermissionsFragment {

    private class RequestPermitListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The answer arrives in onRequestPermissionsResult under the same permission name.
            requestMailPermissions(Collections.singletonList(Permission.WRITE_EXTERNAL_STORAGE), RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
        }
    }

    private class FinishListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Skipping reports a denial to the host without any system request.
            notifyPermissionDenied();
            MailAppDependencies.analytics(getContext())
                    .storageAccessViewResolutionState("Skipped");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.external_storage_permission_fragment,
                container,
                false);
        root.findViewById(R.id.button_grand_permission).setOnClickListener(new RequestPermitListener());
        root.findViewById(R.id.button_skip).setOnClickListener(new FinishListener());

        return root;
    }

    private void handleStorageGranted() {
        notifyPermissionGranted();
        MailAppDependencies.analytics(getContext())
                .storageAccessViewResolutionState("Granted");
    }

    private void handleStorageDenied() {
        notifyPermissionDenied();
        MailAppDependencies.analytics(getContext())
                .storageAccessViewResolutionState("Denied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only a single-permission result for WRITE_EXTERNAL_STORAGE; the request code and
        // grantResults are ignored in favour of the permission's state now.
        if (permissions.length == 1) {
            Permission storagePermission = Permission.WRITE_EXTERNAL_STORAGE;
            if (storagePermission.getName().equals(permissions[0])) {
                if (Permission.WRITE_EXTERNAL_STORAGE.isGranted(getActivity())) {
                    handleStorageGranted();
                } else if (storagePermission.cannotBeRequested(getActivity())) {
                    showPermissionMessage(storagePermission);
                } else {
                    handleStorageDenied();
                }
            }
        }
    }
}
