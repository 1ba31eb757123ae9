/*
 * Maps a login's domain, or a service name, to the mail service entry whose settings a login
 * screen uses. Each entry gives the domain to append, whether to show the domains panel and the
 * logo, the domain array resources and the error texts. fromAccount matches by domain. fromString
 * matches by service name and falls back on a choice made from the account type.
 */
package ru.pelraro.auth;

import android.text.TextUtils;

import androidx.annotation.ArrayRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.my.mail.R;
import ru.pelraro.auth.util.DomainUtils;

/**
 * The mail services a login screen can be opened for, with what the screen shows for each.
 */
public class EmailServiceResources {

    /**
     * Order matters to both lookups, because the first constant that matches wins.
     */
    public enum MailServiceResources {
        MAILRU("mailru", "@pelraro.ru", true, true, R.array.mailru_stable_domains, R.array.mailru_mutable_domains,
                "pelraro.ru"),
        /**
         * Lists no domains of its own, so fromAccount never returns it; only fromString reaches
         * it, either by name or as the fallback.
         */
        MAILRU_DEFAULT("mailru_default", "@pelraro.ru", true, true, R.array.mailru_stable_domains, R.array.mailru_mutable_domains),
        MYCOM("mycom", "@my.com", false, true, R.array.no_domains, R.array.no_domains, "my.com"),
        GOOGLE("gmail", "@gmail.com", false, false, R.array.no_domains, R.array.no_domains, "gmail.com", "googlemail.com"),
        OUTLOOK_DIRECT("outlook_direct", "@outlook.com", false, false, R.array.no_domains, R.array.no_domains, "outlook.com"),
        HOTMAIL_DIRECT("hotmail_direct", "@hotmail.com", false, false, R.array.no_domains, R.array.no_domains, "hotmail.com"),
        LIVE_DIRECT("live_direct", "@live.com", false, false, R.array.no_domains, R.array.no_domains, "live.com"),
        /**
         * Also has no domains; fromAccount returns it only as its fallback.
         */
        OTHER("other", "", true, false, R.array.other_stable_domains, R.array.no_domains);

        private final String service;
        private final String defaultDomain;
        private final boolean domainsPanel;
        private final boolean logo;
        @ArrayRes
        private final int additionalStableDomains;
        @ArrayRes
        private final int additionalMutableDomains;
        private final List<String> domains;

        MailServiceResources(String service, String defaultDomain, boolean domainsPanel, boolean logo,
                             @ArrayRes int additionalStableDomains, @ArrayRes int additionalMutableDomains,
                             String... domains) {
            this.service = service;
            this.defaultDomain = defaultDomain;
            this.domainsPanel = domainsPanel;
            this.logo = logo;
            this.additionalStableDomains = additionalStableDomains;
            this.additionalMutableDomains = additionalMutableDomains;
            // The varargs array is wrapped read-only, so a constant's domains cannot change after
            // creation.
            this.domains = Collections.unmodifiableList(Arrays.asList(domains));
        }

        public String getService() {
            return service;
        }

        /**
         * With the "@", ready to be put after a login typed without one; empty for OTHER.
         */
        public String getDefaultDomain() {
            return defaultDomain;
        }

        public boolean showDomainsPanel() {
            return domainsPanel;
        }

        public boolean showLogo() {
            return logo;
        }

        /**
         * The service's own mail (its logins sign in to the service itself, not over IMAP).
         */
        public boolean isMailDomain() {
            return this == MAILRU || this == MAILRU_DEFAULT;
        }

        @DrawableRes
        public int getLogoResourceId() {
            // Every service gets the same drawable, even those whose showLogo is false.
            return R.drawable.login_logo;
        }

        @StringRes
        public int getInvalidLoginTextId() {
            // Only OTHER gets its own invalid-login text; every other service shares the general
            // one.
            return this == OTHER ? R.string.login_invalid_other : R.string.login_invalid;
        }

        @StringRes
        public int getServerLoginErrorTextId() {
            return R.string.login_server_error;
        }

        @ArrayRes
        public int getAdditionalStableDomains() {
            return additionalStableDomains;
        }

        @ArrayRes
        public int getAdditionalMutableDomains() {
            return additionalMutableDomains;
        }

        /**
         * The service whose domains hold the domain of the login; OTHER when none does.
         */
        public static MailServiceResources fromAccount(String login) {
            String domain = DomainUtils.getDomain(login);
            for (MailServiceResources each : values()) {
                if (each.domains.contains(domain)) {
                    return each;
                }
            }
            return OTHER;
        }

        /**
         * The service named by serviceType; without one, the default service of the account type
         * the screen signs in to.
         */
        public static MailServiceResources fromString(String serviceType, String accountType) {
            // A null or empty serviceType skips the name search, and an unknown name falls through
            // too. For example, "yahoo" matches no constant and leads to the account-type
            // fallback.
            if (!TextUtils.isEmpty(serviceType)) {
                for (MailServiceResources each : values()) {
                    if (each.service.equals(serviceType)) {
                        return each;
                    }
                }
            }
            // The comparison is called on MY_COM's value, so a null accountType gives
            // MAILRU_DEFAULT rather than failing. For example, "com.my.mail.mycom" gives MYCOM and
            // "com.my.mail" gives MAILRU_DEFAULT.
            if (Authenticator.ValidAccountTypes.MY_COM.getValue().equals(accountType)) {
                return MYCOM;
            }
            return MAILRU_DEFAULT;
        }
    }
}
