/*
 * Holds the values that sign-in, registration and account-dashboard statistics events carry.
 * EventScreen names screens, RegistrationFieldItem reports one field, and the two item classes
 * give the kind of event. Gson writes each constant's @SerializedName string, not its Kotlin name,
 * and matches that string when reading. So a constant can be renamed in Kotlin freely, while
 * editing a string changes every event that uses it.
 */
package com.vk.stat.sak.scheme

import com.google.gson.annotations.SerializedName

/**
 * The statistics scheme of the sign-in and registration screens: the screens events are tied to,
 * the kinds of registration and navigation events, and the fields a registration step reports.
 * Gson writes them with the wire names given here.
 */
object SchemeStatSak {

    /**
     * The funnel tracker, funnel hosts, dashboard events and
     * TypeVkConnectNavigationItem.fromScreen all use these screens. Constants are listed in
     * alphabetical order of their wire names, and Gson reads an unknown name as null.
     */
    enum class EventScreen {
        @SerializedName("banned_account")
        BANNED_ACCOUNT,
        @SerializedName("captcha")
        CAPTCHA,
        @SerializedName("consent_screen")
        CONSENT_SCREEN,
        @SerializedName("contacting_support")
        CONTACTING_SUPPORT,
        @SerializedName("fast_silent_auth_download")
        FAST_SILENT_AUTH_DOWNLOAD,
        @SerializedName("fast_silent_auth_error")
        FAST_SILENT_AUTH_ERROR,
        @SerializedName("fast_silent_auth_existing_account")
        FAST_SILENT_AUTH_EXISTING_ACCOUNT,
        @SerializedName("fast_silent_auth_success")
        FAST_SILENT_AUTH_SUCCESS,
        @SerializedName("have_account_credentials")
        HAVE_ACCOUNT_CREDENTIALS,
        @SerializedName("have_account_support")
        HAVE_ACCOUNT_SUPPORT,
        @SerializedName("lk_password")
        LK_PASSWORD,
        @SerializedName("nowhere")
        NOWHERE,
        @SerializedName("partial_expand_enter_password")
        PARTIAL_EXPAND_ENTER_PASSWORD,
        @SerializedName("partial_silent_expand_password")
        PARTIAL_SILENT_EXPAND_PASSWORD,
        @SerializedName("passport_restore")
        PASSPORT_RESTORE,
        @SerializedName("proceed_as_with_subprofile")
        PROCEED_AS_WITH_SUBPROFILE,
        @SerializedName("registration_email_password")
        REGISTRATION_EMAIL_PASSWORD,
        @SerializedName("registration_existent_account")
        REGISTRATION_EXISTENT_ACCOUNT,
        /**
         * Its wire name extends that of REGISTRATION_EXISTENT_ACCOUNT. Gson matches whole strings,
         * so the two never collide.
         */
        @SerializedName("registration_existent_account_no_password")
        REGISTRATION_EXISTENT_ACCOUNT_NO_PASSWORD,
        @SerializedName("registration_info_about_yourself")
        REGISTRATION_INFO_ABOUT_YOURSELF,
        @SerializedName("registration_info_about_yourself_add")
        REGISTRATION_INFO_ABOUT_YOURSELF_ADD,
        @SerializedName("registration_password")
        REGISTRATION_PASSWORD,
        @SerializedName("registration_password_add")
        REGISTRATION_PASSWORD_ADD,
        @SerializedName("start_proceed_as")
        START_PROCEED_AS,
        @SerializedName("verification_phone_verify")
        VERIFICATION_PHONE_VERIFY
    }

    /**
     * One field of a registration step: which field, and its value before and after the step
     * when the field changes, or just its value when it is only reported.
     */
    data class RegistrationFieldItem(
        @SerializedName("name")
        val name: Name,
        @SerializedName("old_value")
        val oldValue: String,
        @SerializedName("new_value")
        val newValue: String,
        @SerializedName("value")
        val value: String
    ) {
        /**
         * collectInfo maps each TrackingElement.Registration constant to the Name of the same
         * spelling, PHONE_NUMBER or SELECT_COUNTRY_NAME. Its when has no else, so adding an
         * element there will not compile without a branch for it.
         */
        enum class Name {
            /**
             * Here, as in every enum of this scheme, each wire name is its constant's name in
             * lower case.
             */
            @SerializedName("phone_number")
            PHONE_NUMBER,
            @SerializedName("select_country_name")
            SELECT_COUNTRY_NAME,
            @SerializedName("verification_factor_number")
            VERIFICATION_FACTOR_NUMBER,
            @SerializedName("verification_type")
            VERIFICATION_TYPE
        }
    }

    /**
     * A sign-in or registration event.
     */
    data class TypeRegistrationItem(
        @SerializedName("event_type")
        val eventType: EventType
    ) {
        /**
         * Code outside this class refers to it as SchemeStatSak.TypeRegistrationItem.EventType, as
         * ElementsTracker does, because TypeVkConnectNavigationItem has its own EventType.
         * trackInteraction takes one of these, or null, as the first interaction's event.
         */
        enum class EventType {
            @SerializedName("auth_by_button")
            AUTH_BY_BUTTON,
            @SerializedName("auth_by_login")
            AUTH_BY_LOGIN,
            @SerializedName("auth_by_oauth")
            AUTH_BY_OAUTH,
            @SerializedName("auth_by_phone")
            AUTH_BY_PHONE,
            @SerializedName("auth_by_unknown")
            AUTH_BY_UNKNOWN,
            @SerializedName("auth_fast_silent")
            AUTH_FAST_SILENT,
            @SerializedName("auth_silent")
            AUTH_SILENT,
            @SerializedName("fast_silent_token_provided_authorization")
            FAST_SILENT_TOKEN_PROVIDED_AUTHORIZATION,
            @SerializedName("registration")
            REGISTRATION,
            @SerializedName("silent_token_provided_authorization")
            SILENT_TOKEN_PROVIDED_AUTHORIZATION,
            @SerializedName("silent_token_provided_registration")
            SILENT_TOKEN_PROVIDED_REGISTRATION
        }
    }

    /**
     * A navigation event of the account dashboard: what was shown or clicked, in which flow,
     * from which screen.
     */
    data class TypeVkConnectNavigationItem(
        @SerializedName("navigation")
        val navigation: EventType,
        @SerializedName("flow_service")
        val flowService: String? = null,
        @SerializedName("flow_type")
        val flowType: String? = null,
        @SerializedName("from_screen")
        val fromScreen: EventScreen? = null
    ) {
        /**
         * This is the navigation of a SakNavigationDashboardEvent, which
         * SakNavigationDashboardEventBuilder passes to Stat.save. The item's other fields default
         * to null, and Gson leaves null fields out unless serializeNulls is set.
         */
        enum class EventType {
            @SerializedName("click_enter_lk")
            CLICK_ENTER_LK,
            @SerializedName("click_vk_combo")
            CLICK_VK_COMBO,
            @SerializedName("click_vk_pay")
            CLICK_VK_PAY,
            @SerializedName("show_bar_lk")
            SHOW_BAR_LK
        }
    }
}
