/*
 * Builds request descriptors for the server's apps.* methods and decodes their replies. Each
 * public method creates a new InternalApiMethodCall from a method name and a bound reference to
 * one private parse function. It then fills the call through addParam: required arguments are
 * always added, nullable ones only when non-null, and enums and enum lists as their value fields.
 * Nested Restrictions objects hold the Long bounds and Int length limits handed to addParam beside
 * a value. Later the parser reads the JSON reply through the shared GsonHolder.gson, unwraps
 * RootResponseDto.response and casts it to the call's result type; no state is kept, so calls may
 * be built in any order.
 */
package com.vk.superapp.api.generated.apps

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.apps.dto.AppsAddToMainScreenDeviceShownResponse
import com.vk.api.generated.apps.dto.AppsAddToMainScreenDeviceShownType
import com.vk.api.generated.apps.dto.AppsAdsSlots
import com.vk.api.generated.apps.dto.AppsCatalogActivityItem
import com.vk.api.generated.apps.dto.AppsCatalogList
import com.vk.api.generated.apps.dto.AppsCheckAllowedScopesScopes
import com.vk.api.generated.apps.dto.AppsClearRecentsPlatform
import com.vk.api.generated.apps.dto.AppsGamesCatalog
import com.vk.api.generated.apps.dto.AppsGetActivityPlatform
import com.vk.api.generated.apps.dto.AppsGetActivityResponse
import com.vk.api.generated.apps.dto.AppsGetAppLaunchParamsResponse
import com.vk.api.generated.apps.dto.AppsGetCatalogFilter
import com.vk.api.generated.apps.dto.AppsGetCatalogSort
import com.vk.api.generated.apps.dto.AppsGetCollectionAppsResponse
import com.vk.api.generated.apps.dto.AppsGetDevicePermissionsResponse
import com.vk.api.generated.apps.dto.AppsGetEmbeddedUrlResponse
import com.vk.api.generated.apps.dto.AppsGetFriendsListResponse
import com.vk.api.generated.apps.dto.AppsGetFriendsListType
import com.vk.api.generated.apps.dto.AppsGetGamesCatalogTabsToggleState
import com.vk.api.generated.apps.dto.AppsGetGroupsListResponse
import com.vk.api.generated.apps.dto.AppsGetLeaderboardByAppResponse
import com.vk.api.generated.apps.dto.AppsGetNameCase
import com.vk.api.generated.apps.dto.AppsGetPlatform
import com.vk.api.generated.apps.dto.AppsGetRecentsPlatform
import com.vk.api.generated.apps.dto.AppsGetRecentsResponse
import com.vk.api.generated.apps.dto.AppsGetRecentsScreen
import com.vk.api.generated.apps.dto.AppsGetRecommendationsPlatform
import com.vk.api.generated.apps.dto.AppsGetRecommendationsResponse
import com.vk.api.generated.apps.dto.AppsGetRecommendationsScreen
import com.vk.api.generated.apps.dto.AppsGetRequestsPlatform
import com.vk.api.generated.apps.dto.AppsGetRequestsResponse
import com.vk.api.generated.apps.dto.AppsGetResponse
import com.vk.api.generated.apps.dto.AppsGetScopesResponse
import com.vk.api.generated.apps.dto.AppsGetScopesType
import com.vk.api.generated.apps.dto.AppsGetSecretHashResponse
import com.vk.api.generated.apps.dto.AppsIsNotificationsAllowedResponse
import com.vk.api.generated.apps.dto.AppsMemberAllowedScopeItem
import com.vk.api.generated.apps.dto.AppsMiniappsCatalog
import com.vk.api.generated.apps.dto.AppsMiniappsCatalogItemPayloadList
import com.vk.api.generated.apps.dto.AppsNeedShowAddToMainScreenDeviceResponse
import com.vk.api.generated.apps.dto.AppsNeedToShowActionResponse
import com.vk.api.generated.apps.dto.AppsSearchFilters
import com.vk.api.generated.apps.dto.AppsSearchResponse
import com.vk.api.generated.apps.dto.AppsSendRequestType
import com.vk.api.generated.apps.dto.AppsSetActionShownActionType
import com.vk.api.generated.apps.dto.AppsSetActionShownShowType
import com.vk.api.generated.apps.dto.AppsVkAppsSection
import com.vk.api.generated.base.dto.BaseBoolInt
import com.vk.api.generated.base.dto.BaseOkResponse
import com.vk.api.generated.users.dto.UsersFields
import com.vk.common.api.generated.ApiMethodCall
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

/**
 * Every member has a body, so an implementing object needs to override nothing, and the anonymous
 * object made by the factory at the end of the file relies on that. Each public builder is paired
 * with one private parser, which it passes to InternalApiMethodCall as a bound function reference.
 * The parser therefore travels inside the returned ApiMethodCall instead of being called here.
 */
interface AppsService {
    /**
     * @param appId Application ID
     * @param trackCode Tracking code of the post
     */
    public fun appsAddAppToFeedBlackList(appId: Int, trackCode: String? = null): ApiMethodCall<BaseBoolInt>
            = InternalApiMethodCall("apps.addAppToFeedBlackList", ::parseAppsAddAppToFeedBlackListResponse).apply {

        // Unlike most app_id parameters in this interface, this one goes to addParam with no
        // minValue, so no Restrictions object exists for this method.
        addParam("app_id", appId)
        // A null trackCode leaves track_code out of the request, so it is not sent as an empty
        // string. For example, appsAddAppToFeedBlackList(5) makes a single addParam call, app_id =
        // 5.
        trackCode?.let { addParam("track_code", it) }
    }

    /**
     * @param appId Application ID
     * @param groupId Community ID
     * @param shouldSendPush Should send push notification with groups invite
     */
    public fun appsAddToGroup(
        appId: Int,
        groupId: UserId,
        shouldSendPush: Boolean? = null,
    ): ApiMethodCall<BaseBoolInt> = InternalApiMethodCall("apps.addToGroup", ::parseAppsAddToGroupResponse).apply {

        // The two IDs are paired with different lower bounds from AppsAddToGroupRestrictions:
        // app_id with 0 and group_id with 1.
        addParam("app_id", appId, minValue = AppsAddToGroupRestrictions.APP_ID_MIN)
        // groupId is a UserId rather than an Int, and it is passed in that form together with a
        // Long bound.
        addParam("group_id", groupId, minValue = AppsAddToGroupRestrictions.GROUP_ID_MIN)
        // should_send_push is optional, so null means the key is absent, not false; the reply is
        // the BaseBoolInt read by parseAppsAddToGroupResponse.
        shouldSendPush?.let { addParam("should_send_push", it) }
    }

    /**
     * Every minValue and maxValue constant in this interface is declared as Long, even where the
     * parameter itself is an Int such as appId.
     */
    public object AppsAddToGroupRestrictions {
        public const val APP_ID_MIN: Long = 0L

        /**
         * A group ID of 0 falls below this bound, while an app ID of 0 still meets APP_ID_MIN
         * above.
         */
        public const val GROUP_ID_MIN: Long = 1L
    }

    /**
     * @param appId Integer Application ID
     * @param type Type app shown to device
     */
    public fun appsAddToMainScreenDeviceShown(appId: Int, type: AppsAddToMainScreenDeviceShownType):
            ApiMethodCall<AppsAddToMainScreenDeviceShownResponse> =
            InternalApiMethodCall("apps.addToMainScreenDeviceShown", ::parseAppsAddToMainScreenDeviceShownResponse).apply {

        // app_id is paired with lower bound 0 here, the value most app_id parameters in this
        // interface share.
        addParam("app_id", appId, minValue = AppsAddToMainScreenDeviceShownRestrictions.APP_ID_MIN)
        // type is required and is sent as its value field, not as the enum object; every enum
        // argument in this interface is handled the same way.
        addParam("type", type.value)
    }

    /**
     * Each method keeps its own Restrictions object even when its values match another method's.
     * Editing one object therefore changes only the bounds of the method that references it.
     */
    public object AppsAddToMainScreenDeviceShownRestrictions {
        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * @param appId Integer Application ID
     */
    public fun appsAddToMenu(appId: Int): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall("apps.addToMenu", ::parseAppsAddToMenuResponse).apply {

        // This is the only parameter; the reply is a BaseOkResponse, which
        // parseAppsAddToMenuResponse extracts from the envelope.
        addParam("app_id", appId, minValue = AppsAddToMenuRestrictions.APP_ID_MIN)
    }

    public object AppsAddToMenuRestrictions {
        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * @param appId Integer Application ID
     */
    public fun appsAllowNotifications(appId: Int): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall("apps.allowNotifications", ::parseAppsAllowNotificationsResponse).apply {

        // This sends the same app_id with the same bound as appsDenyNotifications; only the method
        // name and parser differ.
        addParam("app_id", appId, minValue = AppsAllowNotificationsRestrictions.APP_ID_MIN)
    }

    public object AppsAllowNotificationsRestrictions {
        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * @param appId Integer Application ID
     * @param isBadgeAllowed Whether the app badge is allowed
     */
    public fun appsChangeAppBadgeStatus(appId: Int, isBadgeAllowed: Boolean): ApiMethodCall<BaseBoolInt> =
            InternalApiMethodCall("apps.changeAppBadgeStatus", ::parseAppsChangeAppBadgeStatusResponse).apply {

        // Neither parameter of appsChangeAppBadgeStatus gets a bound, and both are always sent.
        addParam("app_id", appId)
        // isBadgeAllowed goes to addParam as a Kotlin Boolean; the reply is a BaseBoolInt, not a
        // BaseOkResponse.
        addParam("is_badge_allowed", isBadgeAllowed)
    }

    /**
     * @param appId Integer Application ID
     * @param scopes Scope list
     */
    public fun appsCheckAllowedScopes(appId: Int, scopes: List<AppsCheckAllowedScopesScopes>):
            ApiMethodCall<List<AppsMemberAllowedScopeItem>> =
            InternalApiMethodCall("apps.checkAllowedScopes", ::parseAppsCheckAllowedScopesResponse).apply {

        // The lower bound 0 comes from AppsCheckAllowedScopesRestrictions; scopes has no bound on
        // its size.
        addParam("app_id", appId, minValue = AppsCheckAllowedScopesRestrictions.APP_ID_MIN)
        // Each scope enum is mapped to its value, keeping the caller's order, before the list is
        // handed over. Because scopes is not nullable, addParam is called even with an empty list.
        addParam("scopes", scopes.map { it.value })
    }

    public object AppsCheckAllowedScopesRestrictions {
        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * @param platform Platform
     */
    public fun appsClearRecents(platform: AppsClearRecentsPlatform? = null): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall("apps.clearRecents", ::parseAppsClearRecentsResponse).apply {

        // With platform null no addParam call happens at all, so the call carries only its method
        // name and parser.
        platform?.let { addParam("platform", it.value) }
    }

    /**
     * @param appId Application ID
     */
    public fun appsConfirmPolicy(appId: Int): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall("apps.confirmPolicy", ::parseAppsConfirmPolicyResponse).apply {

        // The only argument of appsConfirmPolicy; a BaseOkResponse is the result.
        addParam("app_id", appId, minValue = AppsConfirmPolicyRestrictions.APP_ID_MIN)
    }

    public object AppsConfirmPolicyRestrictions {
        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * @param requestIds Requests to remove ids
     */
    public fun appsDeleteRequest(requestIds: List<Int>): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall("apps.deleteRequest", ::parseAppsDeleteRequestResponse).apply {

        // requestIds is passed as a raw List<Int> with no per-element bound; appsMarkRequestAsRead
        // sends the same shape under the same key.
        addParam("request_ids", requestIds)
    }

    /**
     * @param appId Integer Application ID
     */
    public fun appsDenyNotifications(appId: Int): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall("apps.denyNotifications", ::parseAppsDenyNotificationsResponse).apply {

        // This mirrors appsAllowNotifications: same key, same bound of 0, different method name.
        addParam("app_id", appId, minValue = AppsDenyNotificationsRestrictions.APP_ID_MIN)
    }

    public object AppsDenyNotificationsRestrictions {
        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * @param appId App id
     * @param ownerId Community
     * @param url Application url
     * @param appIds Ids of application for getting
     * @param platform Platform
     * @param extended Return extended fields
     * @param returnFriends Return friends in app
     * @param fields Users fields
     * @param nameCase Name case
     * @param ref Referral source
     * @param refSectionId Referral's source block id
     */
    public fun appsGet(
        appId: Int? = null,
        ownerId: UserId? = null,
        url: String? = null,
        appIds: List<Int>? = null,
        platform: AppsGetPlatform? = null,
        extended: Boolean? = null,
        returnFriends: Boolean? = null,
        fields: List<UsersFields>? = null,
        nameCase: AppsGetNameCase? = null,
        ref: String? = null,
        refSectionId: Int? = null,
    ): ApiMethodCall<AppsGetResponse> = InternalApiMethodCall("apps.get", ::parseAppsGetResponse).apply {

        // Every argument of appsGet is optional, and each is added only when non-null. For
        // example, appsGet(appId = 7, extended = true) makes exactly two addParam calls: app_id =
        // 7 with minValue 0, and extended = true.
        appId?.let { addParam("app_id", it, minValue = AppsGetRestrictions.APP_ID_MIN) }
        // owner_id carries no bound here, while group_id in appsAddToGroup is paired with 1.
        ownerId?.let { addParam("owner_id", it) }
        url?.let { addParam("url", it) }
        // app_ids is a plain Int list with no element bound, sent alongside or instead of app_id;
        // the code sends whichever of the two is given.
        appIds?.let { addParam("app_ids", it) }
        platform?.let { addParam("platform", it.value) }
        extended?.let { addParam("extended", it) }
        returnFriends?.let { addParam("return_friends", it) }
        // The inner it shadows the outer one: the outer it is the whole List<UsersFields> and the
        // inner it is one element, so the list sent holds each field's value.
        fields?.let { addParam("fields", it.map { it.value }) }
        nameCase?.let { addParam("name_case", it.value) }
        ref?.let { addParam("ref", it) }
        // ref_section_id is an Int passed without a bound, while ref above is a free String.
        refSectionId?.let { addParam("ref_section_id", it) }
    }

    /**
     * This is the only bound in appsGet; none of its other ten arguments is paired with a limit.
     */
    public object AppsGetRestrictions {
        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * @param platform Platform
     * @param fields Additional fields to return
     * @param nameCase Case by which fields are returned
     * @param startFrom Offset
     * @param count Count
     * @param filterAppId Application ID to filter by
     */
    public fun appsGetActivity(
        platform: AppsGetActivityPlatform? = null,
        fields: List<String>? = null,
        nameCase: String? = null,
        startFrom: String? = null,
        count: Int? = null,
        filterAppId: Int? = null,
    ): ApiMethodCall<AppsGetActivityResponse> = InternalApiMethodCall("apps.getActivity",
            ::parseAppsGetActivityResponse).apply {

        // Here platform is optional, whereas appsGetRecents, appsGetRecommendations and
        // appsGetRequests require it.
        platform?.let { addParam("platform", it.value) }
        // fields here is a List<String> passed unchanged, not mapped from UsersFields as in
        // appsGet.
        fields?.let { addParam("fields", it) }
        nameCase?.let { addParam("name_case", it) }
        // start_from is a String, so it is passed without any minValue, unlike the Int offsets
        // elsewhere.
        startFrom?.let { addParam("start_from", it) }
        // count has both ends set, 0 and 1000. For example, count = 50 goes in with minValue 0 and
        // maxValue 1000.
        count?.let { addParam("count", it, minValue = AppsGetActivityRestrictions.COUNT_MIN,
                maxValue = AppsGetActivityRestrictions.COUNT_MAX) }
        // filter_app_id is paired with 0, the same as the app_id bounds that most other methods
        // use.
        filterAppId?.let { addParam("filter_app_id", it, minValue = AppsGetActivityRestrictions.FILTER_APP_ID_MIN) }
    }

    public object AppsGetActivityRestrictions {
        public const val COUNT_MIN: Long = 0L

        /**
         * This is the upper end for count in appsGetActivity; the other two constants here are
         * lower bounds.
         */
        public const val COUNT_MAX: Long = 1000L

        public const val FILTER_APP_ID_MIN: Long = 0L
    }

    /**
     * This call takes no arguments, so it is built with no apply block and makes no addParam
     * calls. Its result is the AppsAdsSlots that parseAppsGetAdvertisementConfigResponse unwraps.
     */
    public fun appsGetAdvertisementConfig(): ApiMethodCall<AppsAdsSlots> =
            InternalApiMethodCall("apps.getAdvertisementConfig", ::parseAppsGetAdvertisementConfigResponse)

    /**
     * @param miniAppId Mini app ID
     * @param referer Launch referer
     * @param groupId Community ID
     */
    public fun appsGetAppLaunchParams(
        miniAppId: Int,
        referer: String,
        groupId: UserId? = null,
    ): ApiMethodCall<AppsGetAppLaunchParamsResponse> =
            InternalApiMethodCall("apps.getAppLaunchParams", ::parseAppsGetAppLaunchParamsResponse).apply {

        // mini_app_id is paired with lower bound 1, not the 0 that most app IDs in this interface
        // use.
        addParam("mini_app_id", miniAppId, minValue = AppsGetAppLaunchParamsRestrictions.MINI_APP_ID_MIN)
        // referer is a required String and is passed without a maxLength.
        addParam("referer", referer)
        // group_id is optional here but, when given, gets the same lower bound of 1 as in
        // appsAddToGroup.
        groupId?.let { addParam("group_id", it, minValue = AppsGetAppLaunchParamsRestrictions.GROUP_ID_MIN) }
    }

    /**
     * Both bounds of this object are 1, so an ID of 0 is below either one.
     */
    public object AppsGetAppLaunchParamsRestrictions {
        public const val MINI_APP_ID_MIN: Long = 1L

        public const val GROUP_ID_MIN: Long = 1L
    }

    /**
     * @param sort Sort
     * @param offset Offset
     * @param count Count
     * @param platform Platform
     * @param extended Is extended response need
     * @param returnFriends Need friends ids
     * @param fields Returns additional fields
     * @param nameCase format for additional fields
     * @param q Search query string
     * @param genreId Genre ID
     * @param sectionId Section ID
     * @param filter Filter to apply
     */
    public fun appsGetCatalog(
        sort: AppsGetCatalogSort? = null,
        offset: Int? = null,
        count: Int? = null,
        platform: String? = null,
        extended: Boolean? = null,
        returnFriends: Boolean? = null,
        fields: List<UsersFields>? = null,
        nameCase: String? = null,
        q: String? = null,
        genreId: Int? = null,
        sectionId: Int? = null,
        filter: AppsGetCatalogFilter? = null,
    ): ApiMethodCall<AppsCatalogList> = InternalApiMethodCall("apps.getCatalog",
            ::parseAppsGetCatalogResponse).apply {

        // sort, like filter below, is an enum sent through its value field.
        sort?.let { addParam("sort", it.value) }
        // offset and count each get only a lower bound of 0; unlike appsGetActivity, no maxValue
        // is passed for count here.
        offset?.let { addParam("offset", it, minValue = AppsGetCatalogRestrictions.OFFSET_MIN) }
        count?.let { addParam("count", it, minValue = AppsGetCatalogRestrictions.COUNT_MIN) }
        // platform is a free String in this method, where appsGet and others take a platform enum.
        platform?.let { addParam("platform", it) }
        extended?.let { addParam("extended", it) }
        returnFriends?.let { addParam("return_friends", it) }
        // The UsersFields list is mapped element by element to values, as in appsGet.
        fields?.let { addParam("fields", it.map { it.value }) }
        nameCase?.let { addParam("name_case", it) }
        q?.let { addParam("q", it) }
        // genre_id and section_id are both Ints with lower bound 0.
        genreId?.let { addParam("genre_id", it, minValue = AppsGetCatalogRestrictions.GENRE_ID_MIN) }
        sectionId?.let { addParam("section_id", it, minValue = AppsGetCatalogRestrictions.SECTION_ID_MIN) }
        filter?.let { addParam("filter", it.value) }
    }

    /**
     * This object has four lower bounds and no upper ones, so no argument of appsGetCatalog is
     * paired with a maxValue.
     */
    public object AppsGetCatalogRestrictions {
        public const val OFFSET_MIN: Long = 0L

        public const val COUNT_MIN: Long = 0L

        public const val GENRE_ID_MIN: Long = 0L

        public const val SECTION_ID_MIN: Long = 0L
    }

    /**
     * This call takes no arguments; its result is a List<AppsCatalogActivityItem>, decoded by a
     * parser whose cast checks only the List type at runtime.
     */
    public fun appsGetCatalogActivities(): ApiMethodCall<List<AppsCatalogActivityItem>> =
            InternalApiMethodCall("apps.getCatalogActivities", ::parseAppsGetCatalogActivitiesResponse)

    /**
     * This returns AppsGamesCatalog, the same type as appsGetGamesCatalog. Each has its own
     * parser, though the two parser bodies match apart from the name.
     */
    public fun appsGetCatalogNextRandomGame(): ApiMethodCall<AppsGamesCatalog> =
            InternalApiMethodCall("apps.getCatalogNextRandomGame", ::parseAppsGetCatalogNextRandomGameResponse)

    /**
     * @param collectionId Collection ID
     * @param offset Offset
     * @param count Count
     * @param returnFriends Need friends ids
     * @param friendsFields Extra fields
     */
    public fun appsGetCollectionApps(
        collectionId: Int,
        offset: Int? = null,
        count: Int? = null,
        returnFriends: Boolean? = null,
        friendsFields: List<UsersFields>? = null,
    ): ApiMethodCall<AppsGetCollectionAppsResponse> =
            InternalApiMethodCall("apps.getCollectionApps", ::parseAppsGetCollectionAppsResponse).apply {

        // collection_id is the one required argument of appsGetCollectionApps, paired with lower
        // bound 0.
        addParam("collection_id", collectionId,
                minValue = AppsGetCollectionAppsRestrictions.COLLECTION_ID_MIN)
        offset?.let { addParam("offset", it, minValue = AppsGetCollectionAppsRestrictions.OFFSET_MIN) }
        // count is bounded on both sides, 0 and 100. For example, count = 20 goes in with those
        // two bounds.
        count?.let { addParam("count", it, minValue = AppsGetCollectionAppsRestrictions.COUNT_MIN,
                maxValue = AppsGetCollectionAppsRestrictions.COUNT_MAX) }
        returnFriends?.let { addParam("return_friends", it) }
        // The UsersFields list is sent under friends_fields, not fields as in appsGet and
        // appsGetCatalog.
        friendsFields?.let { addParam("friends_fields", it.map { it.value }) }
    }

    public object AppsGetCollectionAppsRestrictions {
        public const val COLLECTION_ID_MIN: Long = 0L

        public const val OFFSET_MIN: Long = 0L

        public const val COUNT_MIN: Long = 0L

        /**
         * This is the upper bound for count in appsGetCollectionApps, 100.
         */
        public const val COUNT_MAX: Long = 100L
    }

    /**
     * @param appId Integer Application ID
     * @param deviceId Device ID
     */
    public fun appsGetDevicePermissions(appId: Int, deviceId: String):
            ApiMethodCall<AppsGetDevicePermissionsResponse> = InternalApiMethodCall("apps.getDevicePermissions",
            ::parseAppsGetDevicePermissionsResponse).apply {

        // app_id is paired with 0; device_id below is a required String with no limit.
        addParam("app_id", appId, minValue = AppsGetDevicePermissionsRestrictions.APP_ID_MIN)
        // appsSetDevicePermissions uses the same key and type for deviceId.
        addParam("device_id", deviceId)
    }

    public object AppsGetDevicePermissionsRestrictions {
        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * @param appId Application ID
     * @param ownerId Owner ID
     * @param url Custom url for embedded app
     * @param ref Referral tag
     * @param trackCode Tracking code
     */
    public fun appsGetEmbeddedUrl(
        appId: Int,
        ownerId: UserId? = null,
        url: String? = null,
        ref: String? = null,
        trackCode: String? = null,
    ): ApiMethodCall<AppsGetEmbeddedUrlResponse> =
            InternalApiMethodCall("apps.getEmbeddedUrl", ::parseAppsGetEmbeddedUrlResponse).apply {

        // appId is the only required argument; the four optional ones follow, each added only when
        // non-null.
        addParam("app_id", appId, minValue = AppsGetEmbeddedUrlRestrictions.APP_ID_MIN)
        ownerId?.let { addParam("owner_id", it) }
        url?.let { addParam("url", it) }
        ref?.let { addParam("ref", it) }
        // track_code is an unbounded String, as in appsAddAppToFeedBlackList and
        // appsSetGameIsInstalled.
        trackCode?.let { addParam("track_code", it) }
    }

    public object AppsGetEmbeddedUrlRestrictions {
        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * All six arguments are optional, so a call with none of them makes no addParam calls.
     */
    public fun appsGetFriendsList(
        appId: Int? = null,
        extended: Boolean? = null,
        count: Int? = null,
        offset: Int? = null,
        type: AppsGetFriendsListType? = null,
        fields: List<UsersFields>? = null,
    ): ApiMethodCall<AppsGetFriendsListResponse> =
            InternalApiMethodCall("apps.getFriendsList", ::parseAppsGetFriendsListResponse).apply {

        appId?.let { addParam("app_id", it, minValue = AppsGetFriendsListRestrictions.APP_ID_MIN) }
        extended?.let { addParam("extended", it) }
        // count range is 0 to 5000, the widest count limit in this interface.
        count?.let { addParam("count", it, minValue = AppsGetFriendsListRestrictions.COUNT_MIN,
                maxValue = AppsGetFriendsListRestrictions.COUNT_MAX) }
        offset?.let { addParam("offset", it, minValue = AppsGetFriendsListRestrictions.OFFSET_MIN) }
        // type is an AppsGetFriendsListType sent through its value.
        type?.let { addParam("type", it.value) }
        // fields holds UsersFields mapped to their values before sending.
        fields?.let { addParam("fields", it.map { it.value }) }
    }

    public object AppsGetFriendsListRestrictions {
        public const val APP_ID_MIN: Long = 0L

        public const val COUNT_MIN: Long = 0L

        /**
         * This is the upper bound for count in appsGetFriendsList.
         */
        public const val COUNT_MAX: Long = 5000L

        public const val OFFSET_MIN: Long = 0L
    }

    /**
     * @param tabId Tab ID
     * @param count Count
     * @param offset Offset
     * @param tabsToggleState Id for toggled tab
     */
    public fun appsGetGamesCatalog(
        tabId: Int? = null,
        count: Int? = null,
        offset: Int? = null,
        tabsToggleState: AppsGetGamesCatalogTabsToggleState? = null,
    ): ApiMethodCall<AppsGamesCatalog> = InternalApiMethodCall("apps.getGamesCatalog",
            ::parseAppsGetGamesCatalogResponse).apply {

        // tab_id, count and offset each get lower bound 0 only.
        tabId?.let { addParam("tab_id", it, minValue = AppsGetGamesCatalogRestrictions.TAB_ID_MIN) }
        count?.let { addParam("count", it, minValue = AppsGetGamesCatalogRestrictions.COUNT_MIN) }
        offset?.let { addParam("offset", it, minValue = AppsGetGamesCatalogRestrictions.OFFSET_MIN) }
        // tabs_toggle_state is an enum and is sent as its value.
        tabsToggleState?.let { addParam("tabs_toggle_state", it.value) }
    }

    public object AppsGetGamesCatalogRestrictions {
        public const val TAB_ID_MIN: Long = 0L

        public const val COUNT_MIN: Long = 0L

        public const val OFFSET_MIN: Long = 0L
    }

    /**
     * @param appId Application ID
     */
    public fun appsGetGroupsList(appId: Int): ApiMethodCall<AppsGetGroupsListResponse> =
            InternalApiMethodCall("apps.getGroupsList", ::parseAppsGetGroupsListResponse).apply {

        // This is the only argument of appsGetGroupsList, always sent with bound 0.
        addParam("app_id", appId, minValue = AppsGetGroupsListRestrictions.APP_ID_MIN)
    }

    public object AppsGetGroupsListRestrictions {
        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * @param global Whether to return global ranking
     * @param userResult User score
     */
    public fun appsGetLeaderboardByApp(
        global: Boolean? = null,
        userResult: Int? = null,
        appId: Int? = null,
    ): ApiMethodCall<AppsGetLeaderboardByAppResponse> =
            InternalApiMethodCall("apps.getLeaderboardByApp", ::parseAppsGetLeaderboardByAppResponse).apply {

        // global has no bound; user_result and app_id below are each paired with 0.
        global?.let { addParam("global", it) }
        // A user_result below 0 falls under USER_RESULT_MIN; for example, user_result = 0 sits
        // exactly at the bound.
        userResult?.let { addParam("user_result", it, minValue = AppsGetLeaderboardByAppRestrictions.USER_RESULT_MIN) }
        appId?.let { addParam("app_id", it, minValue = AppsGetLeaderboardByAppRestrictions.APP_ID_MIN) }
    }

    public object AppsGetLeaderboardByAppRestrictions {
        public const val USER_RESULT_MIN: Long = 0L

        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * @param latitude Geographical latitude in degrees
     * @param longitude Geographical longitude in degrees
     */
    public fun appsGetMiniAppCategories(latitude: Float? = null, longitude: Float? = null):
            ApiMethodCall<AppsMiniappsCatalogItemPayloadList> =
            InternalApiMethodCall("apps.getMiniAppCategories", ::parseAppsGetMiniAppCategoriesResponse).apply {

        // latitude and longitude are Floats passed without bounds, and each is optional on its
        // own, so a call may send one coordinate without the other.
        latitude?.let { addParam("latitude", it) }
        longitude?.let { addParam("longitude", it) }
    }

    /**
     * @param limit Maximum number of catalog categories
     * @param plainLimit Maximum number of app in each category
     * @param offset Offset for category list
     * @param useMock Use mock objects
     * @param latitude Geographical latitude in degrees
     * @param longitude Geographical longitude in degrees
     */
    public fun appsGetMiniAppsCatalog(
        limit: Int? = null,
        plainLimit: Int? = null,
        offset: Int? = null,
        useMock: Boolean? = null,
        latitude: Float? = null,
        longitude: Float? = null,
        activeFeatures: List<String>? = null,
    ): ApiMethodCall<AppsMiniappsCatalog> =
            InternalApiMethodCall("apps.getMiniAppsCatalog", ::parseAppsGetMiniAppsCatalogResponse).apply {

        // limit, plain_limit and offset each take lower bound 0 only; none has a maxValue.
        limit?.let { addParam("limit", it, minValue = AppsGetMiniAppsCatalogRestrictions.LIMIT_MIN) }
        plainLimit?.let { addParam("plain_limit", it, minValue = AppsGetMiniAppsCatalogRestrictions.PLAIN_LIMIT_MIN) }
        offset?.let { addParam("offset", it, minValue = AppsGetMiniAppsCatalogRestrictions.OFFSET_MIN) }
        // use_mock is sent as given, and null leaves the key out.
        useMock?.let { addParam("use_mock", it) }
        latitude?.let { addParam("latitude", it) }
        longitude?.let { addParam("longitude", it) }
        // active_features is a List<String> passed unchanged, with no mapping and no bound.
        activeFeatures?.let { addParam("active_features", it) }
    }

    public object AppsGetMiniAppsCatalogRestrictions {
        public const val LIMIT_MIN: Long = 0L

        public const val PLAIN_LIMIT_MIN: Long = 0L

        public const val OFFSET_MIN: Long = 0L
    }

    /**
     * @param latitude Geographical latitude in degrees
     * @param longitude Geographical longitude in degrees
     */
    public fun appsGetMiniAppsCatalogSearch(
        latitude: Float? = null,
        longitude: Float? = null,
        activeFeatures: List<String>? = null,
    ): ApiMethodCall<AppsMiniappsCatalog> =
            InternalApiMethodCall("apps.getMiniAppsCatalogSearch", ::parseAppsGetMiniAppsCatalogSearchResponse).apply {

        // appsGetMiniAppsCatalogSearch uses the same coordinate and feature keys as
        // appsGetMiniAppsCatalog but has no limit, offset or use_mock; both calls return
        // AppsMiniappsCatalog.
        latitude?.let { addParam("latitude", it) }
        longitude?.let { addParam("longitude", it) }
        activeFeatures?.let { addParam("active_features", it) }
    }

    /**
     * platform is the only required argument and is always sent first; count, offset and screen
     * are optional.
     */
    public fun appsGetRecents(
        platform: AppsGetRecentsPlatform,
        count: Int? = null,
        offset: Int? = null,
        screen: AppsGetRecentsScreen? = null,
    ): ApiMethodCall<AppsGetRecentsResponse> = InternalApiMethodCall("apps.getRecents",
            ::parseAppsGetRecentsResponse).apply {

        // platform comes from AppsGetRecentsPlatform, a different enum type from the one taken by
        // appsClearRecents.
        addParam("platform", platform.value)
        // count range is 0 to 30, the narrowest count limit here. For example, count = 10 goes in
        // with minValue 0 and maxValue 30.
        count?.let { addParam("count", it, minValue = AppsGetRecentsRestrictions.COUNT_MIN,
                maxValue = AppsGetRecentsRestrictions.COUNT_MAX) }
        offset?.let { addParam("offset", it, minValue = AppsGetRecentsRestrictions.OFFSET_MIN) }
        // screen is an enum sent through its value, only when given.
        screen?.let { addParam("screen", it.value) }
    }

    public object AppsGetRecentsRestrictions {
        public const val COUNT_MIN: Long = 0L

        /**
         * This is the upper bound for count in appsGetRecents.
         */
        public const val COUNT_MAX: Long = 30L

        public const val OFFSET_MIN: Long = 0L
    }

    /**
     * platform is required. The app_id bound here is 0, whereas appsRecommend uses 1.
     */
    public fun appsGetRecommendations(
        platform: AppsGetRecommendationsPlatform,
        count: Int? = null,
        offset: Int? = null,
        screen: AppsGetRecommendationsScreen? = null,
        appId: Int? = null,
        ref: String? = null,
    ): ApiMethodCall<AppsGetRecommendationsResponse> =
            InternalApiMethodCall("apps.getRecommendations", ::parseAppsGetRecommendationsResponse).apply {

        addParam("platform", platform.value)
        // Only a lower bound is passed for count; no maxValue.
        count?.let { addParam("count", it, minValue = AppsGetRecommendationsRestrictions.COUNT_MIN) }
        offset?.let { addParam("offset", it, minValue = AppsGetRecommendationsRestrictions.OFFSET_MIN) }
        screen?.let { addParam("screen", it.value) }
        appId?.let { addParam("app_id", it, minValue = AppsGetRecommendationsRestrictions.APP_ID_MIN) }
        // ref is an unbounded String, sent only when non-null.
        ref?.let { addParam("ref", it) }
    }

    public object AppsGetRecommendationsRestrictions {
        public const val COUNT_MIN: Long = 0L

        public const val OFFSET_MIN: Long = 0L

        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * @param platform Platform
     * @param fields Additional fields to return
     * @param nameCase Case by which fields are returned
     * @param filterAppId Filter for response
     * @param filterType Notifications filter
     */
    public fun appsGetRequests(
        platform: AppsGetRequestsPlatform,
        fields: List<String>? = null,
        nameCase: String? = null,
        group: Boolean? = null,
        filterAppId: Int? = null,
        filterType: String? = null,
    ): ApiMethodCall<AppsGetRequestsResponse> = InternalApiMethodCall("apps.getRequests",
            ::parseAppsGetRequestsResponse).apply {

        // platform is required and sent through its value.
        addParam("platform", platform.value)
        fields?.let { addParam("fields", it) }
        nameCase?.let { addParam("name_case", it) }
        group?.let { addParam("group", it) }
        // filter_app_id is paired with 0; filter_type below is a free String.
        filterAppId?.let { addParam("filter_app_id", it, minValue = AppsGetRequestsRestrictions.FILTER_APP_ID_MIN) }
        filterType?.let { addParam("filter_type", it) }
    }

    public object AppsGetRequestsRestrictions {
        public const val FILTER_APP_ID_MIN: Long = 0L
    }

    /**
     * @param type Type scope
     * @param appId Integer Application ID
     */
    public fun appsGetScopes(type: AppsGetScopesType? = null, appId: Int? = null):
            ApiMethodCall<AppsGetScopesResponse> = InternalApiMethodCall("apps.getScopes",
            ::parseAppsGetScopesResponse).apply {

        // Both arguments of appsGetScopes are optional, so a call with neither makes no addParam
        // calls.
        type?.let { addParam("type", it.value) }
        // app_id takes lower bound 1 here, stricter than the 0 that most app_id parameters use.
        appId?.let { addParam("app_id", it, minValue = AppsGetScopesRestrictions.APP_ID_MIN) }
    }

    public object AppsGetScopesRestrictions {
        public const val APP_ID_MIN: Long = 1L
    }

    /**
     * @param appId Application ID
     * @param requestId Request ID
     */
    public fun appsGetSecretHash(appId: Int, requestId: String? = null):
            ApiMethodCall<AppsGetSecretHashResponse> = InternalApiMethodCall("apps.getSecretHash",
            ::parseAppsGetSecretHashResponse).apply {

        // app_id is required and is paired with 0.
        addParam("app_id", appId, minValue = AppsGetSecretHashRestrictions.APP_ID_MIN)
        // request_id is one of the two String parameters in this interface that get a maxLength;
        // it is paired with 255, and name in appsSendRequest is the other.
        requestId?.let { addParam("request_id", it, maxLength = AppsGetSecretHashRestrictions.REQUEST_ID_MAX_LENGTH) }
    }

    public object AppsGetSecretHashRestrictions {
        public const val APP_ID_MIN: Long = 0L

        /**
         * maxLength constants are Int, unlike the Long numeric bounds in every Restrictions
         * object.
         */
        public const val REQUEST_ID_MAX_LENGTH: Int = 255
    }

    /**
     * @param sectionId Section ID
     * @param latitude Geographical latitude
     * @param longitude Geographical longitude
     * @param categoryItemsLimit Limit of items for each category
     * @param count The maximum number of sections to return
     * @param offset Offset for sections
     */
    public fun appsGetVkApps(
        sectionId: String? = null,
        latitude: Float? = null,
        longitude: Float? = null,
        categoryItemsLimit: Int? = null,
        count: Int? = null,
        offset: Int? = null,
    ): ApiMethodCall<List<AppsVkAppsSection>> = InternalApiMethodCall("apps.getVkApps",
            ::parseAppsGetVkAppsResponse).apply {

        // section_id is a String in appsGetVkApps, while appsGetCatalog takes an Int section_id
        // with a lower bound.
        sectionId?.let { addParam("section_id", it) }
        latitude?.let { addParam("latitude", it) }
        longitude?.let { addParam("longitude", it) }
        // category_items_limit has lower bound 0 and no upper bound.
        categoryItemsLimit?.let { addParam("category_items_limit", it,
                minValue = AppsGetVkAppsRestrictions.CATEGORY_ITEMS_LIMIT_MIN) }
        // count runs from 1 to 250, so count = 0 falls below minValue while count = 250 sits at
        // maxValue.
        count?.let { addParam("count", it, minValue = AppsGetVkAppsRestrictions.COUNT_MIN,
                maxValue = AppsGetVkAppsRestrictions.COUNT_MAX) }
        // offset is bounded on both sides, 0 to 9999; appsSearch is the only other method with an
        // offset ceiling.
        offset?.let { addParam("offset", it, minValue = AppsGetVkAppsRestrictions.OFFSET_MIN,
                maxValue = AppsGetVkAppsRestrictions.OFFSET_MAX) }
    }

    /**
     * This object holds the only nonzero COUNT_MIN besides appsSearch's; both are 1.
     */
    public object AppsGetVkAppsRestrictions {
        public const val CATEGORY_ITEMS_LIMIT_MIN: Long = 0L

        public const val COUNT_MIN: Long = 1L

        public const val COUNT_MAX: Long = 250L

        public const val OFFSET_MIN: Long = 0L

        public const val OFFSET_MAX: Long = 9999L
    }

    /**
     * @param userId User ID
     * @param appId Application ID
     */
    public fun appsIsNotificationsAllowed(userId: UserId? = null, appId: Int? = null):
            ApiMethodCall<AppsIsNotificationsAllowedResponse> =
            InternalApiMethodCall("apps.isNotificationsAllowed", ::parseAppsIsNotificationsAllowedResponse).apply {

        // user_id takes bound 1 while app_id takes 0; either may be left out.
        userId?.let { addParam("user_id", it, minValue = AppsIsNotificationsAllowedRestrictions.USER_ID_MIN) }
        appId?.let { addParam("app_id", it, minValue = AppsIsNotificationsAllowedRestrictions.APP_ID_MIN) }
    }

    public object AppsIsNotificationsAllowedRestrictions {
        public const val USER_ID_MIN: Long = 1L

        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * @param requestIds Request ids
     */
    public fun appsMarkRequestAsRead(requestIds: List<Int>): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall("apps.markRequestAsRead", ::parseAppsMarkRequestAsReadResponse).apply {

        // This is the same key and raw List<Int> shape as appsDeleteRequest.
        addParam("request_ids", requestIds)
    }

    /**
     * @param appId Integer Application ID
     */
    public fun appsNeedShowAddToMainScreenDevice(appId: Int):
            ApiMethodCall<AppsNeedShowAddToMainScreenDeviceResponse> =
            InternalApiMethodCall("apps.needShowAddToMainScreenDevice",
            ::parseAppsNeedShowAddToMainScreenDeviceResponse).apply {

        // The only argument of appsNeedShowAddToMainScreenDevice, paired with 0.
        addParam("app_id", appId, minValue = AppsNeedShowAddToMainScreenDeviceRestrictions.APP_ID_MIN)
    }

    public object AppsNeedShowAddToMainScreenDeviceRestrictions {
        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * @param appId Application ID
     * @param url Custom url for embedded app
     */
    public fun appsNeedToShowAction(appId: Int, url: String? = null):
            ApiMethodCall<AppsNeedToShowActionResponse> =
            InternalApiMethodCall("apps.needToShowAction", ::parseAppsNeedToShowActionResponse).apply {

        // app_id is required; url is an optional String with no length limit.
        addParam("app_id", appId, minValue = AppsNeedToShowActionRestrictions.APP_ID_MIN)
        url?.let { addParam("url", it) }
    }

    public object AppsNeedToShowActionRestrictions {
        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * Both arguments of appsRecommend are required; app_id is paired with lower bound 1.
     */
    public fun appsRecommend(appId: Int, isRecommended: Boolean): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall("apps.recommend", ::parseAppsRecommendResponse).apply {

        addParam("app_id", appId, minValue = AppsRecommendRestrictions.APP_ID_MIN)
        // is_recommended is always sent, so there is no way to omit it.
        addParam("is_recommended", isRecommended)
    }

    public object AppsRecommendRestrictions {
        public const val APP_ID_MIN: Long = 1L
    }

    /**
     * The key sent is id, not app_id as in appsUninstall and appsRemoveFromMenu.
     */
    public fun appsRemove(id: Int): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall("apps.remove", ::parseAppsRemoveResponse).apply {

        // id is paired with lower bound 0 from AppsRemoveRestrictions.
        addParam("id", id, minValue = AppsRemoveRestrictions.ID_MIN)
    }

    public object AppsRemoveRestrictions {
        public const val ID_MIN: Long = 0L
    }

    public fun appsRemoveFromMenu(appId: Int): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall("apps.removeFromMenu", ::parseAppsRemoveFromMenuResponse).apply {

        // This mirrors appsAddToMenu with the same bound and a different method name.
        addParam("app_id", appId, minValue = AppsRemoveFromMenuRestrictions.APP_ID_MIN)
    }

    public object AppsRemoveFromMenuRestrictions {
        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * @param q Search string
     * @param filters Filter
     * @param offset Offset
     * @param count Count in request
     * @param isGlobal Whether the search is global
     * @param tagIds Ids of apps tags
     */
    public fun appsSearch(
        q: String? = null,
        filters: List<AppsSearchFilters>? = null,
        offset: Int? = null,
        count: Int? = null,
        isGlobal: Boolean? = null,
        tagIds: List<Int>? = null,
    ): ApiMethodCall<AppsSearchResponse> = InternalApiMethodCall("apps.search", ::parseAppsSearchResponse).apply {

        // Every argument of appsSearch is optional; q is a free String with no length limit.
        q?.let { addParam("q", it) }
        // Each AppsSearchFilters element is mapped to its value before sending.
        filters?.let { addParam("filters", it.map { it.value }) }
        // offset runs from 0 to 1000 and count from 1 to 200, so offset = 1000 with count = 200
        // sits at both ceilings.
        offset?.let { addParam("offset", it, minValue = AppsSearchRestrictions.OFFSET_MIN,
                maxValue = AppsSearchRestrictions.OFFSET_MAX) }
        count?.let { addParam("count", it, minValue = AppsSearchRestrictions.COUNT_MIN,
                maxValue = AppsSearchRestrictions.COUNT_MAX) }
        isGlobal?.let { addParam("is_global", it) }
        // tag_ids is a plain Int list with no element bound.
        tagIds?.let { addParam("tag_ids", it) }
    }

    public object AppsSearchRestrictions {
        public const val OFFSET_MIN: Long = 0L

        public const val OFFSET_MAX: Long = 1000L

        public const val COUNT_MIN: Long = 1L

        public const val COUNT_MAX: Long = 200L
    }

    /**
     * @param userId ID of the user to send a request to
     * @param text Request text
     * @param type Request type
     * @param requestName Request name
     * @param name Name or title of the request
     * @param separate Whether the request is sent separately
     */
    public fun appsSendRequest(
        userId: UserId,
        appId: Int? = null,
        text: String? = null,
        type: AppsSendRequestType? = null,
        requestName: String? = null,
        name: String? = null,
        key: String? = null,
        separate: Boolean? = null,
    ): ApiMethodCall<Int> = InternalApiMethodCall("apps.sendRequest", ::parseAppsSendRequestResponse).apply {

        // user_id is required and always sent with lower bound 1.
        addParam("user_id", userId, minValue = AppsSendRequestRestrictions.USER_ID_MIN)
        // app_id is optional here, paired with 0.
        appId?.let { addParam("app_id", it, minValue = AppsSendRequestRestrictions.APP_ID_MIN) }
        text?.let { addParam("text", it) }
        type?.let { addParam("type", it.value) }
        requestName?.let { addParam("request_name", it) }
        // name is paired with maxLength 128, while text and request_name carry no limit.
        name?.let { addParam("name", it, maxLength = AppsSendRequestRestrictions.NAME_MAX_LENGTH) }
        // key is sent as given, with no bound or length limit.
        key?.let { addParam("key", it) }
        // separate is added only when non-null.
        separate?.let { addParam("separate", it) }
    }

    public object AppsSendRequestRestrictions {
        public const val USER_ID_MIN: Long = 1L

        public const val APP_ID_MIN: Long = 0L

        /**
         * This is an Int, like the other maxLength constant, REQUEST_ID_MAX_LENGTH.
         */
        public const val NAME_MAX_LENGTH: Int = 128
    }

    /**
     * All three arguments are required; the two enums are sent through their value fields.
     */
    public fun appsSetActionShown(
        appId: Int,
        actionType: AppsSetActionShownActionType,
        showType: AppsSetActionShownShowType,
    ): ApiMethodCall<BaseOkResponse> = InternalApiMethodCall("apps.setActionShown",
            ::parseAppsSetActionShownResponse).apply {

        // app_id is paired with 0, then action_type and show_type follow in a fixed order.
        addParam("app_id", appId, minValue = AppsSetActionShownRestrictions.APP_ID_MIN)
        addParam("action_type", actionType.value)
        addParam("show_type", showType.value)
    }

    public object AppsSetActionShownRestrictions {
        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * @param appId Integer Application ID
     * @param deviceId Device ID
     * @param name Permission name
     * @param value Permission value
     */
    public fun appsSetDevicePermissions(
        appId: Int,
        deviceId: String,
        name: String,
        `value`: Boolean,
    ): ApiMethodCall<BaseOkResponse> = InternalApiMethodCall("apps.setDevicePermissions",
            ::parseAppsSetDevicePermissionsResponse).apply {

        // All four arguments are required; only app_id is given a bound.
        addParam("app_id", appId, minValue = AppsSetDevicePermissionsRestrictions.APP_ID_MIN)
        addParam("device_id", deviceId)
        addParam("name", name)
        // The backticks only quote the identifier in the signature; the key sent is value, with
        // the Boolean as given.
        addParam("value", `value`)
    }

    public object AppsSetDevicePermissionsRestrictions {
        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * @param appId Application ID
     * @param trackCode Tracking code
     */
    public fun appsSetGameIsInstalled(appId: Int, trackCode: String? = null):
            ApiMethodCall<BaseBoolInt> = InternalApiMethodCall("apps.setGameIsInstalled",
            ::parseAppsSetGameIsInstalledResponse).apply {

        // app_id is required with bound 0; track_code is optional.
        addParam("app_id", appId, minValue = AppsSetGameIsInstalledRestrictions.APP_ID_MIN)
        trackCode?.let { addParam("track_code", it) }
    }

    public object AppsSetGameIsInstalledRestrictions {
        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * @param appId installed application id
     */
    public fun appsUninstall(appId: Int): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall("apps.uninstall", ::parseAppsUninstallResponse).apply {

        // The only argument of appsUninstall, always sent with bound 0.
        addParam("app_id", appId, minValue = AppsUninstallRestrictions.APP_ID_MIN)
    }

    public object AppsUninstallRestrictions {
        public const val APP_ID_MIN: Long = 0L
    }

    /**
     * All parsers in this interface share this shape. Gson reads the whole envelope as
     * RootResponseDto, and the anonymous TypeToken subclass keeps the full generic type so Gson
     * knows to build response as BaseBoolInt. The cast then returns it.
     */
    private fun parseAppsAddAppToFeedBlackListResponse(it: JsonReader): BaseBoolInt {
         // A null response makes the non-null cast throw, so a reply without that field surfaces
         // as an exception from the parser instead of a null result.
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<BaseBoolInt>>() {}.type).response as BaseBoolInt
    }

    /**
     * This is the same body as the parser above; appsAddToGroup is its only user.
     */
    private fun parseAppsAddToGroupResponse(it: JsonReader): BaseBoolInt {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<BaseBoolInt>>() {}.type).response as BaseBoolInt
    }

    /**
     * The modifier and the fun keyword sit on separate lines but still declare one private
     * function, used only by appsAddToMainScreenDeviceShown.
     */
    private
            fun parseAppsAddToMainScreenDeviceShownResponse(it: JsonReader): AppsAddToMainScreenDeviceShownResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsAddToMainScreenDeviceShownResponse>>() {}.type).response as AppsAddToMainScreenDeviceShownResponse
    }

    /**
     * This is one of thirteen parsers that return BaseOkResponse; each is referenced by exactly
     * one builder.
     */
    private fun parseAppsAddToMenuResponse(it: JsonReader): BaseOkResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response as BaseOkResponse
    }

    private fun parseAppsAllowNotificationsResponse(it: JsonReader): BaseOkResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response as BaseOkResponse
    }

    /**
     * This is one of four parsers that return BaseBoolInt.
     */
    private fun parseAppsChangeAppBadgeStatusResponse(it: JsonReader): BaseBoolInt {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<BaseBoolInt>>() {}.type).response as BaseBoolInt
    }

    private
            /**
             * For list results the cast is unchecked: at runtime only the List type is checked,
             * and the element type comes from the TypeToken given to Gson.
             */
            fun parseAppsCheckAllowedScopesResponse(it: JsonReader): List<AppsMemberAllowedScopeItem> {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<List<AppsMemberAllowedScopeItem>>>() {}.type).response as List<AppsMemberAllowedScopeItem>
    }

    private fun parseAppsClearRecentsResponse(it: JsonReader): BaseOkResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response as BaseOkResponse
    }

    private fun parseAppsConfirmPolicyResponse(it: JsonReader): BaseOkResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response as BaseOkResponse
    }

    private fun parseAppsDeleteRequestResponse(it: JsonReader): BaseOkResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response as BaseOkResponse
    }

    private fun parseAppsDenyNotificationsResponse(it: JsonReader): BaseOkResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response as BaseOkResponse
    }

    /**
     * Used only by appsGet; the AppsGetResponse type in the TypeToken must match the cast, or the
     * cast throws.
     */
    private fun parseAppsGetResponse(it: JsonReader): AppsGetResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsGetResponse>>() {}.type).response as AppsGetResponse
    }

    private fun parseAppsGetActivityResponse(it: JsonReader): AppsGetActivityResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsGetActivityResponse>>() {}.type).response as AppsGetActivityResponse
    }

    /**
     * Used by the no-argument appsGetAdvertisementConfig.
     */
    private fun parseAppsGetAdvertisementConfigResponse(it: JsonReader): AppsAdsSlots {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsAdsSlots>>() {}.type).response as AppsAdsSlots
    }

    private fun parseAppsGetAppLaunchParamsResponse(it: JsonReader): AppsGetAppLaunchParamsResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsGetAppLaunchParamsResponse>>() {}.type).response as AppsGetAppLaunchParamsResponse
    }

    private fun parseAppsGetCatalogResponse(it: JsonReader): AppsCatalogList {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsCatalogList>>() {}.type).response as AppsCatalogList
    }

    private
            /**
             * This decodes a list result like parseAppsCheckAllowedScopesResponse, with the same
             * unchecked cast on the list.
             */
            fun parseAppsGetCatalogActivitiesResponse(it: JsonReader): List<AppsCatalogActivityItem> {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<List<AppsCatalogActivityItem>>>() {}.type).response as List<AppsCatalogActivityItem>
    }

    /**
     * This has the same TypeToken and cast as parseAppsGetGamesCatalogResponse; the two are
     * interchangeable in behaviour.
     */
    private fun parseAppsGetCatalogNextRandomGameResponse(it: JsonReader): AppsGamesCatalog {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsGamesCatalog>>() {}.type).response as AppsGamesCatalog
    }

    private fun parseAppsGetCollectionAppsResponse(it: JsonReader): AppsGetCollectionAppsResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsGetCollectionAppsResponse>>() {}.type).response as AppsGetCollectionAppsResponse
    }

    private
            fun parseAppsGetDevicePermissionsResponse(it: JsonReader): AppsGetDevicePermissionsResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsGetDevicePermissionsResponse>>() {}.type).response as AppsGetDevicePermissionsResponse
    }

    private fun parseAppsGetEmbeddedUrlResponse(it: JsonReader): AppsGetEmbeddedUrlResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsGetEmbeddedUrlResponse>>() {}.type).response as AppsGetEmbeddedUrlResponse
    }

    private fun parseAppsGetFriendsListResponse(it: JsonReader): AppsGetFriendsListResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsGetFriendsListResponse>>() {}.type).response as AppsGetFriendsListResponse
    }

    private fun parseAppsGetGamesCatalogResponse(it: JsonReader): AppsGamesCatalog {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsGamesCatalog>>() {}.type).response as AppsGamesCatalog
    }

    private fun parseAppsGetGroupsListResponse(it: JsonReader): AppsGetGroupsListResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsGetGroupsListResponse>>() {}.type).response as AppsGetGroupsListResponse
    }

    private fun parseAppsGetLeaderboardByAppResponse(it: JsonReader): AppsGetLeaderboardByAppResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsGetLeaderboardByAppResponse>>() {}.type).response as AppsGetLeaderboardByAppResponse
    }

    private
            fun parseAppsGetMiniAppCategoriesResponse(it: JsonReader): AppsMiniappsCatalogItemPayloadList {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsMiniappsCatalogItemPayloadList>>() {}.type).response as AppsMiniappsCatalogItemPayloadList
    }

    /**
     * This matches parseAppsGetMiniAppsCatalogSearchResponse except for the name, since both calls
     * return AppsMiniappsCatalog.
     */
    private fun parseAppsGetMiniAppsCatalogResponse(it: JsonReader): AppsMiniappsCatalog {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsMiniappsCatalog>>() {}.type).response as AppsMiniappsCatalog
    }

    private fun parseAppsGetMiniAppsCatalogSearchResponse(it: JsonReader): AppsMiniappsCatalog {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsMiniappsCatalog>>() {}.type).response as AppsMiniappsCatalog
    }

    private fun parseAppsGetRecentsResponse(it: JsonReader): AppsGetRecentsResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsGetRecentsResponse>>() {}.type).response as AppsGetRecentsResponse
    }

    private
            fun parseAppsGetRecommendationsResponse(it: JsonReader): AppsGetRecommendationsResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsGetRecommendationsResponse>>() {}.type).response as AppsGetRecommendationsResponse
    }

    private fun parseAppsGetRequestsResponse(it: JsonReader): AppsGetRequestsResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsGetRequestsResponse>>() {}.type).response as AppsGetRequestsResponse
    }

    private fun parseAppsGetScopesResponse(it: JsonReader): AppsGetScopesResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsGetScopesResponse>>() {}.type).response as AppsGetScopesResponse
    }

    private fun parseAppsGetSecretHashResponse(it: JsonReader): AppsGetSecretHashResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsGetSecretHashResponse>>() {}.type).response as AppsGetSecretHashResponse
    }

    /**
     * This is one of three list parsers; only the List type of the cast is checked at runtime.
     */
    private fun parseAppsGetVkAppsResponse(it: JsonReader): List<AppsVkAppsSection> {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<List<AppsVkAppsSection>>>() {}.type).response as List<AppsVkAppsSection>
    }

    private
            fun parseAppsIsNotificationsAllowedResponse(it: JsonReader): AppsIsNotificationsAllowedResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsIsNotificationsAllowedResponse>>() {}.type).response as AppsIsNotificationsAllowedResponse
    }

    private fun parseAppsMarkRequestAsReadResponse(it: JsonReader): BaseOkResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response as BaseOkResponse
    }

    private
            fun parseAppsNeedShowAddToMainScreenDeviceResponse(it: JsonReader): AppsNeedShowAddToMainScreenDeviceResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsNeedShowAddToMainScreenDeviceResponse>>() {}.type).response as AppsNeedShowAddToMainScreenDeviceResponse
    }

    private
            fun parseAppsNeedToShowActionResponse(it: JsonReader): AppsNeedToShowActionResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsNeedToShowActionResponse>>() {}.type).response as AppsNeedToShowActionResponse
    }

    private fun parseAppsRecommendResponse(it: JsonReader): BaseOkResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response as BaseOkResponse
    }

    private fun parseAppsRemoveResponse(it: JsonReader): BaseOkResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response as BaseOkResponse
    }

    private fun parseAppsRemoveFromMenuResponse(it: JsonReader): BaseOkResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response as BaseOkResponse
    }

    private fun parseAppsSearchResponse(it: JsonReader): AppsSearchResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<AppsSearchResponse>>() {}.type).response as AppsSearchResponse
    }

    /**
     * This is the only parser that does not cast straight to its result type. Here response is
     * cast to Number and converted with toInt(), so a boxed Integer holding 42 returns 42.
     */
    private fun parseAppsSendRequestResponse(it: JsonReader): Int {
         return (GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<Int>>() {}.type).response as Number).toInt()
    }

    private fun parseAppsSetActionShownResponse(it: JsonReader): BaseOkResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response as BaseOkResponse
    }

    private fun parseAppsSetDevicePermissionsResponse(it: JsonReader): BaseOkResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response as BaseOkResponse
    }

    private fun parseAppsSetGameIsInstalledResponse(it: JsonReader): BaseBoolInt {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<BaseBoolInt>>() {}.type).response as BaseBoolInt
    }

    private fun parseAppsUninstallResponse(it: JsonReader): BaseOkResponse {
         return GsonHolder.gson.fromJson<RootResponseDto<*>>(it,
                object : TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response as BaseOkResponse
    }
}

/**
 * The factory has the interface's own name, so callers write AppsService() as if calling a
 * constructor. It returns a new anonymous object on each call, and since the interface holds no
 * state, all instances behave the same.
 */
fun AppsService() = object : AppsService {}
