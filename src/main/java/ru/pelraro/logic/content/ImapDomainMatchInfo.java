package ru.pelraro.logic.content;

public class ImapDomainMatchInfo {
    private final String pattern;

    public ImapDomainMatchInfo(String pattern) {
        this.pattern = pattern;
    }

    public static String extractDomain(String login) {
        String[] parts = login.split("@");
        return parts[parts.length - 1];
    }

    public String getPattern() {
        return pattern;
    }

    /**
     * The same as getPattern.
     */
    public String getDomainPattern() {
        return getPattern();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImapDomainMatchInfo that = (ImapDomainMatchInfo) o;

        // A null pattern equals only another null pattern, and it hashes to 0.
        return pattern != null ? pattern.equals(that.pattern) : that.pattern == null;
    }

    @Override
    public int hashCode() {
        return pattern != null ? pattern.hashCode() : 0;
    }
}
