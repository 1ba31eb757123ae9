/*
 * Represents one mail account as a database row keyed by login, plus an in-memory password and a
 * refreshed flag that are not stored in any column. Static helpers build content URIs and read the
 * account manager's user data to flag or filter unauthorized logins, and set the active browser
 * session for a login. Instances are compared for sorting by order number, while equality and hash
 * use login and password. Changing transport yields a copy rather than mutating the profile, and
 * each TransportType builds its own Transport and reacts when it is applied to a profile.
 */
package ru.pelraro.data.entities;

import android.accounts.Account;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.imap.ImapTransport;
import ru.pelraro.data.transport.HttpTransportComposite;
import ru.pelraro.data.transport.Transport;
import ru.pelraro.logic.auth.AccountManagerFallback;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.serverapi.BrowserCookieSetter;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.SettingsUtil;

@DatabaseTable(tableName = MailboxProfile.TABLE_NAME)
@LogConfig(logTag = "MailboxProfile")
public class MailboxProfile implements Comparable<MailboxProfile>, Identifier<String>, Serializable, BaseColumns, EntityMapper<MailboxProfile> {

	private static final long serialVersionUID = -1047220546219729049L;
	private static final Log LOG = Log.getLog(MailboxProfile.class);

	public static final String TABLE_NAME                                    = "accounts";
	public static final String ACCOUNT_ACCEPT_RECEIVE_NEWSLETTERS            = "accept_receive_newsletter";
	public static final String ACCOUNT_WAS_SELECTED_RECEIVE_NEWSLETTERS      = "was_selected_receive_newsletters";
	public static final String ACCOUNT_REG_DATE                              = "account_reg_date";
	public static final String ACCOUNT_GENDER                                = "account_gender";
	public static final String ACCOUNT_BIRTHDATE                             = "account_birthdate";
	public static final String ACCOUNT_HAS_VERIFIED_PHONE					 = "account_has_verified_phone";
	public static final String ACCOUNT_HAS_FILTERS							 = "account_has_filters";
	public static final String ACCOUNT_HAS_ANY_PHONE						 = "account_has_any_phone";
	public static final String ACCOUNT_VERIFIED_PHONE_NUMBER                 = "account_verified_phone_number";
	public static final String ACCOUNT_VERIFIED_PHONE_OPERATOR               = "account_verified_phone_operator";
	public static final String ACCOUNT_KEY_PARENT_CONTROL_CAN_DISABLE 		 = "account_key_parent_control_can_disable";
	public static final String ACCOUNT_KEY_PARENT_CONTROL_HAS_CHILDREN 		 = "account_key_parent_control_has_children";
	public static final String ACCOUNT_KEY_PARENT_CONTROL_BOUNDED_PARENT_ACCOUNT = "account_key_parent_control_bounded_parent_account";
	public static final String ACCOUNT_KEY_PARENTAL_MODE = "account_key_parental_mode";
	public static final String ACCOUNT_KEY_BOUND_TO_VK = "account_key_bound_to_vk";
	public static final String ACCOUNT_KEY_CREATED_VIA_VKC = "account_key_created_via_vkc";
	public static final String ACCOUNT_KEY_FIRST_NAME                   = "account_key_first_name";
	public static final String ACCOUNT_KEY_LAST_NAME                    = "account_key_last_name";
	public static final String ACCOUNT_KEY_USER_ID = "account_key_user_id";
	public static final String ACCOUNT_KEY_CLOUD_ACCOUNT_TYPE = "account_key_cloud_account_type";
	public static final String ACCOUNT_KEY_CLOUD_USED_BYTES = "account_key_cloud_used_bytes";
	public static final String ACCOUNT_KEY_CLOUD_USED_MAIL_BYTES = "account_key_cloud_used_mail_bytes";
	public static final String ACCOUNT_KEY_CLOUD_TOTAL_BYTES = "account_key_cloud_total_bytes";
	public static final String ACCOUNT_KEY_IS_CLOUD_OVER_QUOTA = "account_key_is_cloud_overquota";
	public static final String ACCOUNT_KEY_IS_CLOUD_FROZEN = "account_key_is_cloud_frozen";
	public static final String ACCOUNT_KEY_IS_CLOUD_BLOCKED = "account_key_is_cloud_blocked";
	public static final String ACCOUNT_KEY_IS_CLOUD_EXISTS = "account_key_is_cloud_exists";
	public static final String ACCOUNT_KEY_REQUEST_CLOUD_INFO_TIME_MS = "account_key_request_cloud_info_time_ms";
	public static final String ACCOUNT_KEY_TWO_FACTOR_ENABLED = "account_key_two_factor_enabled";
	public static final String ACCOUNT_KEY_ADS_DISABLED = "account_key_ads_disabled";
	public static final String ACCOUNT_KEY_USER_TYPE = "account_key_user_type";
	public static final String ACCOUNT_KEY_SECURITY_INFO = "account_key_security_info";
	public static final String IS_SYNCED_ACCOUNT_ACCEPTANCE_PRIVACY_AGREEMENT = "is_synced_account_acceptance_privacy_agreement";

	public static final String KEY               = "password";
	public static final String PASSWORD_FAKE = "SUPER_PUPER_PASSWORD";

	public static final Uri CONTENT_URI       = Uri.parse("content://com.my.mailbox.content");
	public static final String       CONTENT_URI_PATH                     = "account";
	public static final String       CONTENT_TYPE                         =
			"vnd.android.cursor.dir/vnd.com.my.mailbox.content.accounts";
	public static final String       CONTENT_ITEM_TYPE                    =
			"vnd.android.cursor.item/vnd.com.my.mailbox.content.accounts";

	public static final TransportType DEFAULT_TRANSPORT_TYPE = TransportType.HTTP;

	public static final String COL_NAME_ACCOUNT_TYPE              = "type";
	public static final String COL_NAME_THEME                     = "theme";
	public static final String COL_NAME_TRANSPORT_TYPE            = "transport_type";
	public static final String COL_NAME_ORDER_NUMBER              = "order_number";
	public static final String COL_NAME_DENY_PERSONAL_DATA_PROCESSING = "mail_check_disabled";
	public static final String ID_INDEX                = "mailbox_profile_id_index";
	public static final String COL_NAME_ACTIVE_COOKIE             = "active_session";
	public static final String COL_NAME_SETTINGS_SYNCED           = "settings_synced";
	public static final String COL_NAME_UNREAD_COUNT              = "unread_count";


	/**
	 * Login is the primary key, stored in the standard _id column and indexed, so it is also what
	 * getId and setId read and write.
	 */
	@DatabaseField(columnName = BaseColumns._ID, id = true, indexName = ID_INDEX)
	private String mLogin;

	/**
	 * Persisted as the enum constant's name; a new profile starts on HTTP.
	 */
	@DatabaseField(columnName = COL_NAME_TRANSPORT_TYPE, dataType = DataType.ENUM_STRING)
	private TransportType mTransportType = DEFAULT_TRANSPORT_TYPE;

	@DatabaseField(columnName = COL_NAME_THEME)
	private String mTheme;

	@DatabaseField(columnName = COL_NAME_ORDER_NUMBER)
	private int mOrderNumber;

	@DatabaseField(columnName = COL_NAME_DENY_PERSONAL_DATA_PROCESSING)
	private boolean mMailCheckDisabled;

	@DatabaseField(columnName = COL_NAME_ACCOUNT_TYPE, dataType = DataType.ENUM_STRING)
	private Authenticator.Type mType;

	@DatabaseField(columnName = COL_NAME_SETTINGS_SYNCED)
	private boolean mIsSynced;

	/**
	 * Kept only in memory: it has no column, so a profile loaded from the database has a null
	 * password until one is set.
	 */
	private String mPassword;

	/**
	 * Guarded by this instance's monitor in isRefreshed and setRefreshed; nothing in this class
	 * sets it back to false.
	 */
	private boolean mRefreshed = false;

	/**
	 * Removes entries in place through the iterator, so the list passed in must support removal; a
	 * profile stays unless its login is flagged unauthorized in the account manager.
	 */
	public static void filterUnauthorized(Context context, List<MailboxProfile> profiles){
		AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(context);
		Iterator<MailboxProfile> iterator = profiles.iterator();
		while (iterator.hasNext()){
			MailboxProfile profile = iterator.next();
			if (isUnauthorized(profile.getLogin(), am)){
				iterator.remove();
			}
		}
	}

	public static Uri getContentUri(){
		return Uri.withAppendedPath(MailboxProfile.CONTENT_URI, CONTENT_URI_PATH);
	}

	public static Uri getContentUri(String id){
		return Uri.withAppendedPath(MailboxProfile.CONTENT_URI, CONTENT_URI_PATH + "/" + id);
	}

	/**
	 * An empty or null login returns false without consulting the account manager; otherwise the
	 * result is whatever Authenticator.hasAccount reports for an account with this login and type.
	 */
	public static boolean isAccountDeleted(AccountManagerWrapper accountManagerWrapper, String login) {
		if (TextUtils.isEmpty(login)) {
			LOG.d("isAccountDeleted, login is empty");
			return false;
		}
		Account account = new Account(login, "com.my.mail");
		return Authenticator.hasAccount(accountManagerWrapper, account);
	}

	public static boolean isProfileAuthorized(Context context, String login) {
		return !isUnauthorized(login, Authenticator.getAccountManagerWrapper(context));
	}

	/**
	 * True only when the account's user data under the unauthorized key equals the marker value
	 * exactly; missing user data (null) counts as authorized.
	 */
	public static boolean isUnauthorized(String mLogin, AccountManagerWrapper am) {
			Account account = new Account(mLogin, "com.my.mail");
			String userData = am.getUserData(account, "key_unauthorized");
			return "value_unauthorized".equals(userData);
	}

	/**
	 * Same check as the two-argument form, but any exception from the account manager is first
	 * passed to the fallback handler with the account, then rethrown to the caller.
	 */
	public static boolean isUnauthorized(String mLogin, AccountManagerWrapper am, Context context){
		Account account = new Account(mLogin, "com.my.mail");
		try {
			String userData = am.getUserData(account, "key_unauthorized");
			return "value_unauthorized".equals(userData);
		} catch (Exception e){
			AccountManagerFallback.handleAccountError(context, account, e);
			throw e;
		}
	}

	public static void setActiveSessionGlobally(Context context, String login) {
		// Calls from this static method are serialized on the class monitor; the instance method
		// of the same name does not take this lock.
		synchronized (MailboxProfile.class) {
			BrowserCookieSetter.setActiveSession(context, login, "com.my.mail");
		}
	}

	/**
	 * No-argument constructor used when rows are loaded from the database; all fields keep their
	 * defaults until filled in.
	 */
	protected MailboxProfile(){

	}

	public MailboxProfile(String login) {
		this(login, null);
	}

	public MailboxProfile(String mLogin, String mPassword) {
		this.mLogin = mLogin;
		this.mPassword = mPassword;
		LOG.v("Creating new MailboxProfile for " + mLogin);
	}

	/**
	 * Copies login, password, order number, theme, account type, transport type and refreshed
	 * flag; the synced and mail-check flags are left at false.
	 */
	public MailboxProfile(MailboxProfile profile) {
		mLogin = profile.mLogin;
		mPassword = profile.mPassword;
		mOrderNumber = profile.mOrderNumber;
		mTheme = profile.mTheme;
		mType = profile.mType;
		mTransportType = profile.mTransportType;
		mRefreshed = profile.mRefreshed;
	}

	private void setTransportType(TransportType type) {
		mTransportType = type;
	}

	public void clearPassword() {
		mPassword = null;
	}

	/**
	 * Sorts by order number only, so a profile with order 1 comes before one with order 3, and
	 * profiles with equal order numbers compare as 0 even when their logins differ.
	 */
	@Override
	public int compareTo(MailboxProfile other) {
		return Integer.valueOf(mOrderNumber).compareTo(other.mOrderNumber);
	}

	/**
	 * Login and password together decide equality, with null matching only null; hashCode combines
	 * the same two fields so equal profiles hash alike.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (!(o instanceof MailboxProfile))
			return false;
		MailboxProfile other = (MailboxProfile) o;
		if (mLogin == null) {
			if (other.mLogin != null)
				return false;
		} else if (!mLogin.equals(other.mLogin))
			return false;
		if (mPassword == null) {
			if (other.mPassword != null)
				return false;
		} else if (!mPassword.equals(other.mPassword))
			return false;
		return true;
	}

	/**
	 * A null pass matches any stored password, so only the login is compared; mLogin must be
	 * non-null here since equals is called on it.
	 */
	public boolean equals(String login, String pass) {
		return mLogin.equals(login) && (pass == null || pass.equals(mPassword));
	}

	@Override
	public String getId() {
		return mLogin;
	}

	public String getLogin() {
		return mLogin;
	}

	public int getOrderNumber() {
		return mOrderNumber;
	}

	public String getPassword() {
		return mPassword;
	}

	public String getTheme() {
		return mTheme;
	}

	public TransportType getTransportType() {
		return mTransportType;
	}

	public Authenticator.Type getType() {
		return mType;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mLogin == null) ? 0 : mLogin.hashCode());
		result = prime * result + ((mPassword == null) ? 0 : mPassword.hashCode());
		return result;
	}

	public boolean isDenyPersonalDataProcessing() {
		return mMailCheckDisabled;
	}

	public boolean isRefreshed() {
		synchronized (this) {
			return mRefreshed;
		}
	}

	public boolean isSynced() {
		return mIsSynced;
	}

	/**
	 * Valid means a non-empty login that the account manager has not flagged as unauthorized.
	 */
	public boolean isValid(AccountManagerWrapper am){
		return !TextUtils.isEmpty(mLogin) && !isUnauthorized(mLogin, am);
	}

	/**
	 * Copies the persisted fields except transport type; the password and refreshed flag of the
	 * target are left unchanged.
	 */
	@Override
	public void mapFrom(MailboxProfile from, MailboxProfile to) {
		to.setId(from.getId());
		to.setType(from.getType());
		to.setIsSynced(from.isSynced());
		to.setMailCheckDisabled(from.isDenyPersonalDataProcessing());
		to.setOrderNumber(from.getOrderNumber());
		to.setTheme(from.getTheme());
	}

	public void setActiveSessionGlobally(Context context) {
		BrowserCookieSetter.setActiveSession(context, mLogin, "com.my.mail");
	}

	@Override
	public void setId(String id) {
		mLogin = id;
	}

	public void setIsSynced(boolean isSynced) {
		mIsSynced = isSynced;
	}

	public void setMailCheckDisabled(boolean mailCheckDisabled) {
		mMailCheckDisabled = mailCheckDisabled;
	}

	public void setOrderNumber(int orderNumber) {
		mOrderNumber = orderNumber;
	}

	public void setRefreshed() {
		synchronized (this) {
			mRefreshed = true;
		}
	}

	public void setTheme(String theme) {
		mTheme = theme;
	}

	public MailboxProfile setType(Authenticator.Type type) {
		mType = type;
		return this;
	}

	/**
	 * Returns this same instance when the type already matches; otherwise a copy with the new
	 * type, leaving this profile on its old transport (switching an HTTP profile to IMAP yields a
	 * new object).
	 */
	public MailboxProfile switchTransport(MailboxProfile.TransportType type) {
		if (type != mTransportType) {
			MailboxProfile result = new MailboxProfile(this);
			result.setTransportType(type);
			return result;
		}
		return this;
	}

	/**
	 * Prints identity hash, login, transport and order number; the password is not included.
	 */
	@Override
	public String toString() {
		return "MailboxProfile@ " + System.identityHashCode(this) + "{" + 
			"mLogin='" + mLogin + '\'' + 
			", mTransportType=" + mTransportType + 
			", mOrderNumber=" + mOrderNumber + 
			'}';
	}

	/**
	 * Each constant supplies the transport implementation it creates and what happens when a
	 * profile is put on it.
	 */
	public enum TransportType {
		HTTP {
			@Override
			public Transport createTransport() {
				return new HttpTransportComposite();
			}

			@Override
			public void onTransportApplied(Context context, MailboxProfile profile) {
				// Switching a profile to HTTP registers the account in the push settings.
				SettingsUtil.registerAccount(context);
			}
		},
		IMAP {
			@Override
			public Transport createTransport() {
				return new ImapTransport();
			}

			@Override
			public void onTransportApplied(Context context, MailboxProfile profile) {
				// Switching to IMAP unregisters this profile from the push settings.
				SettingsUtil.unregisterAccount(context, profile);
			}
		};

		public abstract Transport createTransport();

		public abstract void onTransportApplied(Context context, MailboxProfile profile);

	}

}
