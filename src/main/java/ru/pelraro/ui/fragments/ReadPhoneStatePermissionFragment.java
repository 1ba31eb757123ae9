/*
 * Asks for phone permissions. The grant button requests CALL_PHONE, READ_CALL_LOG and
 * READ_PHONE_STATE together, and the skip button reports denial without any system request. The
 * result handler turns the READ_PHONE_STATE outcome into a grant, a denial or an explanation
 * message, logging each step to analytics.
 */
package ru.pelraro.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ReadPhoneStatePermissionFragment")
public class ReadPhoneStatePermissionFragment extends PermissionsFragment {
	public static ReadPhoneStatePermissionFragment newInstance() {
		return new ReadPhoneStatePermissionFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.reg_libverify_phone_state_permission,
				container, false);
		view.findViewById(R.id.button_grand_permission).setOnClickListener(new RequestPermitListener());
		view.findViewById(R.id.button_skip).setOnClickListener(new FinishListener());
		MailAppDependencies.analytics(getContext()).onShowPhonePermissionRequestView();
		return view;
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Handles only a three-entry result with READ_PHONE_STATE in the last slot, matching the
		// order built in RequestPermitListener. The outcome comes from the permission's current
		// state, not from grantResults.
		if (permissions.length == 3 && Permission.READ_PHONE_STATE.getName().equals(permissions[2])) {
			final Permission readPhoneStatePermission = Permission.READ_PHONE_STATE;
			if (readPhoneStatePermission.isGranted(getActivity())) {
				MailAppDependencies.analytics(getContext()).onPhonePermissionResult("Accept");
				notifyPermissionGranted();
			} else if (readPhoneStatePermission.cannotBeRequested(getActivity())) {
				MailAppDependencies.analytics(getContext()).onPhonePermissionResult("ShowPermissionDescription");
				showPermissionMessage(readPhoneStatePermission);
			} else {
				MailAppDependencies.analytics(getContext()).onPhonePermissionResult("Decline");
				notifyPermissionDenied();
			}
		}
	}

	private class FinishListener implements View.OnClickListener {

		@Override
		public void onClick(final View v) {
			// Skipping counts as denial and sends no permission request.
			MailAppDependencies.analytics(getContext()).onPhonePermissionRequest("Decline");
			notifyPermissionDenied();
		}
	}

	private class RequestPermitListener implements View.OnClickListener {

		@Override
		public void onClick(final View v) {
			MailAppDependencies.analytics(getContext()).onPhonePermissionRequest("Accept");
			final List<Permission> permissions = new ArrayList<>();
			// Order matters: the result handler expects READ_PHONE_STATE in the third position.
			permissions.add(Permission.CALL_PHONE);
			permissions.add(Permission.READ_CALL_LOG);
			permissions.add(Permission.READ_PHONE_STATE);
			requestMailPermissions(permissions, RequestCode.READ_PHONE_STATE_PERMISSION);
		}
	}
}
