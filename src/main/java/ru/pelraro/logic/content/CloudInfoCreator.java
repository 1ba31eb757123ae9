/*
 * Builds a UserMailCloudInfo snapshot of an account's cloud storage state from one of two sources:
 * text values stored as account user data, or a cloud-info command result. The account path parses
 * each stored string and falls back to a default (UNKNOWN type, false or 0) when the value is
 * missing or empty. The result path copies fields directly. Both paths feed the same builder, so
 * both snapshots carry the same set of fields.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.text.TextUtils;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountType;
import ru.pelraro.data.cmd.server.GetCloudInfoCommand;

public class CloudInfoCreator {

    public UserMailCloudInfo createFromAccount(Account account, AccountManagerWrapper accountManager) {
        AccountType cloudAccountType = AccountType.UNKNOWN;
        String accountType = accountManager.getUserData(account, "account_key_cloud_account_type");
        if (!TextUtils.isEmpty(accountType)) {
            // The stored text must be an exact AccountType constant name; any other non-empty
            // value makes valueOf throw IllegalArgumentException, which is not caught here.
            cloudAccountType = AccountType.valueOf(accountType);
        }
        boolean isCloudBlocked = false;
        String isBlocked = accountManager.getUserData(account, "account_key_is_cloud_blocked");
        if (!TextUtils.isEmpty(isBlocked)) {
            // Boolean.parseBoolean yields true only for "true" in any letter case; any other text,
            // such as "yes", becomes false.
            isCloudBlocked = Boolean.parseBoolean(isBlocked);
        }
        boolean isCloudExists = false;
        String isExists = accountManager.getUserData(account, "account_key_is_cloud_exists");
        if (!TextUtils.isEmpty(isExists)) {
            isCloudExists = Boolean.parseBoolean(isExists);
        }
        boolean isCloudFrozen = false;
        String isFrozen = accountManager.getUserData(account, "account_key_is_cloud_frozen");
        if (!TextUtils.isEmpty(isFrozen)) {
            isCloudFrozen = Boolean.parseBoolean(isFrozen);
        }
        long totalBytes = 0;
        String totalBytesText = accountManager.getUserData(account, "account_key_cloud_total_bytes");
        if (!TextUtils.isEmpty(totalBytesText)) {
            // The text must be a decimal long; non-numeric text makes parseLong throw
            // NumberFormatException, which is not caught here. The same holds for the used-bytes
            // and used-mail-bytes values below.
            totalBytes = Long.parseLong(totalBytesText);
        }
        long usedBytes = 0;
        String usedBytesText = accountManager.getUserData(account, "account_key_cloud_used_bytes");
        if (!TextUtils.isEmpty(usedBytesText)) {
            usedBytes = Long.parseLong(usedBytesText);
        }
        long usedMailBytes = 0;
        String usedMailBytesText = accountManager.getUserData(account, "account_key_cloud_used_mail_bytes");
        if (!TextUtils.isEmpty(usedMailBytesText)) {
            usedMailBytes = Long.parseLong(usedMailBytesText);
        }
        boolean isCloudOverQouta = false;
        String isOverQouta = accountManager.getUserData(account, "account_key_is_cloud_overquota");
        if (!TextUtils.isEmpty(isOverQouta)) {
            isCloudOverQouta = Boolean.parseBoolean(isOverQouta);
        }
        return UserMailCloudInfo.newBuilder()
                .withLogin(account.name)
                .withAccountType(cloudAccountType)
                .withBlocked(isCloudBlocked)
                .withExists(isCloudExists)
                .withFrozen(isCloudFrozen)
                .withTotalBytes(totalBytes)
                .withUsedBytes(usedBytes)
                .withUsedMailBytes(usedMailBytes)
                .withOverQuota(isCloudOverQouta)
                .build();
    }

    public UserMailCloudInfo createFromResult(GetCloudInfoCommand.Result cloudInfo) {

        return UserMailCloudInfo.newBuilder()
                .withLogin(cloudInfo.getAccount())
                .withAccountType(cloudInfo.getAccountType())
                .withBlocked(cloudInfo.isCloudBlocked())
                .withExists(cloudInfo.isCloudExists())
                .withFrozen(cloudInfo.isCloudFrozen())
                .withTotalBytes(cloudInfo.getTotalBytes())
                .withUsedBytes(cloudInfo.getUsedBytes())
                .withUsedMailBytes(cloudInfo.getUsedMailBytes())
                .withOverQuota(cloudInfo.isCloudOverquota())
                .build();
    }
}
