/*
 * Runs AccountManager operations on a cached thread pool and orders them with one read-write lock.
 * Adds, token requests and credential updates share the read lock, while removals take the write
 * lock, so a removal waits for running readers and holds off new ones. Each public method wraps a
 * LockingCall in a FutureTask, executes it, and returns a BundleAccountManagerFuture that turns
 * task failures into AccountManager exceptions. Pending removals also sit in removeQueue. Before
 * an add starts, it drains that queue, waiting up to six seconds for each removal, and then
 * removes any account of its type still marked for removal.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SynchronizedAccountManagerWrapper", logLevel = Level.D)
public class SynchronizedAccountManagerWrapper extends CachingAccountManagerWrapper {

	private static final Log LOG = Log.getLog(SynchronizedAccountManagerWrapper.class);

	/**
	 * A cached pool grows as needed, and each blocking LockingCall occupies one pool thread until
	 * its AccountManager future completes.
	 */
	private Executor executor = Executors.newCachedThreadPool(new NameThreadFactory());
	/**
	 * Serializes the stale-account sweep, so two adds running at once cannot remove the same
	 * marked accounts twice.
	 */
	private final Object deleteOldAccountsLock = new Object();
	/**
	 * Holds removal tasks that have not finished. waitForPendingRemovals polls this queue from
	 * pool threads and RemoveFuture.done removes entries from it, so it must be a concurrent
	 * queue.
	 */
	private Queue<FutureTask<?>> removeQueue = new ConcurrentLinkedQueue<FutureTask<?>>();
	/**
	 * This field is package-private so that the call classes in this package can choose either the
	 * shared read lock or the exclusive write lock.
	 */
	final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();

	public SynchronizedAccountManagerWrapper(Context context) {
		super(context);
	}

	/**
	 * Names pool threads "AccountManagerWrapper thread#0", "#1" and so on. The synchronized block
	 * stops two threads created at the same time from getting the same number.
	 */
	private static class NameThreadFactory implements ThreadFactory {

		private int count;

		@Override
		public Thread newThread(@NonNull Runnable r) {
			synchronized (this) {
				return new Thread(r, "AccountManagerWrapper thread#" + count++);
			}
		}
	}

	@NonNull
	private <B> AccountManagerFuture<B> submitCallable(Callable<B> callable) {
		return submitTask(new FutureTask<B>(callable));
	}

	@NonNull
	private <B> AccountManagerFuture<B> submitTask(FutureTask<B> futureTask) {
		// The returned adapter wraps the same FutureTask the executor runs, so cancel and
		// getResult act on the running operation.
		AccountManagerFuture<B> future = new BundleAccountManagerFuture<B>(futureTask);
		executor.execute(futureTask);
		return future;
	}

	/**
	 * Adapts a FutureTask to AccountManagerFuture. A cancellation becomes
	 * OperationCanceledException. An ExecutionException whose cause is an
	 * OperationCanceledException or IOException is unwrapped to that cause. Any other cause, or an
	 * interrupt, becomes AuthenticatorException.
	 */
	private static class BundleAccountManagerFuture<B> implements AccountManagerFuture<B> {

		private final FutureTask<B> task;

		public BundleAccountManagerFuture(FutureTask<B> futureTask) {
			task = futureTask;
		}

		@Override
		public boolean cancel(boolean mayInterruptIfRunning) {
			return task.cancel(mayInterruptIfRunning);
		}

		@Override
		public B getResult() throws OperationCanceledException, IOException, AuthenticatorException {
			try {
				return task.get();
			} catch (CancellationException e) {
				throw new OperationCanceledException(e);
			} catch (ExecutionException e) {
				e.printStackTrace();
				// For example, when LockingCall.call rethrows an OperationCanceledException,
				// FutureTask wraps it in an ExecutionException, and this branch hands the original
				// exception back to the caller.
				if (e.getCause() instanceof OperationCanceledException) {
					throw (OperationCanceledException) e.getCause();
				}
				if (e.getCause() instanceof IOException) {
					throw (IOException) e.getCause();
				}
				throw new AuthenticatorException(e.getCause());
			} catch (InterruptedException e) {
				e.printStackTrace();
				throw new AuthenticatorException(e);
			}
		}

		@Override
		public B getResult(long timeout, TimeUnit unit)
				throws OperationCanceledException, IOException, AuthenticatorException {
			try {
				return task.get(timeout, unit);
			} catch (CancellationException e) {
				throw new OperationCanceledException(e);
			} catch (ExecutionException e) {
				e.printStackTrace();
				if (e.getCause() instanceof OperationCanceledException) {
					throw (OperationCanceledException) e.getCause();
				}
				if (e.getCause() instanceof IOException) {
					throw (IOException) e.getCause();
				}
				throw new AuthenticatorException(e.getCause());
			} catch (InterruptedException e) {
				e.printStackTrace();
				throw new AuthenticatorException(e);
			} catch (TimeoutException e) {
				e.printStackTrace();
				throw new OperationCanceledException(e);
			}
		}

		@Override
		public boolean isCancelled() {
			return task.isCancelled();
		}

		@Override
		public boolean isDone() {
			return task.isDone();
		}
	}

	/**
	 * Holds the lock for the whole operation, including the blocking wait for the result, so a
	 * write-lock holder excludes every read-lock call until the platform operation has completed.
	 */
	abstract static class LockingCall<B> implements Callable<B> {

		@NonNull
		private final Lock lock;
		// 0 means waiting for the result without a timeout
		private final int timeoutMillis;

		protected LockingCall(int timeoutMillis, @NonNull Lock lock) {
			this.timeoutMillis = timeoutMillis;
			this.lock = lock;
		}

		/**
		 * This hook does nothing by default. RemoveLockingCall overrides it to clear the remove
		 * mark when the wait is cancelled.
		 */
		void onCancelled() {
		}

		@NonNull
		abstract AccountManagerFuture<B> startOperation();

		@Override
		public B call() throws Exception {
			AccountManagerFuture<B> future = null;
			B result = null;
			try {
				// The lock is taken and then released in the finally block on the same pool
				// thread, because ReentrantReadWriteLock only lets the owning thread unlock.
				lock.lock();
				future = startOperation();
				// A timeout of 0 selects the untimed wait. A RemoveLockingCall's 5000 instead
				// waits at most five seconds before the platform future reports a cancellation.
				if (timeoutMillis == 0) {
					result = future.getResult();
				} else {
					result = future.getResult(timeoutMillis, TimeUnit.MILLISECONDS);
				}
			} catch (OperationCanceledException e) {
				e.printStackTrace();
				// The platform request is cancelled with interruption and the hook runs before the
				// exception is rethrown, so the caller's future fails with
				// OperationCanceledException.
				if (future != null) {
					future.cancel(true);
				}
				onCancelled();
				throw e;
			} catch (IOException | AuthenticatorException e) {
				e.printStackTrace();
				throw e;
			} finally {
				lock.unlock();
			}
			return result;
		}
	}

	/**
	 * This class is inner, not static, so every removal uses the enclosing wrapper's write lock
	 * and AccountManager, with a five-second limit on the wait for the result.
	 */
	abstract class RemoveLockingCall<B> extends LockingCall<B> {

		private final Account account;

		public RemoveLockingCall(Account account) {
			super(5000, readWriteLock.writeLock());
			this.account = account;
		}

		@NonNull
		abstract AccountManagerFuture<B> removeAccountFuture();

		@NonNull
		@Override
		AccountManagerFuture<B> startOperation() {
			LOG.v("start remove");
			// The account is marked before removal starts. If the removal does not complete, a
			// later add's sweep finds the mark and removes the account.
			getAccountManager().setUserData(account, "mark_to_remove", "remove_it");
			return removeAccountFuture();
		}

		@Override
		void onCancelled() {
			super.onCancelled();
			// A cancelled or timed-out removal leaves the account in place, so its mark is cleared
			// to keep later sweeps from deleting it.
			Authenticator.clearRemoveMark(getAccountManager(), account);
		}
	}

	/**
	 * Adds share the read lock, so several can run together, but none can overlap a removal
	 * holding the write lock.
	 */
	private class AddLockingCall extends SynchronizedAccountManagerWrapper.LockingCall<Bundle> {

		private final String accountType;
		private final String authTokenType;
		private final String[] features;
		private final Bundle options;
		private final Activity activity;
		private final AccountManagerCallback<Bundle> callback;
		private final Handler handler;

		public AddLockingCall(
				String accountType, String authTokenType, String[] features, Bundle options, Activity activity,
				AccountManagerCallback<Bundle> callback, Handler handler
		) {
			super(0, readWriteLock.readLock());
			this.accountType = accountType;
			this.authTokenType = authTokenType;
			this.features = features;
			this.options = options;
			this.activity = activity;
			this.callback = callback;
			this.handler = handler;
		}

		@NonNull
		@Override
		AccountManagerFuture<Bundle> startOperation() {
			return getAccountManager().addAccount(accountType, authTokenType, features, options, activity, callback, handler);
		}

		@Override
		public Bundle call() throws Exception {
			LOG.v("wait delete");
			// The sweep runs before super.call takes the read lock. It calls the platform
			// removeAccount directly, not this wrapper's version, so it neither queues nor needs
			// the write lock.
			deleteOldAccounts(accountType);
			LOG.v("start add");
			return super.call();
		}

		/**
		 * Waits for queued removals, then removes every account of this type still carrying the
		 * remove mark; deleteOldAccountsLock keeps two adds from doing this sweep at the same time.
		 */
		protected void deleteOldAccounts(String accountType) {
			waitForPendingRemovals();
			synchronized (deleteOldAccountsLock) {
				LOG.v("delete old shit");
				// Only accounts of the requested type that are visible to this application's
				// package are considered.
				Account[] accountsByType = getAccountManager().getAccountsByTypeForPackage(accountType,
						SynchronizedAccountManagerWrapper.this.context.getPackageName());
				for (Account account : accountsByType) {
					if (Authenticator.isMarkedToRemove(SynchronizedAccountManagerWrapper.this, account)) {
						markAndRemove(account);
					}
				}
			}
		}

		/**
		 * Polls until removeQueue is empty, giving each removal up to six seconds. A removal that
		 * fails, times out or is interrupted is cancelled with interruption. For example, with two
		 * queued removals where the first ends after one second and the second hangs, this returns
		 * after about seven seconds and cancels the second. Removals queued after the queue is
		 * found empty are not waited for.
		 */
		private void waitForPendingRemovals() {
			while (true) {
				FutureTask<?> task = removeQueue.poll();
				if (task == null) {
					break;
				}
				try {
					LOG.v("wait delete 1");
					// poll has already taken the task out of the queue, so the later remove call
					// in RemoveFuture.done finds nothing to remove.
					task.get(6, TimeUnit.SECONDS);
				} catch (InterruptedException | ExecutionException | TimeoutException e) {
					e.printStackTrace();
					task.cancel(true);
				}
			}
		}

		/**
		 * Marks the account again, then removes it without a callback and waits up to six seconds.
		 * Failures are only printed, so the sweep goes on with the next account.
		 */
		private void markAndRemove(Account acc) {
			getAccountManager().setUserData(acc, "mark_to_remove", "remove_it");
			AccountManagerFuture<Boolean> future = getAccountManager().removeAccount(acc, null, handler);
			try {
				future.getResult(6, TimeUnit.SECONDS);
			} catch (OperationCanceledException e) {
				e.printStackTrace();
				future.cancel(true);
			} catch (IOException | AuthenticatorException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public AccountManagerFuture<Bundle> updateCredentials(
			final Account account,
			final String authTokenType,
			final Bundle options, final Activity activity,
			final AccountManagerCallback<Bundle> callback,
			final Handler handler) {
		// Credential updates use the read lock with no timeout, like the other non-removing calls.
		return submitCallable(new LockingCall<Bundle>(0, readWriteLock.readLock()) {
			@NonNull
			@Override
			AccountManagerFuture<Bundle> startOperation() {
				return getAccountManager().updateCredentials(account, authTokenType, options, activity, callback, handler);
			}
		});
	}

	@Override
	public AccountManagerFuture<Bundle> addAccount(
			String accountType,
			String authTokenType,
			String[] features,
			Bundle options,
			Activity activity,
			AccountManagerCallback<Bundle> callback,
			Handler handler) {
		LOG.i("Adding account type:" + accountType + ", authTokenType:" + authTokenType);
		// The returned future completes only after pending removals, the stale-account sweep and
		// the add itself have all finished.
		return submitCallable(new AddLockingCall(accountType, authTokenType, features, options, activity, callback, handler));
	}

	@Override
	public AccountManagerFuture<Bundle> getAuthToken(
			final Account account,
			final String authTokenType,
			final Bundle options,
			final boolean notifyOnAuthFailure,
			final AccountManagerCallback<Bundle> callback,
			final Handler handler) {
		// This getAuthToken overload takes options and notifyOnAuthFailure and runs under the
		// shared read lock without a timeout.
		return submitCallable(new LockingCall<Bundle>(0, readWriteLock.readLock()) {
			@NonNull
			@Override
			AccountManagerFuture<Bundle> startOperation() {
				return getAccountManager().getAuthToken(account, authTokenType, options, notifyOnAuthFailure, callback, handler);
			}
		});
	}

	@Deprecated
	@Override
	public AccountManagerFuture<Boolean> removeAccount(
			final Account account,
			final AccountManagerCallback<Boolean> callback,
			final Handler handler) {
		LOG.i("Removing account " + account);
		// The inherited cache is cleared at once, on the caller's thread, before the removal is
		// queued or runs.
		clearCache();
		RemoveFuture<Boolean> future = new RemoveFuture<Boolean>(new RemoveLockingCall<Boolean>(account) {
			@NonNull
			@Override
			AccountManagerFuture<Boolean> removeAccountFuture() {
				return getAccountManager().removeAccount(account,
						new CachingAccountManagerWrapper.RefreshingCacheCallbackWrapper(callback, SynchronizedAccountManagerWrapper.this),
						handler);
			}
		});
		// The task is offered to the queue before it is executed. Otherwise a removal that
		// finished first would run done() too early and leave a finished task stuck in the queue,
		// and an add started right after this method returns could miss it.
		removeQueue.offer(future);
		return submitTask(future);
	}

	/**
	 * FutureTask calls done() on normal completion, failure and cancellation alike, so every
	 * removal leaves removeQueue however it ends.
	 */
	private class RemoveFuture<B> extends FutureTask<B> {

		public RemoveFuture(Callable<B> callable) {
			super(callable);
		}

		@Override
		protected void done() {
			super.done();
			removeQueue.remove(this);
		}
	}
}
