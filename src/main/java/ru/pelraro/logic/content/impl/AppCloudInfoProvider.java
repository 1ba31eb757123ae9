/*
 * Reports the state of the user's cloud storage account and of the cloud app. Cloud data is read
 * from Android account-manager user data stored under the profile's login with account type
 * "com.my.mail". findCloudInfo and isCloudInfoRequestDue each read that data on their own, so the
 * only state they share is the context and the cloud package name, which is resolved from
 * resources at construction.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.my.mail.R;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountType;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.CloudInfoCreator;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class AppCloudInfoProvider {
    private final Context context;
    private final String cloudPackageName;

    public AppCloudInfoProvider(Context context) {
        this.context = context;
        this.cloudPackageName = context.getString(R.string.cloud_package_name);
    }

    /**
     * The checks run in this order, so a missing account wins over a failed refresh, and a failed
     * refresh wins over the blocked, over-quota, frozen and unknown-type cases. For example,
     * existing info with a failed last refresh and isBlocked true yields "unknown".
     */
    public String getCloudStatus(@Nullable UserMailCloudInfo cloudInfo) {
        if (cloudInfo == null || !cloudInfo.isExists()) {
            return "noAccount";
        } else if (cloudInfo.isLastInfoRefreshFailed()) {
            return "unknown";
        } else if (cloudInfo.isBlocked()
                || cloudInfo.isOverQuota()
                || cloudInfo.isFrozen()
                || cloudInfo.getAccountType() == AccountType.UNKNOWN) {
            return "badAccount";
        } else {
            return "ok";
        }
    }

    @Nullable
    public UserMailCloudInfo findCloudInfo(MailboxContext mailboxContext) {
        Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
        AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(context);
        // A non-empty total-bytes entry is taken as the sign that cloud info was stored. Without
        // it, null is returned and the other entries are never read.
        if (!TextUtils.isEmpty(am.getUserData(account, "account_key_cloud_total_bytes"))) {
            return new CloudInfoCreator().createFromAccount(account, am);
        } else {
            return null;
        }
    }

    /**
     * The cloud app's state for analytics, in the form of getCloudStatus: "installed" or
     * "notInstalled".
     */
    public String getAppState() {
        return isCloudAppInstalled() ? "installed" : "notInstalled";
    }

    /**
     * True when the package manager returns package info. A failed lookup falls back to null and
     * so counts as not installed.
     */
    public boolean isCloudAppInstalled() {
        return PackageManagerUtil.from(context)
                .getPackageInfo(cloudPackageName)
                .withDefault(null).getResult() != null;
    }

    public boolean isCloudInfoRequestDue(MailboxContext mailboxContext) {
        Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
        AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(context);
        long spaceSyncPeriodInSeconds = ConfigurationRepository.from(context).getConfiguration()
                .getSpaceSyncConfig().getSpaceSyncPeriodInSeconds();
        long cloudInfoInvalidationPeriod = TimeUnit.SECONDS.toMillis(spaceSyncPeriodInSeconds);
        String lastSync = am.getUserData(account, "account_key_request_cloud_info_time_ms");
        // The request is due when no time is stored or the period has passed. For example, a
        // 3600-second period and a stored time of 1000 ms make it due from 3,601,000 ms onward. A
        // stored value that is not a number makes parseLong throw NumberFormatException.
        return TextUtils.isEmpty(lastSync)
                || System.currentTimeMillis() >= (Long.parseLong(lastSync) + cloudInfoInvalidationPeriod);
    }
}
