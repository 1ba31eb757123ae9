/*
 * Resolves a variable path by asking a fixed array of parsers in turn and returning the first
 * non-null variable. The constructor builds every parser once with the same context, and the
 * account-backed parsers share one AccountManagerWrapper obtained from Authenticator. parse()
 * walks the array in declaration order, so when two parsers could answer the same path, the
 * earlier one wins. Parsers built on RegexVariableParser return null when the whole path does not
 * match, which lets the search move on to the next one.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.markdown.variable.Variable;

public class CompositeVariableParser implements VariableParser {

    private final VariableParser[] parsers;

    public CompositeVariableParser(Context context) {
        // Fetched once and handed to every account-backed parser below, so they all read user data
        // through the same wrapper instance.
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        // Order matters only where patterns overlap, because parse() stops at the first non-null
        // result. A new parser is registered by adding its constructor call to this array.
        this.parsers = new VariableParser[]{
                new UnreadMessageParser(context),
                new SubscriptionsParser(context),
                new BuildFlavorParser(context),
                new PermissionsParser(context),
                new ThreadsEnabledParser(context),
                new CurrentFolderIdParser(context),
                new DaysRegisteredParser(context),
                new OperatorCodeParser(context),
                new MetaThreadsEnabledParser(context),
                new HasAnyPhoneParser(context, accountManager),
                new HasVerifiedPhoneParser(context, accountManager),
                new VerifiedPhoneParser(context, accountManager),
                new CurrentDomainParser(context),
                new HasCustomUserFolderParser(context),
                new BadKarmaSenderEmailParser(context),
                new HasFiltersParser(context, accountManager),
                new BonusOfflineEnabledParser(context),
                new BonusOfflineUsedParser(context),
                new AccountTypeParser(context, accountManager),
                new NeedChangePasswordParser(context, accountManager),
                new DisablePasswordChangeParser(context, accountManager),
                new SecondFactorEnabledParser(context, accountManager),
                new CreatedViaVkcParser(context, accountManager),
                new BoundToVkParser(context, accountManager),
                new DisableParentalModeParser(context, accountManager),
                new ValidEmailsParser(context, accountManager),
                new ValidPhonesParser(context, accountManager),
                new PaymentCenterEnabledParser(context),
                new PaymentCenterUsedParser(context),
                new DarkThemeEnabledParser(context),
                new DarkThemeSettingsParser(context),
                new DarkThemeEnabledFromDesignParser(context),
                new DarkThemeEnabledByUserParser(context),
                new ToMyselfMetaThreadSupportedParser(context),
                new ToMyselfMetaThreadEnabledParser(context),
                new PinAppWidgetSupportedParser(context),
                new AppWidgetAdded(context),
                new StorageTotalSpaceParser(context),
                new StorageFreeSpaceParser(context),
                new StoragePercentFreeSpaceParser(context),
                new PackageInstalledParser(context),
                new UploadSystemContactsParser(context),
                new OnPremiseUpdateParser(context),
                new MailQuotasParser(context),
                new ContactExportIsEnabledParser(context),
                new CurrentThemeParser(context),
                new ThemeFeatureEnabledParser(context),
                new PortalEnabledParser(context),
                new SSLCertificatesInstalledParser(context)
        };
    }


    @Nullable
    @Override
    public Variable parse(String path) {
        // Linear scan. A parser that matches but produces null, such as UnreadMessageParser for an
        // unknown folder id, does not stop the search, so later parsers still get the path.
        for (VariableParser parser : parsers) {
            Variable variable = parser.parse(path);
            if (variable != null) {
                return variable;
            }
        }
        // Null means either no parser recognised the path or every parser that matched declined to
        // produce a value.
        return null;
    }
}
