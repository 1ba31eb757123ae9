/*
 * Base for permission screens. It stamps the time of each permission request and forwards grant or
 * denial to a listener: the parent fragment if there is one, otherwise the host activity.
 * Subclasses request through requestMailPermissions and call the notify methods from their result
 * handling.
 */
package ru.pelraro.ui.fragments;

import android.app.Activity;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment;
import ru.pelraro.utils.CastUtils;

public class PermissionsFragment extends BaseMailFragment {

	private PermissionGrantListener grantListener;
	private long lastPermissionRequestTime;

	@Override
	protected void requestMailPermissions(List<Permission> permissions, RequestCode requestCode) {
		// onRequestPermissionsResult reads this stamp to spot results that arrive too quickly to
		// have come from the user.
		lastPermissionRequestTime = System.currentTimeMillis();
		super.requestMailPermissions(permissions, requestCode);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (getParentFragment() != null) {
			// Whichever host is chosen is cast to PermissionGrantListener, so it must implement
			// it.
			grantListener = CastUtils.cast(getParentFragment(), PermissionGrantListener.class);
		} else {
			grantListener = CastUtils.cast(activity, PermissionGrantListener.class);
		}
	}

	@Override
	public void onDetach() {
		grantListener = null;
		super.onDetach();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//Если просто очень быстро возвращаем разрешения
		if ((System.currentTimeMillis() - lastPermissionRequestTime) < 200L) {
			// Measured from the last request: a result 150 ms later is logged, one 250 ms later is
			// not.
			MailAppDependencies.analytics(getContext()).sendPermissionsInstructionFakeClick();
		}
	}

	protected void notifyPermissionDenied() {
		// The listener is null after onDetach, so notifications arriving later are dropped.
		if (grantListener != null) {
			grantListener.onPermissionDenied();
		}
	}

	protected void notifyPermissionGranted() {
		if (grantListener != null) {
			grantListener.onPermissionGranted();
		}
	}

	public interface PermissionGrantListener {
		void onPermissionDenied();
		void onPermissionGranted();
	}
}
