/*
 * Names the five kinds of edit-mode action reported for the mails of trusted and official senders,
 * each a singleton reached through its INSTANCE field. TrustedMailsAnalyticsDelegate chooses the
 * analytics event by testing the kind with instanceof.
 */
package ru.pelraro.ui.fragments.mailbox;

/**
 * What was done in edit mode to the selected mails, as reported for trusted and official senders.
 */
public abstract class TrustedAnalyticsType {

    /**
     * Private, so only the nested classes can extend this type, which keeps the set of kinds
     * closed.
     */
    private TrustedAnalyticsType() {
    }

    public static final class MarkAsRead extends TrustedAnalyticsType {
        public static final MarkAsRead INSTANCE = new MarkAsRead();

        private MarkAsRead() {
        }
    }

    public static final class MarkAsUnread extends TrustedAnalyticsType {
        public static final MarkAsUnread INSTANCE = new MarkAsUnread();

        private MarkAsUnread() {
        }
    }

    public static final class Spam extends TrustedAnalyticsType {
        public static final Spam INSTANCE = new Spam();

        private Spam() {
        }
    }

    public static final class Delete extends TrustedAnalyticsType {
        public static final Delete INSTANCE = new Delete();

        private Delete() {
        }
    }

    public static final class Archive extends TrustedAnalyticsType {
        public static final Archive INSTANCE = new Archive();

        private Archive() {
        }
    }
}
