/*
 * Builds reply and forward subjects by adding "Re" or "Fwd" prefixes, folding any existing
 * prefixes of the same kind into a single numbered one. forward and reply replace the held subject
 * and return this, so calls can be chained. withDefaultSubject swaps in a fallback only when the
 * subject is empty.
 */
package ru.pelraro.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubjectBuilder {

    private static final Pattern forwardPattern = Pattern.compile("Fwd(\\[\\d+\\])?:\\s?");

    private static final Pattern replyPattern = Pattern.compile("Re(\\[\\d+\\])?:\\s?");

    private String subject;

    public SubjectBuilder(String subject) {
        this.subject = subject;
    }

    /**
     * Each earlier prefix adds its bracketed number, or 1 if it has none, to a start value of 1.
     * For reply, "Re: Re[3]: Hi" gives 1+1+3 = 5, and every matched prefix is then removed, giving
     * "Re[5]: Hi". A null subject throws in matcher.
     */
    private String applyPrefix(String originalSubject, String prefix, Pattern pattern, final String cleanRegex) {
        Matcher fwdMatcher = pattern.matcher(originalSubject);
        if (fwdMatcher.find()) {
            int fwdCount = 1;
            do {
                String digits = fwdMatcher.group().replaceAll("[^0-9]", "");
                if (!TextUtils.isEmpty(digits)) {
                    fwdCount += Integer.parseInt(digits);
                } else {
                    fwdCount++;
                }
            } while (fwdMatcher.find());
            StringBuilder builder = new StringBuilder(prefix);
            if (fwdCount > 1) {
                builder.append("[").append(fwdCount).append("]");
            }
            return builder.append(": ").append(originalSubject.replaceAll(cleanRegex, "").trim()).toString();
        } else {
            // No earlier prefix of this kind, so the new one is simply put in front, e.g. "Hi"
            // becomes "Re: Hi".
            return String.format("%s: %s", prefix, originalSubject);
        }
    }

    public String getSubject() {
        return subject;
    }

    public SubjectBuilder forward() {
        this.subject = applyPrefix(subject, "Fwd", forwardPattern, "Fwd(\\[\\d+\\])?:\\s?");
        return this;
    }

    public SubjectBuilder reply() {
        this.subject = applyPrefix(subject, "Re", replyPattern, "Re(\\[\\d+\\])?:\\s?");
        return this;
    }

    /**
     * A null or empty subject yields a new builder holding the default; otherwise this same
     * builder is returned unchanged.
     */
    public SubjectBuilder withDefaultSubject(String defaultSubject) {
        if (TextUtils.isEmpty(subject)) {
            return new SubjectBuilder(defaultSubject);
        } else return this;
    }

}
