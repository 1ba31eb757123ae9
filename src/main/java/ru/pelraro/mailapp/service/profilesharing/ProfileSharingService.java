/*
 * Runs a bound service that gives other apps the locally stored user profiles through the
 * IProfileSharingService binder. onCreate builds a CertificateChecker from the friendly_apps.json
 * asset. Each getProfiles call resolves the caller's package from its uid, checks it, runs
 * GetUserProfileDataCommand through the RequestArbiter and waits for it, then fills in an avatar
 * URL for each profile. Every outcome goes through one of the onResult helpers, which log it and
 * send an analytics event. A rejected caller or a database problem yields an empty list, while an
 * ExecutionException is rethrown as a RuntimeException.
 */
package ru.pelraro.mailapp.service.profilesharing;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.util.CertificateChecker;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetUserProfileDataCommand;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NameUtils;

@LogConfig(logTag = "ProfileSharingService", logLevel = Level.D)
public class ProfileSharingService extends Service {

	private static final Log LOG = Log.getLog(ProfileSharingService.class);
	private static final String FRIENDLY_APPS_ASSET = "friendly_apps.json";

	/**
	 * Passed as the size argument of createAvatarUrl for every shared profile.
	 */
	private static final int MAX_AVATAR_SIZE = 180;
	/**
	 * Set in onCreate, which Android runs before onBind, so binder calls see it already built.
	 */
	private CertificateChecker mCertificateChecker;
	/**
	 * Its getProfiles runs on a binder thread and blocks that thread until the database command
	 * finishes.
	 */
	private final IProfileSharingService.Stub mBinder = new IProfileSharingService.Stub() {

		@Override
		public List<UserProfileData> getProfiles() throws RemoteException {
			// Binder.getCallingUid only reflects the remote caller while this transaction is being
			// handled, so the package name is resolved first and then reused for checks and
			// reporting.
			String callerPackageName = getApplicationContext().getPackageManager().getNameForUid(Binder.getCallingUid());
			try {
				// Returning normally means the caller passed the check. Each of the three
				// rejection exceptions is caught at the bottom and reported separately.
				mCertificateChecker.checkPackage(callerPackageName);
				// Fetch user profile data from local DB
				Command<Void, AsyncDbHandler.CommonResponse<UserProfileData, String>> databaseCommand = new GetUserProfileDataCommand(getApplicationContext());
				RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
				AsyncDbHandler.CommonResponse<UserProfileData, String> databaseCommandResult = null;
				try {
					// getOrThrow waits for the command. An interrupt is swallowed and leaves the
					// result null, which the null branch below reports as an internal error.
					databaseCommandResult = databaseCommand.execute(arbiter).getOrThrow();
				} catch (InterruptedException ignored) {
				} catch (ExecutionException e) {
					throw new RuntimeException(e);
				}
				if (databaseCommandResult == null) {
					onResultInternalError(callerPackageName, "Database command result is null");
				} else if (!DatabaseCommandBase.statusOK(databaseCommandResult)) {
					onResultInternalError(callerPackageName, "Database command is failed");
				} else {
					List<UserProfileData> profileDataList = databaseCommandResult.getItems();
					if (profileDataList != null) {
						AvatarUrlCreator avatarUrlCreator = Locator.locate(getApplicationContext(), AvatarUrlCreator.class);
						profileDataList = databaseCommandResult.getItems();
						// An empty list is still returned as is, after the no-profiles event is
						// reported.
						if (profileDataList.size() > 0) {
							for (UserProfileData profileData : profileDataList) {
								String fullName = NameUtils.getFullName(profileData.getSurname(), profileData.getName());
								// Avatar URLs are built at request time from email and full name
								// and are not stored. Each profile returned to the caller carries
								// one.
								profileData.setAvatar(avatarUrlCreator.createAvatarUrl(profileData.getEmail(), fullName, MAX_AVATAR_SIZE));
							}
							onResultSuccess(callerPackageName, profileDataList);
						} else {
							onResultNoProfiles(callerPackageName);
						}
						// This is the only path that returns database data; every other branch
						// falls through to the empty list at the end.
						return profileDataList;
					} else {
						onResultInternalError(callerPackageName, "List of profiles is null");
					}
				}
			} catch (CertificateChecker.InvalidCertificate |
					CertificateChecker.NotInternalClient e) {
				onResultInvalidCertificate(callerPackageName);
			} catch (CertificateChecker.UnknownPackage e) {
				onResultUnknownPackage(callerPackageName);
			}
			// Shared result for rejected callers and all internal errors, so clients get an empty
			// list rather than an exception.
			return new ArrayList<>();
		}
	};

	/**
	 * Each onResult helper writes one log line at a level matching the outcome and reports exactly
	 * one analytics event tagged with the caller's package.
	 */
	private void onResultInternalError(String callerPackageName, String errorDescription) {
		LOG.e("Unable to get user profiles: " + errorDescription);
		MailAppDependencies.analytics(getApplicationContext()).profileShareErrorInternal(callerPackageName, errorDescription);
	}

	private void onResultInvalidCertificate(String callerPackageName) {
		LOG.w("Certificate of '" + callerPackageName + "' is not allowed");
		MailAppDependencies.analytics(getApplicationContext()).profileShareErrorInvalidCertificate(callerPackageName);
	}

	private void onResultNoProfiles(String callerPackageName) {
		LOG.i("No profiles to share");
		MailAppDependencies.analytics(getApplicationContext()).profileShareNoProfiles(callerPackageName);
	}

	private void onResultSuccess(String callerPackageName, List<UserProfileData> profileDataList) {
		LOG.i("Share " + profileDataList.size() + " profile data with '" + callerPackageName + "'");
		MailAppDependencies.analytics(getApplicationContext()).profileShareOk(callerPackageName, profileDataList.size());
	}

	private void onResultUnknownPackage(String callerPackageName) {
		LOG.w("Package name '" + callerPackageName + "' is not allowed");
		MailAppDependencies.analytics(getApplicationContext()).profileShareErrorUnknownPackage(callerPackageName);
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// The same Stub is returned for every binding intent, so all clients share one instance.
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The allowed-apps list is read from the named asset and checked against in checkPackage.
		CertificateChecker.CheckLocalAllowedAppsConfig config =
				new CertificateChecker.CheckLocalAllowedAppsConfig(getApplicationContext(), FRIENDLY_APPS_ASSET);
		mCertificateChecker = new CertificateChecker(config);
	}
}
