/*
 * Access event for an owner that provides an AccessibilityErrorDelegate; it hands access errors to
 * that delegate and records the outcome. Each callback stores an ErrorState, which acceptVisitor
 * reports. Most error callbacks that reach a delegate mark the event as not logically complete,
 * and onAccessed resets that. While the event is detached the delegate is null, so errors only
 * update the state.
 */
package ru.pelraro.logic.content;

import java.util.List;
import java.util.Objects;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "BaseAccessEvent")
public abstract class BaseAccessEvent<T extends AccessibilityErrorDelegateProvider, C> extends DetachableCallback<T, C> implements AccessEvent<T>, AccessStateVisitorAcceptor {
	private static final long serialVersionUID = 4528590624445662713L;

	private static final transient Log log = Log.getLog(BaseAccessEvent.class);

	/**
	 * Starts as true; false means a delegate is handling a recoverable error and the event still
	 * awaits completion.
	 */
	private boolean mIsLogicallyComplete = true;

    private ErrorState mErrorState = ErrorState.OK;

	private final Recoverable mRecoverable;

    /**
     * Transient, so after deserialization it stays null until onAttach sets it again.
     */
    private transient AccessibilityErrorDelegate errorDelegate;

	/**
	 * Without an explicit Recoverable, the event uses Recoverable.True.
	 */
	public BaseAccessEvent(T errorDelegateProvider) {
        this(errorDelegateProvider, new Recoverable.True());
	}

    public BaseAccessEvent(T errorDelegateProvider, Recoverable recoverable) {
        super(errorDelegateProvider);
        mRecoverable = recoverable;
        errorDelegate = errorDelegateProvider.getErrorDelegate();
    }

    private void setErrorState(ErrorState errorState) {
        mErrorState = errorState;
    }

    @Override
    public void acceptVisitor(Visitor visitor) {
        // The visitor sees the state set by the latest callback, or OK before any callback.
        visitor.onAccessEventVisited(this, mErrorState);
    }

    @Override
    public abstract void access(AccessCallBackHolder holder) throws AccessibilityException;

	protected final boolean isLogicallyComplete() {
		return mIsLogicallyComplete;
	}

	public Recoverable isRecoverable() {
		return mRecoverable;
	}

	@Override
    public abstract boolean onCancelled();

	@Override
	public void onAccessDenied() {
		log.d("onAccessedDenied this " + this);

	}

	/**
	 * A successful access clears any earlier error state and completion flag.
	 */
	@Override
	public void onAccessed() {
        setErrorState(ErrorState.OK);
		mIsLogicallyComplete = true;
	}

	@Override
	public void onActivityNotResumed(AccessCallBack accessCallBack) {
        setErrorState(ErrorState.ACTIVITY_NOT_RESUMED);
        // Without a delegate, for example while detached, only the error state changes and the
        // completion flag keeps its value.
        if (errorDelegate != null) {
            errorDelegate.onActivityNotResumed(accessCallBack);
            log.d("Event hasn't been logically completed yet");
            mIsLogicallyComplete = false;
        }
	}

	@Override
	public void onDataManagerNotReady(AccessCallBack accessCallBack, DataManager dataManager) {
        setErrorState(ErrorState.DM_ACCESS_DENIED);
        if (errorDelegate != null) {
            errorDelegate.onDataManagerNotReady(accessCallBack, dataManager);
            log.d("Event hasn't been logically completed yet");
            mIsLogicallyComplete = false;
        }
	}

	/**
	 * Treated as final: the state is unrecoverable and the event counts as complete even when no
	 * delegate is attached.
	 */
	@Override
	public void onCannotResolveFolder(AccessCallBack accessCallBack, long unresolvedFolderId) {
		setErrorState(ErrorState.UNRECOVERABLE_ACCESS_ERROR);
        mIsLogicallyComplete = true;
        if (errorDelegate != null) {
            errorDelegate.onCannotResolveFolder(accessCallBack, unresolvedFolderId);
        }
	}

	@Override
    public void onPermissionDenied(AccessCallBack callBack, List<Permission> permissions) {
        setErrorState(ErrorState.PERMISSION_ACCESS_DENIED);
        if (errorDelegate != null) {
            errorDelegate.onPermissionDenied(callBack, permissions);
            log.d("Event hasn't been logically completed yet");
            mIsLogicallyComplete = false;
        }
    }

	/**
	 * Leaves the completion flag as it was, unlike the other error callbacks.
	 */
	@Override
	public void onAccessibilityException(AccessCallBack accessCallBack) {
        setErrorState(ErrorState.UNRECOVERABLE_ACCESS_ERROR);
        if (errorDelegate != null) {
            errorDelegate.onAccessibilityException(accessCallBack);
        }
	}

	@Override
	public void onFolderAccessDenied(AccessCallBack accessCallBack, MailBoxFolder mailBoxFolder) {
        setErrorState(ErrorState.FOLDER_ACCESS_DENIED);
        // A null folder records the state but skips the delegate and leaves the completion flag
        // unchanged.
        if (errorDelegate != null && mailBoxFolder != null) {
            errorDelegate.onFolderAccessDenied(accessCallBack, mailBoxFolder);
            log.d("Event hasn't been logically completed yet");
            mIsLogicallyComplete = false;
        }
	}

    @Override
    public void onAuthAccessDenied(AccessCallBack accessCallBack, MailboxProfile profile) {
        setErrorState(ErrorState.AUTH_ACCESS_DENIED);
        log.d("onAuthAccessDenied callback = " + accessCallBack + " errorDelegate = " + errorDelegate);
        if (errorDelegate != null) {
            errorDelegate.onAuthAccessDenied(accessCallBack, profile);
            log.d("Event " + this + " hasn't been logically completed yet");
            mIsLogicallyComplete = false;
        }
    }

	public abstract void onEventComplete();

	/**
	 * super.onAttach runs before the null checks. A provider without a delegate throws
	 * NullPointerException. The delegate is read again here because onDetach drops it.
	 */
	@Override
	public void onAttach(T reference) {
        super.onAttach(reference);
        Objects.requireNonNull(reference, "fragment==null");
        AccessibilityErrorDelegate errorDelegate = reference.getErrorDelegate();
        Objects.requireNonNull(errorDelegate, "activity==null");
        this.errorDelegate = errorDelegate;
	}

	@Override
	public void onDetach() {
        super.onDetach();
        this.errorDelegate = null;
	}

    public void setLogicallyComplete(boolean logicallyComplete) {
        mIsLogicallyComplete = logicallyComplete;
    }

    @Override
    public String toString() {
        return "BaseAccessEvent{" +
                "super.toString()=" + super.toString() +
                "mFragment=" + getOwner() +
                "mIsRecoverable=" + mRecoverable +
                '}';
    }
}
