package ru.pelraro.logic.addressbook;

/**
 * The "to myself" row: the account's own address, put above the other suggestions. Whether its
 * address was shown under the title is recorded when the row is bound, and is what analytics
 * report on a click.
 */
public class EmailToMyselfSuggestion implements Suggestion {

    public static final String ANALYTICS_TYPE_WITH_EMAIL = "with_email";
    public static final String ANALYTICS_TYPE_WITHOUT_EMAIL = "without_email";

    private final String account;
    private boolean emailVisible = true;

    public EmailToMyselfSuggestion(String account) {
        this.account = account;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getDisplayName() {
        return account;
    }

    @Override
    public String getEmail() {
        return account;
    }

    /**
     * Above every contact, whatever its priority.
     */
    @Override
    public int getPriority() {
        return Integer.MAX_VALUE;
    }

    public void setEmailVisible(boolean emailVisible) {
        this.emailVisible = emailVisible;
    }

    public String getAnalyticsType() {
        return emailVisible ? ANALYTICS_TYPE_WITH_EMAIL : ANALYTICS_TYPE_WITHOUT_EMAIL;
    }

    @Override
    public String toString() {
        return account + " : to myself";
    }
}
