/*
 * Base access event bound to an activity that, unlike BaseAccessEvent, ignores all access errors.
 * Its error callbacks do nothing, denial and cancellation are only logged, and onCancelled returns
 * true. Subclasses implement access and reach the activity through getActivity, which returns null
 * between onDetach and the next onAttach.
 */
package ru.pelraro.logic.content;

import android.app.Activity;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ActivityAccessEvent")
public abstract class AuthAccessEvent<T extends Activity> implements AccessEvent<T> {
	private static final long serialVersionUID = 4528590624445662713L;

	private static final transient Log log = Log.getLog(BaseAccessEvent.class);

	/**
	 * The field is transient, so a deserialized event has no activity and reports isEmpty until
	 * onAttach supplies one.
	 */
	private transient T activity;

	@Override
	public void onAttach(T reference) {
		if(reference == null) {
			throw new IllegalArgumentException("reference == null");
		}
		activity = reference;
	}

	@Override
	public void onDetach() {
		activity = null;
	}

	/**
	 * Unlike onAttach, the constructor accepts null, which leaves the event empty.
	 */
	public AuthAccessEvent(T activity) {
		this.activity = activity;
	}

	protected T getActivity() {
		return activity;
	}

	@Override
	public abstract void access(AccessCallBackHolder holder) throws AccessibilityException;

	@Override
	public boolean isEmpty() {
		return activity == null;
	}

	@Override
	public boolean onCancelled() {
		log.d("onCancelled this " + this);
		return true;
	}

	@Override
	public void onAccessDenied() {
		log.d("onAccessedDenied this " + this);
	}

	@Override
	public void onAccessed() {
	}

	@Override
	public void onActivityNotResumed(AccessCallBack mAccessCallBack) {
	}

	@Override
	public void onDataManagerNotReady(AccessCallBack mAccessCallBack, DataManager helper) {
	}

	@Override
	public void onCannotResolveFolder(AccessCallBack mAccessCallBack, long unresolvedFolderId) {
	}

    @Override
    public void onPermissionDenied(AccessCallBack callBack, List<Permission> permissions) {
    }

	@Override
	public void onAccessibilityException(AccessCallBack mAccessCallBack) {
	}

	@Override
	public void onFolderAccessDenied(AccessCallBack mAccessCallBack, MailBoxFolder mailBoxFolder) {
	}

    @Override
    public void onAuthAccessDenied(AccessCallBack callBack, MailboxProfile profile) {
    }
}
