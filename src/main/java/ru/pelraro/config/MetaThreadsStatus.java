/*
 * Decides the meta-thread status for an account from the domain part of its name, checking three
 * regexes in a fixed order and falling back to a default policy.
 */
package ru.pelraro.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;
import java.util.regex.Pattern;

public class MetaThreadsStatus {
    private final Pattern forceEnabledPattern;
    private final Pattern forceDisabledPattern;
    private final Pattern uiFlagsPattern;
    private final Configuration.MetaThreadStatus defaultPolicy;

    public MetaThreadsStatus(@NonNull Pattern forceEnabledPattern,
                             @NonNull Pattern forceDisabledPattern,
                             @NonNull Pattern uiFlagsPattern,
                             Configuration.MetaThreadStatus defaultPolicy) {
        this.forceEnabledPattern = forceEnabledPattern;
        this.forceDisabledPattern = forceDisabledPattern;
        this.uiFlagsPattern = uiFlagsPattern;
        this.defaultPolicy = defaultPolicy;
    }

    @Nullable
    private String extractDomain(@NonNull String accountName) {
        // Exactly one @ is required: "a@b" gives "b", while "a@b@c" splits into three parts and
        // "a@" into one, because split drops trailing empty strings, so both give null.
        String[] parts = accountName.split("@");
        return parts.length == 2 ? parts[1].trim() : null;
    }

    public Configuration.MetaThreadStatus getMetaThreadStatus(@NonNull String accountName) {
        Configuration.MetaThreadStatus status = defaultPolicy;
        String domain = extractDomain(accountName);
        // A null or empty domain skips the patterns; for example "a@  " yields a domain of spaces
        // that trims to empty, so the default policy is returned.
        if (!TextUtils.isEmpty(domain)) {
            // matches() needs the whole domain to fit. Force-enabled wins over the UI flag, which
            // wins over force-disabled, so a domain fitting several patterns gets the first match.
            if (forceEnabledPattern.matcher(domain).matches()) {
                status = Configuration.MetaThreadStatus.FORCE_ENABLED;
            } else if (uiFlagsPattern.matcher(domain).matches()) {
                status = Configuration.MetaThreadStatus.USE_UI_FLAG;
            } else if (forceDisabledPattern.matcher(domain).matches()) {
                status = Configuration.MetaThreadStatus.FORCE_DISABLED;
            }
        }
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MetaThreadsStatus that = (MetaThreadsStatus) o;
        return Objects.equals(forceEnabledPattern, that.forceEnabledPattern) &&
                Objects.equals(forceDisabledPattern, that.forceDisabledPattern) &&
                Objects.equals(uiFlagsPattern, that.uiFlagsPattern) &&
                defaultPolicy == that.defaultPolicy;
    }

    @Override
    public int hashCode() {
        return Objects.hash(forceEnabledPattern, forceDisabledPattern, uiFlagsPattern, defaultPolicy);
    }
}
