/*
 * Declares the app's analytics events as one method per event, with every parameter typed Object.
 * A call site can therefore pass strings, numbers, booleans or null directly, and the compiler
 * checks only how many values are passed. Related events come in families whose argument lists
 * line up, such as the per-list bulk mail actions, the staged and plain smart reply events, and
 * the update flow events. Several events are overloaded by arity, so the number of values passed
 * picks the method.
 */
package ru.pelraro.analytics;

/**
 * The app's analytics events: each method is one event, named after the method, with the given
 * values as its parameters. Obtained through {@link MailAppDependencies#analytics}.
 */
public interface MailAppAnalytics {

    void accessErrorProfileNull();

    /**
     * Eight values in a fixed order, the first unnamed. Because every parameter is Object,
     * swapping two values still compiles, so each call site must keep the declared order itself.
     */
    void adCaseState(Object arg1, Object settingsEvalueteString, Object closedBanners, Object closeTimeout, Object firstPosition, Object interval, Object letterInjectionMin, Object login);

    /**
     * Each ad source has a request event, an OK event that adds loadTimeText, and an error event
     * that puts the error first. The MT events also carry adSource after the mediation position.
     * The Google events use bannerPosition and account in place of the index and mailbox names,
     * and adGooRequest has an unnamed third value where its siblings have placementId.
     */
    void adFbReceiveError(Object errorMessage, Object bannerIndex, Object mediationPosition, Object loadTimeText, Object placementId, Object mailbox);

    void adFbReceiveOk(Object bannerIndex, Object mediationPosition, Object loadTimeText, Object placementId, Object mailbox);

    void adFbRequestEvent(Object bannerIndex, Object mediationPosition, Object placementId, Object mailbox);

    void adGooReceiveError(Object arg1, Object bannerPosition, Object mediationPosition, Object loadTimeText, Object placementId, Object account);

    void adGooReceiveOk(Object bannerPosition, Object mediationPosition, Object loadTimeText, Object placementId, Object account);

    void adGooRequest(Object bannerIndex, Object mediationPosition, Object arg3, Object mailbox);

    /**
     * The interstitial click and view events take one unnamed value; the error event takes two.
     */
    void adInterstitialClickActionGoogle(Object arg1);

    void adInterstitialErrorGoogle(Object arg1, Object arg2);

    void adInterstitialViewGoogle(Object arg1);

    /**
     * adMTBannerClick and adMTBannerShown have the same six parameters in the same order, so one
     * set of values can feed both.
     */
    void adMTBannerClick(Object bannerIndex, Object mediationPosition, Object adSource, Object placementId, Object navigationType, Object mailbox);

    void adMTBannerShown(Object bannerIndex, Object mediationPosition, Object adSource, Object placementId, Object navigationType, Object mailbox);

    void adMTRequest(Object bannerIndex, Object mediationPosition, Object placementId, Object mailbox);

    void adMTRequestError(Object error, Object bannerIndex, Object mediationPosition, Object adSource, Object loadTimeText, Object placementId, Object mailbox);

    void adMTRequestOk(Object bannerIndex, Object mediationPosition, Object adSource, Object loadTimeText, Object placementId, Object mailbox);

    /**
     * adViewInfo and badAdView line up, except that badAdView inserts missingResources between
     * provider and placementId.
     */
    void adViewInfo(Object arg1, Object provider, Object placementId, Object missingFields, Object mailbox);

    /**
     * The alert action and add events carry isEnabled and plateType third and fourth; the click
     * event takes three values with plateType last, and the view event takes only status and
     * plateType.
     */
    void addCategoryAlertAction(Object isClosed, Object arg2, Object isEnabled, Object plateType);

    void addCategoryAlertActionAdd(Object id, Object arg2, Object isEnabled, Object plateType);

    void addCategoryAlertActionClick(Object arg1, Object metathread, Object plateType);

    void addCategoryAlertAddFilterAlert(Object arg1, Object arg2);

    void addCategoryAlertAddFilterAlertAction(Object arg1, Object arg2, Object arg3);

    void addCategoryAlertView(Object status, Object plateType);

    void addContactDialogueAction(Object arg1);

    void adsReadMsgAction();

    void adsReadMsgView();

    void ampLoadingError();

    void appInstall(Object appVersion, Object platform, Object osVersion, Object language, Object deviceName, Object region);

    /**
     * Bulk actions come in three list forms. MessageList takes selectedCount and folderTitle
     * first, while SearchResults and ThreadList take a selection first. The move and move-to-bin
     * forms take one value more than the archive, delete and spam-mark forms.
     */
    void archiveSelectedMailsMessageList(Object selectedCount, Object folderTitle, Object arg3);

    void archiveSelectedMailsSearchResults(Object selection, Object arg2);

    void archiveSelectedMailsThreadList(Object selection, Object arg2);

    /**
     * authDoneAction and authFailedAction both open with loginExistingAccount. authFailedAction
     * then takes domains, login and errorCode, while authDoneAction ends with socialIdType and
     * login after six other values.
     */
    void authDoneAction(Object loginExistingAccount, Object arg2, Object arg3, Object arg4, Object arg5, Object usedDomains, Object arg7, Object socialIdType, Object login);

    void authFailedAction(Object loginExistingAccount, Object domains, Object login, Object errorCode);

    void authNavigationBackAction(Object arg1, Object arg2);

    void badAdBindError(Object description);

    void badAdError(Object errorMessage);

    void badAdView(Object arg1, Object provider, Object missingResources, Object placementId, Object missingFields, Object mailbox);

    void chooseImageCompressionAction(Object arg1);

    void clickSettingsItemAction(Object isPromo, Object title);

    void cloudFixButton(Object arg1, Object appState);

    void compressImageState(Object arg1, Object fullName, Object time);

    void contactAccessViewResolutionState(Object arg1);

    void contactNotificationAction(Object arg1);

    /**
     * Overloaded by arity: the one-value form and the form with needMute are separate methods, so
     * every implementation has to provide both.
     */
    void contactNotificationAction(Object arg1, Object needMute);

    void contactNotificationView();

    void contactsView();

    void createMailAccActionClick(Object arg1);

    void defaultAuthTypeSettingsAction(Object enabled);

    void defaultAuthTypeSettingsError(Object enabled);

    void defaultAuthTypeSettingsView();

    void deleteAccountError(Object analyticsName);

    void deleteSelectedItemsMessageList(Object selectedCount, Object folderTitle, Object arg3);

    void deleteSelectedItemsSearchResults(Object selection, Object arg2);

    void deleteSelectedItemsThreadList(Object selection, Object arg2);

    void editMessageAction(Object arg1);

    void editMessageShareExtension();

    void editMessageView();

    void editMessageViewInfo(Object hasSmartReplyExtras, Object pushLaunch, Object launchFromPushSmartReplyChoice, Object hasSmartReplyStage, Object defaultSmartReply, Object sendMessageType);

    void editModeToggleSelection(Object selectionEmpty);

    void emailToMyselfAddressBookClicked(Object withDeviceType);

    void enableEditModeWithMessageListAnalytic(Object folderAnalyticsName);

    void experimentSimpleSignin(Object arg1);

    void feedbackActionSend();

    void finesURLIdSigView();

    /**
     * The click event carries title, itemPosition and slot, while the view event carries only
     * childPosition.
     */
    void folderListActionAppClick(Object title, Object itemPosition, Object slot);

    void folderListActionAppView(Object childPosition);

    void folderPassRequiredError();

    void folderSelectDialogAction(Object arg1);

    void licenseAgreement(Object arg1);

    void licenseAgreementAccept(Object action, Object email);

    void licenseAgreementPrompt(Object arg1);

    void localConfigurationLoadError();

    void logAccount(Object usedDomains, Object denyProcessing, Object metaThreads, Object theme);

    void logClickerEvent(Object arg1, Object arg2);

    void logDisablingEditMode(Object arg1, Object folderTypeForAnalytics);

    void logEnablingEditMode(Object arg1, Object folderTypeForAnalytics);

    void logFeesUrl(Object type);

    void logFreeSpaceInfo(Object buildFreeSpaceInfo);

    void logGeoUrlOpened(Object type);

    void logMessageContentUpdate(Object account, Object messageFolderId, Object syncInfoId);

    void logParticularError(Object allAttachesPrefetched, Object attachFolderId, Object attachExtension, Object attachSizeMb, Object timesRequested, Object timesDownloaded, Object msg);

    void logSendingErrorAnalytics(Object arg1);

    void logSentSuccessfullyAnalytics();

    void logStartSendingAnalytics(Object arg1);

    void logStorageInfo(Object arg1);

    void logStorageInfoOther(Object arg1);

    void logTrackPurchaseResult(Object sku, Object arg2);

    void loginActionImmediateCodeAuth();

    void loginActionMissclick(Object arg1);

    void loginActionOAuthLogin(Object arg1);

    void loginActionRestorePassword(Object arg1, Object arg2, Object arg3);

    void loginActionSignIn(Object arg1);

    /**
     * loginActionSignIn also has a two-value form that adds restorePasswordEnabled after the same
     * first value.
     */
    void loginActionSignIn(Object arg1, Object restorePasswordEnabled);

    void loginError(Object arg1, Object arg2);

    void loginMyComAction(Object arg1);

    void loginMyComErrorInvalidCode();

    void loginMyComView();

    void loginRequiredError();

    void mailToMyselfActionSend();

    /**
     * markMailsAndUnselect differs from the other bulk families: the message list form puts
     * folderTitle first, and the search and thread forms take only nameForLogger and count.
     */
    void markMailsAndUnselectMessageList(Object folderTitle, Object nameForLogger, Object count);

    void markMailsAndUnselectSearchResults(Object nameForLogger, Object count);

    void markMailsAndUnselectThreadList(Object nameForLogger, Object count);

    void markNoSpamSelectedItemsMessageList(Object selectedCount, Object folderTitle, Object arg3);

    void markNoSpamSelectedItemsSearchResults(Object selection, Object arg2);

    void markNoSpamSelectedItemsThreadList(Object selection, Object arg2);

    void markSpamSelectedItemsMessageList(Object selectedCount, Object folderTitle, Object arg3);

    void markSpamSelectedItemsSearchResults(Object selection, Object arg2);

    void markSpamSelectedItemsThreadList(Object selection, Object arg2);

    void messageAction(Object arg1);

    /**
     * messageAction has a one-value form and a four-value form that adds threadEnabled,
     * mailMessageId and account; which one is called depends only on how many values are passed.
     */
    void messageAction(Object arg1, Object threadEnabled, Object mailMessageId, Object account);

    void messageAttachAction(Object arg1);

    void messageInThreadAction(Object mailMessageId, Object arg2, Object accountName);

    void messageLeave(Object account, Object mailMessageId, Object duration);

    void messageListAction(Object arg1);

    void messageListAvatarsState(Object arg1);

    /**
     * The panel's view, first action, second action and skip events all take the same six values
     * in the same order. The two confirm-action events below take three, keeping location and
     * leelooEnabled in the same relative order.
     */
    void messageListPanelAction1(Object plateAnalyticsName, Object arg2, Object timesShown, Object location, Object showSequenceIndex, Object leelooEnabled);

    void messageListPanelAction2(Object plateAnalyticsName, Object arg2, Object timesShown, Object location, Object showSequenceIndex, Object leelooEnabled);

    void messageListPanelActionSkip(Object plateAnalyticsName, Object arg2, Object timesShown, Object location, Object showSequenceIndex, Object leelooEnabled);

    void messageListPanelFirstAction(Object buildConfirmActionName, Object location, Object leelooEnabled);

    void messageListPanelSecondAction(Object buildConfirmActionName, Object location, Object leelooEnabled);

    void messageListPanelView(Object plateAnalyticsName, Object arg2, Object timesShown, Object location, Object showSequenceIndex, Object leelooEnabled);

    void messageListSnippetsState(Object arg1);

    void messageListUndoAction(Object action);

    void messageListView(Object pushLaunch, Object arg2);

    /**
     * The threaded variant keeps pushLaunch first and inserts threadPreferenceEnabled before the
     * last value.
     */
    void messageListViewWithThread(Object pushLaunch, Object threadPreferenceEnabled, Object arg3);

    void messageOptionMenuView();

    void messagePageChange(Object arg1, Object currentMailIdOrEmpty, Object currentAccount);

    void messageUndoAction(Object action);

    void messageViewEvent(Object hasHtmlThumbnail);

    void messageViewMessageWithSmartReplyOpened(Object smartReplyStage, Object smartReplyVisible);

    void messageViewMessageWithSmartReplyOpenedStage(Object smartReplyVisible);

    void messageViewRead(Object readDuration);

    void messageViewScroll();

    void messageViewSmartReplyShown(Object smartReplyStage, Object hasSmartReplyContent);

    void messageViewSquashButtonClicked(Object isShown);

    /**
     * All four money transfer events take one value and then messageType.
     */
    void moneyTransferCompose(Object arg1, Object messageType);

    void moneyTransferComposeParsing(Object arg1, Object messageType);

    void moneyTransferWebFormAction(Object arg1, Object messageType);

    void moneyTransferWebFormClosed(Object hasResult, Object messageType);

    void moveSelectedItemsMessageList(Object selectedCount, Object folderTitle, Object arg3, Object arg4);

    void moveSelectedItemsSearchResults(Object selection, Object arg2, Object folderIdOrMultiple);

    void moveSelectedItemsThreadList(Object selection, Object arg2, Object arg3);

    void moveToBinSelectedItemsMessageList(Object selectedCount, Object folderTitle, Object arg3, Object arg4);

    void moveToBinSelectedItemsSearchResults(Object selection, Object arg2, Object arg3);

    void moveToBinSelectedItemsThreadList(Object selection, Object arg2, Object arg3);

    void moveToFolderCancelled();

    /**
     * Each of the mrSdkAuth events takes only callerPackageName; its Status counterpart adds one
     * unnamed value after it.
     */
    void mrSdkAuthGetAccount(Object callerPackageName);

    void mrSdkAuthGetAccountStatus(Object callerPackageName, Object arg2);

    void mrSdkAuthLoginQuiet(Object callerPackageName);

    void mrSdkAuthLoginQuietStatus(Object callerPackageName, Object arg2);

    void mrSdkAuthView(Object callerPackageName);

    void multiSelectTutorialAction(Object arg1);

    /**
     * Like adEvent, this takes the event name as a value, together with a parameter name and a
     * params value for the logger.
     */
    void networkCommandAnalytics(Object eventName, Object paramName, Object arg3, Object connectionClass, Object facebookAge, Object paramsForLogger);

    void newMailBundleAnalyze(Object arguments, Object arg2, Object newMailParameters);

    void notificationsAction(Object arg1);

    void notificationsDoNotDisturbAction(Object arg1);

    void notificationsDoNotDisturbView();

    void notificationsState(Object checked);

    void onAccountDrawerAvatarClick(Object arg1);

    void onAccountDrawerExpanded();

    void onAccountDrawerOpened();

    /**
     * Seven values: three counters followed by four flags, in declared order.
     */
    void onAccountRegistered(Object localErrorsCount, Object serverErrorsCount, Object nextButtonClicksCount, Object hasNameErrors, Object hasSecondNameErrors, Object suggestedEmailClicked, Object suggestedEmailUsed);

    void onAccountSelectViewByClickAddPhonePref();

    void onAccountSelectViewByClickManageSubscriptionPref();

    void onAccountSelectedAddPhonePref(Object arg1);

    void onAdRequestOnMailList(Object arg1);

    void onAfterVkRegOpened();

    void onAgreementPromptDialogShown();

    void onAttachPreviewFromMailClicked(Object mailMessageId, Object account);

    void onAttachPreviewFromMailLongClicked(Object mailMessageIdOrEmpty, Object account);

    void onAttachThumbnailLoadedFromNetwork(Object arg1);

    void onAuthCommandCompletedError(Object authErrorName, Object domains);

    void onClearBinActionFinished();

    void onClearSpamActionFinished();

    void onClosedWithoutAction(Object folderAnalyticsName);

    /**
     * The click event takes a pair of bounds, and the shown event takes used and free amounts, so
     * the two pairs are different values.
     */
    void onCloudQuotaClicked(Object lowerBound, Object upperBound);

    void onCloudQuotaShowed(Object used, Object free);

    /**
     * The common list forms take selectedCount, folderTitle and countMessage; the move and
     * move-to-bin forms add a fourth value, matching the arity of the MessageList forms.
     */
    void onCommonListArchiveSelectedItems(Object selectedCount, Object folderTitle, Object countMessage);

    void onCommonListDeleteSelectedItems(Object selectedCount, Object folderTitle, Object countMessage);

    /**
     * Unlike its siblings, this form takes nameForLogger and count first and folderTitle last.
     */
    void onCommonListMarkMailsAndUnselect(Object nameForLogger, Object count, Object folderTitle);

    void onCommonListMarkNoSpamSelectedItems(Object selectedCount, Object folderTitle, Object countMessage);

    void onCommonListMarkSpamSelectedItems(Object selectedCount, Object folderTitle, Object countMessage);

    void onCommonListMoveSelectedItems(Object selectedCount, Object folderTitle, Object countMessage, Object arg4);

    void onCommonListMoveToBinSelectedItems(Object selectedCount, Object folderTitle, Object countMessage, Object arg4);

    void onContactInAddressbookClicked(Object position, Object arg2);

    void onContactInAddressbookPhoned(Object position, Object arg2);

    void onCurrentFilterChanged(Object arg1, Object id);

    void onDeleteAccountView();

    void onDrawerHeaderClick();

    void onEditModeTutorialListShown();

    void onEditModeTutorialSlideShown();

    void onFilterDeleted();

    void onFolderAdded();

    void onFolderDeleted();

    void onFolderRenamed();

    void onFoldersBecomeVisible(Object adsEnabled, Object currentFolderName, Object adapterCount);

    void onHideSwipeQuickActionViewWithTutorial();

    void onInactivePortalNotificationPreferenceClicked(Object app);

    void onMailTranslateMenuOptionClicked();

    void onMailViewAppendScriptsFinishedWithContentNull();

    void onMailViewNotReadyForRendering(Object notAdded, Object noWebView, Object noContent);

    void onMailViewSettingContentNull();

    void onMessageShowed(Object pushLaunch, Object currentHeaderRead, Object arg3, Object currentMailIdOrEmpty, Object currentAccount, Object mailFolderCategory, Object mailCategory, Object currentMessageCategory, Object aMP);

    void onMetaThreadCollapsed(Object arg1);

    void onMetaThreadFolderShown();

    void onMetaThreadShown(Object folderId);

    void onMetaThreadToMyselfEnabledFromPromoPlate();

    void onMetaThreadsOptionShown();

    void onMetaThreadsOptionStateChanged(Object arg1);

    /**
     * The official mail click events take an unnamed value and id, and mark-read adds a third
     * value; the trusted mail group below mirrors them but has no spam event.
     */
    void onOfficialMailClickArchive(Object arg1, Object id);

    void onOfficialMailClickDelete(Object arg1, Object id);

    void onOfficialMailClickMarkRead(Object arg1, Object id, Object arg3);

    void onOfficialMailClickSpam(Object arg1, Object id);

    void onPhonePermissionRequest(Object arg1);

    void onPhonePermissionResult(Object arg1);

    /**
     * The clicked and shown events identify the app by appId, while the enabled, disabled and
     * inactive-preference events take app.
     */
    void onPortalNotificationPreferenceClicked(Object appId);

    void onPortalNotificationPreferenceDisabled(Object app);

    void onPortalNotificationPreferenceEnabled(Object app);

    void onPortalNotificationPreferenceShown(Object appId, Object arg2);

    void onQuickActionsTutorialShown();

    void onRegisteredAfterAppUpgrade(Object arg1);

    void onShowDisableChildModePlate(Object arg1);

    void onShowPhonePermissionRequestView();

    void onShowSwipeQuickActionViewWithTutorial();

    void onSupportButtonClick();

    /**
     * The to-myself bulk events drop folderTitle. Archive, spam marks and move take selectedCount
     * and countMessage, move-to-bin adds a third value, and the flag and read-state events take
     * only count.
     */
    void onToMyselfMetaThreadArchiveSelectedItems(Object selectedCount, Object countMessage);

    void onToMyselfMetaThreadFilterApplied(Object arg1);

    void onToMyselfMetaThreadFlagMails(Object count);

    void onToMyselfMetaThreadMarkMailsRead(Object count);

    void onToMyselfMetaThreadMarkMailsUnread(Object count);

    void onToMyselfMetaThreadMarkNoSpamSelectedItems(Object selectedCount, Object countMessage);

    void onToMyselfMetaThreadMarkSpamSelectedItems(Object selectedCount, Object countMessage);

    void onToMyselfMetaThreadMoveSelectedItems(Object selectedCount, Object countMessage);

    void onToMyselfMetaThreadMoveToBinSelectedItems(Object selectedCount, Object countMessage, Object arg3);

    void onToMyselfMetaThreadSavingPreferenceSuccess(Object enable);

    void onToMyselfMetaThreadUnflagMails(Object count);

    void onToMyselfOptionStateChanged(Object arg1);

    void onTrustedMailClickArchive(Object arg1, Object id);

    void onTrustedMailClickDelete(Object arg1, Object id);

    void onTrustedMailClickMarkRead(Object arg1, Object id, Object arg3);

    void onTrustedUrlClicked(Object urlType);

    void onUserChangeSubscription();

    void onUserDataRefreshed();

    void onUserSetPinCode();

    void oneTimeCodeActionClick();

    /**
     * Each dialog step (show, confirm, cancel and checkbox toggle) has its own event, and each
     * takes a single name value.
     */
    void operationConfirmDialogCancel(Object cancelEventName);

    void operationConfirmDialogConfirm(Object confirmEventName);

    void operationConfirmDialogShow(Object showEventName);

    void operationConfirmDialogToggleCheckBox(Object toggleEventName);

    void outdateSendingConfirmationAction(Object arg1);

    void outdateSendingConfirmationView();

    void partnerBuildEvent(Object arg1, Object arg2);

    void passAuthView(Object arg1, Object arg2);

    void permissionReqInstrAction(Object settingsActionLabel);

    void permissionsRequiredActionEnabled();

    void permissionsRequiredView();

    void phoneNumberAction(Object arg1);

    void phoneNumberError(Object reason);

    void prefetchBodySmartReplyEvent(Object smartReply);

    void processError(Object arg1);

    void processNextButtonClicked();

    /**
     * Every profile share outcome starts with callerPackageName; the OK event adds one more value,
     * and the internal error event adds errorDescription.
     */
    void profileShareErrorInternal(Object callerPackageName, Object errorDescription);

    void profileShareErrorInvalidCertificate(Object callerPackageName);

    void profileShareErrorUnknownPackage(Object callerPackageName);

    void profileShareNoProfiles(Object callerPackageName);

    void profileShareOk(Object callerPackageName, Object arg2);

    void pushAction(Object arg1, Object hasSmartReplies, Object hasStageSmartReplies, Object pushType, Object category, Object isDefault);

    void rateAppResult(Object arg1);

    void rateAppView();

    void replyWithoutSmartReply(Object smartReplyStage, Object canEdit, Object canDefaultReply);

    void reportShrinkFail(Object arg1);

    /**
     * reportShrinkFail comes in one-value and two-value forms, while the start and success events
     * take no values.
     */
    void reportShrinkFail(Object arg1, Object arg2);

    void reportShrinkStart();

    void reportShrinkSuccess();

    void searchResultListClickAction(Object tab, Object unread, Object attach, Object date, Object folder, Object category);

    void securityAction();

    void securityError(Object errorDescription);

    void securityView();

    void sendAccountSecuritySelectAccount(Object arg1);

    void sendAccountSecurityView(Object arg1);

    void sendAddressBookLocalStateAnalytics(Object arg1);

    void sendAddressBookSystemStateAnalytics(Object arg1);

    /**
     * The update flow events, from the dialog shown through install success or failure and
     * reinstall, each take ruleName and then showUpdateDialogCount; sendAnalyticAppUpdateSuccess
     * takes neither.
     */
    void sendAnalyticAppUpdateDialogShown(Object ruleName, Object showUpdateDialogCount);

    void sendAnalyticAppUpdateSuccess();

    void sendAnalyticBackgroundReinstallApp(Object ruleName, Object showUpdateDialogCount);

    void sendAnalyticClickReinstallApp(Object ruleName, Object showUpdateDialogCount);

    void sendAnalyticOnCancelAppUpdate(Object ruleName, Object showUpdateDialogCount);

    void sendAnalyticOnClickAppUpdateButton(Object ruleName, Object showUpdateDialogCount);

    void sendAnalyticOnClickByImage();

    void sendAnalyticOnInstallationAppFailure(Object ruleName, Object showUpdateDialogCount);

    void sendAnalyticOnInstallationAppSuccess(Object ruleName, Object showUpdateDialogCount);

    void sendAnalyticOnNewVersionDownloaded(Object ruleName, Object showUpdateDialogCount);

    void sendAnalyticOnNotNowAppUpdate(Object ruleName, Object showUpdateDialogCount);

    void sendAnalyticOnShownScreen();

    void sendAnalyticStartAuthScreen();

    void sendAnalyticStartRegScreen();

    void sendAnalyticStartReinstallApp(Object ruleName, Object showUpdateDialogCount);

    /**
     * The enable and disable events for both the app's own notification switch and the system one
     * take only firstLaunch.
     */
    void sendAppNotificationsDisableEvent(Object firstLaunch);

    void sendAppNotificationsEnableEvent(Object firstLaunch);

    void sendArchiveAnalytics();

    void sendAttachesCount(Object collectAttachCounts);

    /**
     * The background and user session events have the same twelve-value shape, eleven unnamed
     * values and then lastExitReason, so one ordered argument list fits both.
     */
    void sendBackgroundSessionEventAnalytics(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9, Object arg10, Object arg11, Object lastExitReason);

    void sendBannerTrackingRedirectFailedAnalytics();

    void sendCancelAnalytic(Object arg1, Object arg2, Object arg3);

    void sendCantShowBanner(Object bannerIndex);

    /**
     * This event takes the same three values in the same order as sendParsingConfigError.
     */
    void sendConfigPatternSyntaxError(Object fieldName, Object reason, Object actionTaken);

    void sendConnectionSamplings(Object map);

    void sendConsentDialogNetworkError(Object privacyPolicyUrl);

    void sendConsentDialogShown(Object arg1);

    void sendConsentDialogShownError(Object privacyPolicyUrl);

    void sendDBUpdateDurationAnalytics(Object arg1, Object resultCode);

    void sendDarkThemeAnalytic(Object arg1);

    void sendDeleteAnalytics();

    void sendEditModeAnalyticEvent(Object arg1);

    void sendEmailToMyselfDropDownSuggestAnalytics(Object emailAlwaysVisible);

    void sendIMAPmatchingFailureAnalytics(Object accountDomain, Object output);

    /**
     * This event carries the same filters in the same order as searchResultListClickAction, but
     * adds hasResult first and an unnamed value before category.
     */
    void sendMailboxSearchResultAnalytics(Object hasResult, Object tab, Object unread, Object attach, Object date, Object folder, Object arg7, Object category);

    void sendMarkNoSpamAnalytics();

    void sendMarkSpamAnalytics();

    void sendMessageSentAnalytics(Object params);

    void sendMoveToBinAnalytics(Object arg1);

    void sendOnApplicationCreated(Object appLoadTime);

    void sendOnDisclaimerClickAnalyticEvent();

    /**
     * These drawer events take adapterCount and one more value, unlike onAccountDrawerExpanded and
     * onAccountDrawerOpened, which take none.
     */
    void sendOnDrawerExpanded(Object adapterCount, Object arg2);

    void sendOnDrawerOpened(Object adapterCount, Object arg2);

    void sendOnEmailToMyselfClickedAnalytics(Object analyticsType, Object analyticsEnabled);

    /**
     * The activity-specific entry events take entranceTime and then callTime; this generic one
     * takes appCallTime and the activity name instead.
     */
    void sendOnEnteredInActivity(Object appCallTime, Object activityName);

    void sendOnEnteredInLoginActivity(Object entranceTime, Object callTime);

    void sendOnEnteredInMailPortalActivity(Object entranceTime, Object callTime);

    void sendOnEnteredInReadActivity(Object entranceTime, Object callTime);

    void sendOnEnteredInSlideStackActivity(Object entranceTime, Object callTime);

    void sendOnStopMailPortalActivity();

    void sendOnStopSlideStackActivity();

    void sendOpenDisclaimerDialogViewAnalyticEvent();

    void sendParsingConfigError(Object fieldName, Object reason, Object actionTaken);

    /**
     * The three permission states are passed in a fixed order: write storage, camera and audio
     * recording.
     */
    void sendPermissionsAnalytic(Object writeExternalStoragePermission, Object cameraPermission, Object audioRecordPermission);

    void sendPermissionsInstructionFakeClick();

    void sendPortalAppNotificationsState(Object app, Object status, Object tagIds);

    void sendProtectionType(Object protectionType);

    void sendPushPayActionClickedAnalytics(Object arg1);

    void sendQuickActionAnalyticEvent(Object actionName);

    void sendRestoreAuthFlowAnalytic(Object arg1, Object arg2, Object arg3);

    void sendSettingsNotificationsAnalyticEvent(Object pushSettingsSource);

    void sendStartSending(Object arg1);

    void sendSubscriptAnalytic(Object mbox, Object isSubscribed);

    void sendSystemNotificationsDisableEvent(Object firstLaunch);

    void sendSystemNotificationsEnableEvent(Object firstLaunch);

    void sendUnsubscribeAnalytics();

    void sendUserAppReport();

    void sendUserSessionEventAnalytics(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9, Object arg10, Object arg11, Object lastExitReason);

    void sendViewedMessagesCountAnalytic(Object evaluated);

    /**
     * Each Stage event drops the isSmartReplyStage value of its plain counterpart;
     * sentWithoutSmartReplyAction takes three values, and its Stage form takes
     * beenViewedSmartReply and isDefault.
     */
    void sentWithoutSmartReplyAction(Object beenViewedSmartReply, Object isSmartReplyStage, Object isDefault);

    void sentWithoutSmartReplyStageAction(Object beenViewedSmartReply, Object isDefault);

    void settingsAbout();

    void settingsBccAction(Object arg1);

    void settingsFiltersError(Object class_name);

    void settingsFiltersView();

    void settingsFoldersError(Object errorClassName);

    void settingsHelpAction();

    void settingsImapSentEvent(Object arg1, Object arg2);

    void settingsSignatureView();

    void settingsView(Object archiveEnabled, Object pinEnabled, Object fingerPrintEnabled);

    void showAddContactDialog();

    void showAvatarSourceDialog();

    void showDefinitelySpamCancelAction(Object analyticsTag);

    void showDefinitelySpamClickOutsideAction(Object analyticsTag);

    void showDefinitelySpamOkAction(Object analyticsTag);

    void showDefinitelySpamShowEvent(Object analyticsTag);

    void showImagesBtnPressed(Object arg1);

    void showImagesBtnVisible(Object status);

    void showUnknownError();

    void signOutAction();

    void smartReplyPushAction(Object hasStageSmartReply, Object isDefaultSmartReply);

    /**
     * Of the three push edit-click events, this one takes isSmartReplyStage and isDefault, and the
     * other two take only isDefault.
     */
    void smartReplyPushActionClickTypeEdit(Object isSmartReplyStage, Object isDefault);

    void smartReplyPushClickStageTypeEdit(Object isDefault);

    void smartReplyPushClickTypeEdit(Object isDefault);

    /**
     * smartReplySentAction(clickType, isSmartReplyStage, isDefault) pairs with
     * smartReplySentStageAction(clickType, isDefault); the WithEdit pair follows the same pattern.
     */
    void smartReplySentAction(Object clickType, Object isSmartReplyStage, Object isDefault);

    void smartReplySentStageAction(Object clickType, Object isDefault);

    void smartReplySentWithEditAction(Object clickType, Object isSmartReplyStage, Object isDefault);

    void smartReplySentWithEditStageAction(Object clickType, Object isDefault);

    void socialLinksView(Object arg1);

    void storageAccessViewResolutionState(Object arg1);

    void threadEditLogAction(Object action, Object place);

    void threadMessagesView(Object pushLaunch);

    void timeSpentSession(Object appTimeSpent, Object pageTimeSpent);

    void toggleMailDarkMode(Object darkThemeEnabled, Object nightModeSetting);

    void updateCredentialsAnalytics(Object msg);

    void viewIsNull(Object arg1);

    void webViewInflateError();

    /**
     * The promo view event takes the promo, and the promo action event takes the promo and the
     * action; the coming-soon view takes no values, and the logo view takes a source.
     */
    void kasperskyPromoView(Object promo);

    void kasperskyPromoAction(Object promo, Object action);

    void kasperskyComingSoonView();

    void kasperskyLogoView(Object source);

    /**
     * The shown and clicked events for trusted and official mail take only id, unlike the
     * click-action events, which take an unnamed value before id.
     */
    void onTrustedMailShown(Object id);

    void onOfficialMailShown(Object id);

    void onTrustedMailClicked(Object id);

    void onOfficialMailClicked(Object id);

    /**
     * Twelve values: app, system and active notification states, firstLaunch, sound and importance
     * states, four filters and pushEnabled. Since all are Object, keeping this order is the
     * caller's job.
     */
    void sendNotificationsSettingsState(Object appSettingsEnabled, Object systemNotificationsEnabled, Object notificationsActive,
            Object firstLaunch, Object mediaVolumeAudible, Object soundState, Object importanceHigh, Object senderFilter,
            Object folderFilter, Object socialFilter, Object serviceFilter, Object pushEnabled);

    /**
     * Nine values for one banner event: action and source, placement, both positions, the banner
     * uuid, then theme, folder and mailbox.
     */
    void adBannerEvent(Object action, Object source, Object placementId, Object position, Object mediationPosition, Object bannerUuid, Object darkTheme, Object folderId, Object mailbox);

    /**
     * A generic form in which the event name is itself a value; params is typed Object, so the
     * compiler does not check what is passed for it.
     */
    void adEvent(Object name, Object params);
}
