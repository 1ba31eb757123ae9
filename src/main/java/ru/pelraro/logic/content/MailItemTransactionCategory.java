/*
 * Enumerates the categories a mail item can be classified under, and attaches display data to most
 * of them: a lookup key, a theme icon attribute, a colour, a drawable, a label string and a JSON
 * array of tags. Categories are found by name through from, which upper-cases the text and matches
 * it against the constant names. On a miss it either throws or falls back to NO_CATEGORIES. A
 * fixed list marks which categories are restricted in visibility. NEWS_LETTER and NO_CATEGORIES
 * carry no display data, so callers must handle a null TransactionInfo.
 */
package ru.pelraro.logic.content;

import com.my.mail.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.Nullable;

public enum MailItemTransactionCategory {

    /**
     * Each of the six constants from ORDER to FEES has its own icon attribute, colour, drawable
     * and string, plus a single-element tags array holding its key. The key and the constant's
     * toString are the same lower-case text, and upper-cased it equals the constant name, so
     * from(ORDER.toString()) returns ORDER.
     */
    ORDER(new TransactionInfo() {
        @Override
        public String getKey() {
            return "order";
        }

        @Override
        public int getIconAttrRes() {
            return R.attr.mailappColorIconOrder;
        }

        @Override
        public int getColorRes() {
            return R.color.transaction_order;
        }

        @Override
        public int getDrawableRes() {
            return R.drawable.mrk_order;
        }

        @Override
        public int getStringRes() {
            return R.string.transaction_category_order;
        }

        @Override
        public String getTagsJson() {
            return "[\"order\"]";
        }

        // Gives the info object the same text as its key. The info objects of FEES, OFFICIAL and
        // the tagged constants do not override toString.
        @Override
        public String toString() {
            return "order";
        }
    }) {
        // The constant-level toString returns the lower-case key in place of the enum name, so the
        // string form of a category is "order" rather than "ORDER".
        @Override
        public String toString() {
            return "order";
        }
    },

    TRAVEL(new TransactionInfo() {
        @Override
        public String getKey() {
            return "travel";
        }

        @Override
        public int getIconAttrRes() {
            return R.attr.mailappColorIconTravel;
        }

        @Override
        public int getColorRes() {
            return R.color.transaction_travel;
        }

        @Override
        public int getDrawableRes() {
            return R.drawable.mrk_travels;
        }

        @Override
        public int getStringRes() {
            return R.string.transaction_category_travel;
        }

        @Override
        public String getTagsJson() {
            return "[\"travel\"]";
        }

        @Override
        public String toString() {
            return "travel";
        }
    }) {
        @Override
        public String toString() {
            return "travel";
        }
    },

    FINANCE(new TransactionInfo() {
        @Override
        public String getKey() {
            return "finance";
        }

        @Override
        public int getIconAttrRes() {
            return R.attr.mailappColorIconFinance;
        }

        @Override
        public int getColorRes() {
            return R.color.transaction_finance;
        }

        @Override
        public int getDrawableRes() {
            return R.drawable.mrk_finance;
        }

        @Override
        public int getStringRes() {
            return R.string.transaction_category_finance;
        }

        @Override
        public String getTagsJson() {
            return "[\"finance\"]";
        }

        @Override
        public String toString() {
            return "finance";
        }
    }) {
        @Override
        public String toString() {
            return "finance";
        }
    },

    REGISTRATION(new TransactionInfo() {
        @Override
        public String getKey() {
            return "registration";
        }

        @Override
        public int getIconAttrRes() {
            return R.attr.mailappColorIconRegistration;
        }

        @Override
        public int getColorRes() {
            return R.color.transaction_registration;
        }

        @Override
        public int getDrawableRes() {
            return R.drawable.mrk_registration;
        }

        @Override
        public int getStringRes() {
            return R.string.transaction_category_registration;
        }

        @Override
        public String getTagsJson() {
            return "[\"registration\"]";
        }

        @Override
        public String toString() {
            return "registration";
        }
    }) {
        @Override
        public String toString() {
            return "registration";
        }
    },

    EVENT(new TransactionInfo() {
        @Override
        public String getKey() {
            return "event";
        }

        @Override
        public int getIconAttrRes() {
            return R.attr.mailappColorIconEvents;
        }

        @Override
        public int getColorRes() {
            return R.color.transaction_events;
        }

        @Override
        public int getDrawableRes() {
            return R.drawable.mrk_events;
        }

        @Override
        public int getStringRes() {
            return R.string.transaction_category_event;
        }

        @Override
        public String getTagsJson() {
            return "[\"event\"]";
        }

        @Override
        public String toString() {
            return "event";
        }
    }) {
        @Override
        public String toString() {
            return "event";
        }
    },

    FEES(new TransactionInfo() {
        @Override
        public String getKey() {
            return "fees";
        }

        @Override
        public int getIconAttrRes() {
            return R.attr.mailappColorIconFees;
        }

        @Override
        public int getColorRes() {
            return R.color.transaction_fees;
        }

        @Override
        public int getDrawableRes() {
            return R.drawable.mrk_fees;
        }

        @Override
        public int getStringRes() {
            return R.string.transaction_category_fees;
        }

        @Override
        public String getTagsJson() {
            return "[\"fees\"]";
        }
    }) {
        @Override
        public String toString() {
            return "fees";
        }
    },

    /**
     * Has no display data: getTransactionInfo returns null for this constant. Its toString is
     * "newsletter", which upper-cased is "NEWSLETTER" and does not equal the name NEWS_LETTER.
     * Unlike the other constants, it therefore does not round-trip through from.
     */
    NEWS_LETTER(null) {
        @Override
        public String toString() {
            return "newsletter";
        }
    },


    /**
     * Reuses the fee icon attribute, colour and drawable, but has its own string. It is the only
     * category whose tags array has two entries, "official" and "fees".
     */
    OFFICIAL(new TransactionInfo() {
        @Override
        public String getKey() {
            return "official";
        }

        @Override
        public int getIconAttrRes() {
            return R.attr.mailappColorIconFees;
        }

        @Override
        public int getColorRes() {
            return R.color.transaction_fees;
        }

        @Override
        public int getDrawableRes() {
            return R.drawable.mrk_fees;
        }

        @Override
        public int getStringRes() {
            return R.string.category_official;
        }

        @Override
        public String getTagsJson() {
            return "[\"official\",\"fees\"]";
        }
    }) {
        @Override
        public String toString() {
            return "official";
        }
    },

    /**
     * The five tagged categories share one pattern: a transparent colour and the shared label
     * drawable. They differ only in key, icon attribute, string and their single tag.
     */
    TAGGED_PERSONAL(new TransactionInfo() {

        @Override
        public String getKey() {
            return "tagged_personal";
        }

        @Override
        public int getIconAttrRes() {
            return R.attr.mailAppColorTagPersonal;
        }

        @Override
        public int getColorRes() {
            return R.color.transparent;
        }

        @Override
        public int getDrawableRes() {
            return R.drawable.mrk_label;
        }

        @Override
        public int getStringRes() {
            return R.string.colored_tag_personal;
        }

        @Override
        public String getTagsJson() {
            return "[\"tagged_personal\"]";
        }

    }) {
        @Override
        public String toString() {
            return "tagged_personal";
        }
    },

    TAGGED_NEEDS_REPLY(new TransactionInfo() {
        @Override
        public String getKey() {
            return "tagged_needs_reply";
        }

        @Override
        public int getIconAttrRes() {
            return R.attr.mailAppColorTagNeedsReply;
        }

        @Override
        public int getColorRes() {
            return R.color.transparent;
        }

        @Override
        public int getDrawableRes() {
            return R.drawable.mrk_label;
        }

        @Override
        public int getStringRes() {
            return R.string.colored_tag_needs_reply;
        }

        @Override
        public String getTagsJson() {
            return "[\"tagged_needs_reply\"]";
        }


    }) {
        @Override
        public String toString() {
            return "tagged_needs_reply";
        }
    },

    TAGGED_IMPORTANT(new TransactionInfo() {
        @Override
        public String getKey() {
            return "tagged_important";
        }

        @Override
        public int getIconAttrRes() {
            return R.attr.mailAppColorTagImportant;
        }

        @Override
        public int getColorRes() {
            return R.color.transparent;
        }

        @Override
        public int getDrawableRes() {
            return R.drawable.mrk_label;
        }

        @Override
        public int getStringRes() {
            return R.string.colored_tag_important;
        }

        @Override
        public String getTagsJson() {
            return "[\"tagged_important\"]";
        }
    }) {
        @Override
        public String toString() {
            return "tagged_important";
        }
    },

    TAGGED_URGENT(new TransactionInfo() {
        @Override
        public String getKey() {
            return "tagged_urgent";
        }

        @Override
        public int getIconAttrRes() {
            return R.attr.mailAppColorTagUrgent;
        }

        @Override
        public int getColorRes() {
            return R.color.transparent;
        }

        @Override
        public int getDrawableRes() {
            return R.drawable.mrk_label;
        }

        @Override
        public int getStringRes() {
            return R.string.colored_tag_urgent;
        }

        @Override
        public String getTagsJson() {
            return "[\"tagged_urgent\"]";
        }
    }) {
        @Override
        public String toString() {
            return "tagged_urgent";
        }
    },

    TAGGED_DOCUMENTS(new TransactionInfo() {
        @Override
        public String getKey() {
            return "tagged_documents";
        }

        @Override
        public int getIconAttrRes() {
            return R.attr.mailAppColorTagDocuments;
        }

        @Override
        public int getColorRes() {
            return R.color.transparent;
        }

        @Override
        public int getDrawableRes() {
            return R.drawable.mrk_label;
        }

        @Override
        public int getStringRes() {
            return R.string.colored_tag_documents;
        }

        @Override
        public String getTagsJson() {
            return "[\"tagged_documents\"]";
        }
    }) {
        @Override
        public String toString() {
            return "tagged_documents";
        }
    },

    /**
     * The fallback returned by from when the name is unknown and failing is not requested. Like
     * NEWS_LETTER, it has no TransactionInfo.
     */
    NO_CATEGORIES(null) {
        @Override
        public String toString() {
            return "no_categories";
        }
    };

    /**
     * Eight categories: the two without display data, OFFICIAL, and the five tagged ones; the six
     * from ORDER to FEES are not included. Arrays.asList gives a fixed-size list, so add or remove
     * throws. The same instance is handed to every caller of getVisibilityRestrictedCategories.
     */
    private static List<MailItemTransactionCategory> sVisibilityRestrictedItems = Arrays.asList(
            MailItemTransactionCategory.NO_CATEGORIES,
            MailItemTransactionCategory.NEWS_LETTER,
            MailItemTransactionCategory.OFFICIAL,
            MailItemTransactionCategory.TAGGED_PERSONAL,
            MailItemTransactionCategory.TAGGED_NEEDS_REPLY,
            MailItemTransactionCategory.TAGGED_IMPORTANT,
            MailItemTransactionCategory.TAGGED_URGENT,
            MailItemTransactionCategory.TAGGED_DOCUMENTS);

    /**
     * Null for NEWS_LETTER and NO_CATEGORIES; set once in the constructor for every other
     * constant.
     */
    @Nullable
    private final TransactionInfo mTransactionInfo;

    MailItemTransactionCategory(TransactionInfo transactionInfo) {
        mTransactionInfo = transactionInfo;
    }

    /**
     * Strict lookup: an unknown or null name throws NoSuchElementException instead of returning a
     * fallback.
     */
    public static MailItemTransactionCategory from(String categoryName) {
        return from(categoryName, true);
    }

    /**
     * Scans all constants linearly, comparing against name() rather than toString. Matching is
     * case-insensitive only because the input is upper-cased. For example, "Tagged_Urgent" becomes
     * "TAGGED_URGENT" and returns TAGGED_URGENT, while "unknown" yields NO_CATEGORIES when
     * failIfInvalidName is false.
     */
    public static MailItemTransactionCategory from(String categoryName, boolean failIfInvalidName) {
        if(categoryName != null) {
            // Upper-casing with a fixed English locale keeps the result independent of the device
            // locale, since some locales map letters such as "i" differently.
            String upperName = categoryName.toUpperCase(Locale.ENGLISH);
            for (MailItemTransactionCategory category : MailItemTransactionCategory.values()) {
                if (category.name().equals(upperName)) {
                    return category;
                }
            }
        }

        // Reached on a null name or when no constant matched. When failing is requested, a null
        // name produces an exception with a null message.
        if (failIfInvalidName) {
            throw new NoSuchElementException(categoryName);
        }

        return NO_CATEGORIES;
    }

    /**
     * Returns the shared list itself, not a copy.
     */
    public static List<MailItemTransactionCategory> getVisibilityRestrictedCategories() {
        return sVisibilityRestrictedItems;
    }

    @Nullable
    public TransactionInfo getTransactionInfo() {
        return mTransactionInfo;
    }

    /**
     * Display data for one category, supplied as an anonymous subclass per constant. The int
     * getters return Android resource identifiers: a theme attribute for the icon, plus colour,
     * drawable and string resources. getKey is the lower-case category text.
     */
    public abstract static class TransactionInfo {

        public abstract String getKey();

        public abstract int getIconAttrRes();

        public abstract int getColorRes();

        public abstract int getDrawableRes();

        public abstract int getStringRes();

        /**
         * Returns literal JSON array text rather than a list. Most categories hold one tag equal
         * to their key; OFFICIAL holds two.
         */
        public abstract String getTagsJson();
    }

}
