package ru.pelraro.auth.util;

import android.text.TextUtils;

import java.net.IDN;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * What the domain of a login says about it: the service's own mail domains, the domains of the
 * company's other services (internal), the social network's domain, or a domain the service only
 * hosts (a "domain login").
 */
public final class DomainUtils {

    private static final Set<String> MAIL_DOMAINS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "pelraro.ru")));

    private static final Set<String> INTERNAL_DOMAINS;

    static {
        Set<String> internal = new HashSet<>(MAIL_DOMAINS);
        internal.add("my.com");
        INTERNAL_DOMAINS = Collections.unmodifiableSet(internal);
    }

    private static final Set<String> SOCIAL_DOMAINS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "vk.com")));

    private DomainUtils() {
    }

    /**
     * The part after the last "@", lower-cased; empty when the login has no "@".
     */
    public static String getDomain(String login) {
        if (login == null) {
            return "";
        }
        int at = login.lastIndexOf('@');
        return at < 0 ? "" : login.substring(at + 1).trim().toLowerCase(Locale.ENGLISH);
    }

    public static boolean isMailRuDomain(String login) {
        return MAIL_DOMAINS.contains(getDomain(login));
    }

    public static boolean isInternalDomain(String login) {
        return INTERNAL_DOMAINS.contains(getDomain(login));
    }

    public static boolean isSocialDomain(String login) {
        return SOCIAL_DOMAINS.contains(getDomain(login));
    }

    /**
     * A login with a domain that is not one of the company's own.
     */
    public static boolean isDomainLogin(String login) {
        String domain = getDomain(login);
        return !TextUtils.isEmpty(domain) && !INTERNAL_DOMAINS.contains(domain);
    }

    /**
     * A login whose domain is given and is not one of the company's own; a login without "@" gets
     * the default domain later and so is supported.
     */
    public static boolean isUnsupportedDomain(String login) {
        return isDomainLogin(login);
    }

    /**
     * Trims the login and turns an international domain name into its ASCII form, so validators
     * and requests see the same login. Null and a login without "@" come back trimmed only.
     */
    public static String normalizeLogin(String login) {
        if (login == null) {
            return null;
        }
        String trimmed = login.trim();
        int at = trimmed.lastIndexOf('@');
        if (at < 0 || at == trimmed.length() - 1) {
            return trimmed;
        }
        try {
            return trimmed.substring(0, at + 1) + IDN.toASCII(trimmed.substring(at + 1)).toLowerCase(Locale.ENGLISH);
        } catch (IllegalArgumentException e) {
            return trimmed;
        }
    }
}
