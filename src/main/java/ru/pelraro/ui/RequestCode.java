/*
 * Maps integer request codes to named constants and back. Each constant carries a fixed int id.
 * Ids are not in declaration order and may skip values. The static block builds a SparseArray
 * index from id to constant when the class initializes, and it fails at that point if two
 * constants share an id. `from(int)` uses the index to turn a raw code into a constant, and `id()`
 * gives the raw code back.
 */
package ru.pelraro.ui;

import android.util.SparseArray;

public enum RequestCode {

    UNKNOWN(0),
    CROP_AVATAR(1),
    SELECT_AVATAR_SOURCE(2),
    TAKE_PHOTO(3),
    FILE_FROM_ANOTHER_APP(4),
    FILE_FROM_GALLERY_BROWSER(5),
    INPUT_FIRST_NAME(6),
    INPUT_LAST_NAME(7),
    /**
     * Id 8 is not used by any constant, so `from(8)` falls through to UNKNOWN.
     */
    SAVE_ATTACHMENT(9),
    SAVE_TO_CLOUD(10),
    SIGN_IN_DIALOG(11),
    MOVE_DIALOG(12),
    SPAM_DIALOG(13),
    NO_SPAM_DIALOG(14),
    REMOVE_DIALOG(15),
    REMOVE_FROM_TRASH_DIALOG(16),
    SAVE_ATTACHMENTS_TO_CLOUD(17),
    ATTACHMENTS_ACTIVITY(18),
    EXIT_ALL(19),
    DELETE_WEB_VIEW(20),
    EDIT_WEB_VIEW(21),
    MOVE_THREAD(22),
    SPAM_THREAD(23),
    UNSPAM_THREAD(24),
    REMOVE_THREAD(25),
    REMOVE_FROM_TRASH_THREAD(26),
    ARCHIVE_THREAD(27),
    MOVE_MAIL(28),
    SPAM_MAIL(29),
    UNSPAM_MAIL(30),
    REMOVE_MAIL(31),
    REMOVE_FROM_TRASH_MAIL(32),
    ARCHIVE_MAIL(33),
    LOGIN(34),
    DELETE_DIALOG(35),
    MOVE_TO_FOLDER(36),
    ADD_ADDRESS(37),
    FILTER_ADDED_SUCCESS(38),
    UPDATE_FILTER(39),
    DELETE_FILTER(40),
    ADD_ACCOUNT(41),
    CLEAR_BIN(42),
    CLEAR_SPAM(43),
    RENAME_FOLDER(44),
    CREATE_FOLDER(45),
    DELETE_FOLDER(46),
    SEND_TO_SHARE(47),
    ADD_ACCOUNT_FROM_CHOOSER(48),
    SELECT_ADDRESS_FOR_TO_FIELD(49),
    SELECT_ADDRESS_FOR_CC_FIELD(50),
    SELECT_ADDRESS_FOR_BCC_FIELD(51),
    SELECT_ADDRESS_FOR_CC_BCC_FIELD(52),
    GET_ATTACH_FROM_FILE_BROWSER(53),
    GET_ATTACH_FROM_ANOTHER_APP(54),
    GET_ATTACH_FROM_GALLERY_BROWSER(55),
    SAVE_DRAFT(56),
    CREATE_ACCOUNT(57),
    /**
     * Declaration order does not matter for lookup. Only the ids have to be unique, so 192 can
     * come before 58.
     */
    START_WELCOME(192),
    START_MY_COM_TUTORIAL(135),
    SELECT_DRAFT_SCALE(58),
    GET_ATTACH_FROM_CLOUD(59),
    CANCEL_LOADING(60),
    TERMINATE_SESSIONS(61),
    READ_MAIL(62),
    MARK_SPAM(63),
    MARK_SPAM_ADDRESS_BOOK(64),
    FOLDER_DENIED(65),
    PROGRESS(66),
    GET_SOUND_FILE(67),
    PLUS_ONE(68),
    VALIDATE_PIN_BEFORE_ENTER_SETTINGS(69),
    SHARE_REG(72),
    SELECT_SCALE(73),
    GET_BASE_PERMISSIONS(74),
    GET_CONTACTS_PERMISSION(75),
    GET_VITAL_PERMISSIONS(76),

    GET_PERMISSIONS_FOR_FRAGMENT(78),
    GET_PERMISSIONS_FOR_ACTIVITY(79),

    SAVE_SMART_LOCK_ACCOUNT(80),
    ADVANCED_SEARCH_FOLDER(81),
    GET_EXTERNAL_STORAGE_PERMISSION(82),
    LOAD_ATTACH_PERMISSION(83),
    UNDO_READY(84),
    UNSUBSCRIBE_DIALOG(87),
    UNSUBSCRIBE_MAIL(88),
    UNSUBSCRIBE_THREAD(89),
    ADD_CONTACT(90),
    COLLECT_DEBUG_INFO(91),
    REQUEST_CONFIRM(211),
    ADVANCED_SEARCH_TRANSACTION_CATEGORY(93),
    LOGOUT(94),
    ATTACH_MONEY(95),
    CANCEL_TRANSACTION(96),
    SELECT_PHONE(97),
    IMAGE_CONTEXT_MENU_DIALOG(98),
    CONTEXT_MENU(99),
    MARK_ALL_AS_READ(100),
    MARK_WITH_META_THREADS(101),
    MOVE_WITH_META_THREADS(102),
    MOVE_COMMON(103),
    SPAM_COMMON(104),
    UNSPAM_COMMON(105),
    REMOVE_COMMON(106),
    REMOVE_FROM_TRASH_COMMON(107),
    ARCHIVE_COMMON(108),
    UNSUBSCRIBE_COMMON(109),
    CHANGE_CATEGORY(110),
    CHANGE_CATEGORY_WITH_FILTER(111),
    READ_PHONE_STATE_PERMISSION(112),
    CONTACT_INFO(113),
    CANCEL_RESTORE_AUTH_NOTIFICATION(114),
    RESTORE_AUTH_NOTIFICATION(115),
    APP_UPDATE_TRIGGERED(116),
    LETTER_REMINDER(117),
    LETTER_REMINDER_CUSTOM(118),
    FINE_LOCATION(119),
    CHOOSE_ACCOUNT(120),
    OPEN_HELP_SCREEN_WEBVIEW(121),
    REQUEST_PERMISSION(122),
    DYNAMIC_FEATURE_DOWNLOADING_REQUEST_USER_CONFIRMATION(123),
    OPEN_BARCODE_SCANNER(124),
    GOOGLE_PAY(125),
    QR_PAYMENT_ACTIVITY(126),
    ADVANCED_SEARCH_DATES_RANGE(127),
    GET_ATTACH_FROM_MINI_CLOUD(128),
    GET_CLOUD_PATH_FOR_ONE_ATTACH(129),
    GET_CLOUD_PATH_FOR_ATTACHES(130),
    INSTALL_SSL_CERTIFICATES(131),
    CHANGE_PASS_SUCCESS(132),
    ARCHIVE_MAIL_DIALOG(133),
    SET_CHILDBOX_PASS_SUCCESS(134),
    ADVANCED_SEARCH_CATEGORIES_AND_LABELS(136);

    /**
     * Filled once in the static block below, after every constant exists, and only read after
     * that.
     */
    private static final SparseArray<RequestCode> ITEMS_INDEX = new SparseArray<>();

    static {
        // `values()` returns the constants in declaration order, so ids reach the index unsorted
        // (57, 192, 135, 58…).
        for (RequestCode code : RequestCode.values()) {
            // A second constant with an id already in the index stops class initialization here.
            // The exception then surfaces as ExceptionInInitializerError the first time
            // RequestCode is used.
            if (ITEMS_INDEX.get(code.id()) != null) {
                throw new IllegalStateException("Duplicate request code found");
            }
            // SparseArray.append is fast when the key is larger than all keys so far. For
            // out-of-order ids such as 135 after 192 it behaves like put, so the index stays
            // sorted.
            ITEMS_INDEX.append(code.id(), code);
        }
    }

    private final int mId;

    RequestCode(int id) {
        mId = id;
    }

    /**
     * Binary-searches the index and returns UNKNOWN for any id with no constant. For example,
     * `from(3)` gives TAKE_PHOTO, while `from(8)` and `from(-1)` give UNKNOWN, the same constant
     * `from(0)` returns.
     */
    public static RequestCode from(int id) {
        return ITEMS_INDEX.get(id, UNKNOWN);
    }

    public int id() {
        return mId;
    }
}
