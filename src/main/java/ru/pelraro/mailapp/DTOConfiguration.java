/*
 * Declares the read-only shape of a client configuration as nested interfaces. DTOConfiguration
 * holds launch, device and request state, and its Config holds the feature settings, with grouped
 * settings in interfaces nested inside Config and sometimes nested again. The only method with a
 * body is a default method on OAuthButtonConfig, so every other value comes from whatever class
 * implements these interfaces. Many named getters have a matching boolean method with the same
 * stem ending in Set, often declared far from the getter. Values typed Boolean, Integer or Long
 * can be null, unlike primitive ones, so a caller that unboxes them needs a null check first.
 */
package ru.pelraro.mailapp;

import java.util.List;
import java.util.Map;

/**
 * Top-level view handed to the rest of the program. Feature settings sit one level down, in the
 * Config returned by getConfig. None of the methods declared directly here has an isXSet partner,
 * so an implementation cannot signal through this interface that one of these values was absent.
 */
public interface DTOConfiguration {
	/**
	 * Primitive boolean, so an implementation must pick a definite answer even when it has no
	 * data.
	 */
	boolean isAuthorized();

	/**
	 * The name is kept as it stands. It returns an unparsed String, so any ordering or comparison
	 * of versions is left to the caller.
	 */
	String getVersion2();

	String getDeviceId();

	/**
	 * Returns both header names and values as plain Strings. A header that needs several values
	 * must be joined into one String by whoever fills the map.
	 */
	Map<String, String> getHeaders();

	boolean isTablet();

	boolean isProduction();

	boolean isDebug();

	String getToken();

	boolean isFirstLaunch();

	/**
	 * Entry point to every feature setting. A caller that wants a nested group, such as the auth
	 * flow or the webview settings, goes through this object and then through the matching getter
	 * on Config.
	 */
	Config getConfig();

	/**
	 * Same String-to-String shape as getHeaders, so any typed value stored here must be parsed by
	 * the caller.
	 */
	Map<String, String> getSegments();

	/**
	 * Feature settings. Letter-named members stand beside descriptively named getters. For several
	 * feature groups, two named getters return the same nested type, for example getOauthButton
	 * and getOAuthButtonConfig. Where that happens, only one of the pair has an isXSet partner, so
	 * keep the pairing in mind when adding or renaming getters.
	 */
	interface Config {
		Boolean A();

		String A0();

		boolean A1();

		UserThemes A2();

		boolean A3();

		Boolean A4();

		List<MassOperationsMetaThread> A5();

		boolean A6();

		boolean A7();

		String B();

		PaymentCenterSettings B0();

		boolean B1();

		AdditionalAppSizeTracking B2();

		boolean B3();

		boolean B4();

		AuthFlow B5();

		MailsListPrefetcherDelay B6();

		String B7();

		Boolean C();

		Integer C0();

		boolean C1();

		Boolean C2();

		boolean C3();

		boolean C4();

		boolean C5();

		Miniapps C6();

		boolean C7();

		String D();

		Boolean D0();

		boolean D1();

		boolean D2();

		boolean D3();

		boolean D4();

		String D5();

		boolean D6();

		boolean D7();

		QuickActionsTutorial E();

		ContactCard E0();

		boolean E1();

		Long E2();

		boolean E3();

		boolean E4();

		boolean E5();

		List<String> E6();

		Integer E7();

		SenderKarmaSettings F();

		BigBundleSaveConfig F0();

		Integer F1();

		boolean F2();

		String F3();

		Boolean F4();

		boolean F5();

		boolean F6();

		MailsListAttachesPreview F7();

		List<DynamicStrings> G();

		Boolean G0();

		Boolean G1();

		Prebid G2();

		boolean G3();

		Highlights G4();

		Boolean G5();

		boolean G6();

		boolean G7();

		String H();

		Boolean H0();

		boolean H1();

		boolean H2();

		boolean H3();

		boolean H4();

		Boolean H5();

		SignOutSection H6();

		boolean H7();

		String I();

		String I0();

		RustoreSdk I1();

		AppSyncConfig I2();

		Integer I3();

		boolean I4();

		NotificationSmartReplies I5();

		boolean I6();

		boolean I7();

		Portal J();

		String J0();

		List<String> J1();

		Boolean J2();

		boolean J3();

		List<TaxiV2> J4();

		boolean J5();

		ClickerConfig J6();

		boolean J7();

		Boolean K();

		List<String> K0();

		GooglePay K1();

		List<String> K2();

		boolean K3();

		boolean K4();

		QuickActionSwipeRight K5();

		boolean K6();

		boolean K7();

		boolean L();

		Integer L0();

		ImportantLetterReminder L1();

		boolean L2();

		boolean L3();

		boolean L4();

		Calls L5();

		TimeSpent L6();

		boolean L7();

		Boolean M();

		Boolean M0();

		boolean M1();

		boolean M2();

		boolean M3();

		boolean M4();

		AccountsPopup M5();

		boolean M6();

		Promo M7();

		Boolean N();

		Integer N0();

		boolean N1();

		boolean N2();

		boolean N3();

		boolean N4();

		boolean N5();

		boolean N6();

		boolean N7();

		Integer O();

		Boolean O0();

		boolean O1();

		boolean O2();

		boolean O3();

		boolean O4();

		boolean O5();

		BarActions O6();

		boolean O7();

		Boolean P();

		EsiaConfig P0();

		List<String> P1();

		Boolean P2();

		boolean P3();

		boolean P4();

		List<PromoFeatureConfig> P5();

		boolean P6();

		boolean P7();

		boolean Q();

		List<String> Q0();

		boolean Q1();

		boolean Q2();

		boolean Q3();

		boolean Q4();

		boolean Q5();

		boolean Q6();

		boolean Q7();

		AmpConfig R();

		Boolean R0();

		boolean R1();

		Boolean R2();

		ContactsExport R3();

		boolean R4();

		boolean R5();

		List<DeeplinkSmartReply> R6();

		List<DeeplinkSmartReply> getDeeplinkSmartReplies();

		boolean R7();

		Boolean S();

		List<String> S0();

		EmailToMyselfSuggestions S1();

		boolean S2();

		Boolean S3();

		Boolean S4();

		boolean S5();

		boolean S6();

		Resources S7();

		boolean T();

		List<FullscreenMenuItemPromos> T0();

		boolean T1();

		Boolean T2();

		boolean T3();

		NpcPromo T4();

		Boolean T5();

		boolean T6();

		QrAuth T7();

		Boolean U();

		Boolean U0();

		boolean U1();

		boolean U2();

		String U3();

		boolean U4();

		boolean U5();

		MyTracker U6();

		Boolean U7();

		PhishingConfig V();

		Boolean V0();

		boolean V1();

		Boolean V2();

		boolean V3();

		List<String> V4();

		List<String> V5();

		boolean V6();

		boolean V7();

		Boolean W();

		boolean W0();

		Marusia W1();

		boolean W2();

		Boolean W3();

		boolean W4();

		boolean W5();

		boolean W6();

		boolean W7();

		List<String> X();

		List<AppWallSectionInfo> X0();

		boolean X1();

		Boolean X2();

		boolean X3();

		NewEmailPopup X4();

		ChangeCategoryConfig X5();

		boolean X6();

		LicenseAgreement X7();

		String Y();

		Boolean Y0();

		boolean Y1();

		boolean Y2();

		boolean Y3();

		boolean Y4();

		MailsListPaymentPlates Y5();

		Boolean Y6();

		boolean Y7();

		Boolean Z();

		boolean Z0();

		boolean Z1();

		boolean Z2();

		AppUpdate Z3();

		Boolean Z4();

		boolean Z5();

		boolean Z6();

		boolean Z7();

		CallerIdentification a();

		ToMyselfMetaThreadConfig a0();

		Boolean a1();

		boolean a2();

		boolean a3();

		boolean a4();

		boolean a5();

		boolean a6();

		boolean a7();

		boolean a8();

		List<PermittedCookies> b();

		LeelooDesign b0();

		boolean b1();

		PopularContactSection b2();

		boolean b3();

		TechStats b4();

		boolean b5();

		Boolean b6();

		Boolean b7();

		Boolean b8();

		boolean c();

		Boolean c0();

		Boolean c1();

		void c2(Config config);

		boolean c3();

		boolean c4();

		boolean c5();

		Boolean c6();

		boolean c7();

		Integer c8();

		Boolean d();

		Boolean d0();

		boolean d1();

		boolean d2();

		boolean d3();

		OAuthButtonConfig d4();

		boolean d5();

		boolean d6();

		boolean d7();

		boolean d8();

		Boolean e();

		Boolean e0();

		Boolean e1();

		boolean e2();

		Boolean e3();

		boolean e4();

		boolean e5();

		Boolean e6();

		boolean e7();

		List<AppendingQueryParamsRule> e8();

		Boolean f();

		PushPromoConfig f0();

		boolean f1();

		Boolean f2();

		boolean f3();

		Integer f4();

		Pulse f5();

		boolean f6();

		boolean f7();

		MassOperationsSearch f8();

		List<AccountSettings> g();

		List<AccountSettings> getAccountSettings();

		Boolean g0();

		List<String> g1();

		EmptyState g2();

		DarkTheme g3();

		SuggestsFromClipboard g4();

		boolean g5();

		boolean g6();

		boolean g7();

		boolean g8();

		List<InstalledPackages> getInstalledPackages();

		OrderStatus getOrderStatus();

		Map<String, String> getTrustedUrls();

		/**
		 * Each primitive flag from here through isColoredTagsOn has an isXSet partner declared
		 * near the end of Config, except isTranslateLetterEnabled. A related flag,
		 * isEnableTranslateLetter, is declared further down and does have
		 * isEnableTranslateLetterSet. A new flag added to this block should get its Set partner
		 * added at the same time.
		 */
		boolean isSearchByLabelsEnabled();

		boolean isEnableReportLastExitReasonId();

		boolean isNotificationFilterEnabled();

		boolean isWebviewMixedSourcesEnabled();

		boolean isMoneyTransferEnabled();

		boolean isAdBannerReloadEnabled();

		boolean isPersonalDataProcessingDenialVisible();

		boolean isRadarsEnabled();

		boolean isUserDataRefreshEnabled();

		boolean isAuthenticationSocialVkRegistrationByDefault();

		boolean isAuthenticationSocialVkRegistrationByDefaultCanBeSkipped();

		boolean isRemoveAfterSpamEnabled();

		boolean isSafetyVerificationEnabled();

		boolean isSanitizeCookieRedirectEnabled();

		boolean isRealSelectAllEnabled();

		boolean isRealSelectAllEnabledInTrash();

		boolean isAppCenterSendNativeCrash();

		boolean isSmartReplyEnabled();

		boolean isSubmitFormEnabled();

		boolean isTranslateLetterEnabled();

		boolean isUnsubscribeEnabled();

		boolean isColoredTagsOn();

		/**
		 * These getters return primitives, so an implementation must supply some number even when
		 * no value was configured. Whether a real value was present is reported separately by
		 * isDrawerScrollAngleSet, isPrefetchAttachmentsLimitSizeMbSet and the like, which sit in
		 * the lower part of Config.
		 */
		int getDrawerScrollAngle();

		/**
		 * Paired with isPrefetchAttachmentsLimitSizeMbSet. The int carries the unit named in the
		 * getter, so a caller comparing it with a byte count must scale it first. For example, 5
		 * stands for 5 × 1024 × 1024 = 5242880 bytes if megabytes are taken as binary.
		 */
		int getPrefetchAttachmentsLimitSizeMb();

		/**
		 * Paired with isPortalSet, declared much further down. The Portal interface nested below
		 * defines the full set of portal settings reachable from here.
		 */
		Portal getPortal();
		/**
		 * Returned as a long, unlike most other periods in Config, which are int. Its Set partner
		 * is spelled isSendingOutdatePeriodSSet, keeping the trailing S of the getter name.
		 */
		long getSendingOutdatePeriodS();

		int getLocalPushPollingPeriod();

		/**
		 * Has no isXSet partner, so an implementation has no separate way to report that the list
		 * was missing rather than empty.
		 */
		List<String> getEnabledSounds();

		/**
		 * Paired with isDarkThemeSet. WebviewConfig carries its own dark theme flag and Darkosha
		 * settings, which are separate from this object.
		 */
		DarkTheme getDarkTheme();

		/**
		 * Paired with isAuthFlowSet. The AuthFlow interface further down groups the login, OAuth,
		 * two-step and account manager settings.
		 */
		AuthFlow getAuthFlow();

		/**
		 * Returned as one String with no partner predicate. If it encodes several providers,
		 * splitting them is the caller's job.
		 */
		String getProviders();

		Boolean h0();

		Boolean h1();

		boolean h2();

		BonusOffline h3();

		boolean h4();

		boolean h5();

		boolean h6();

		boolean h7();

		ScheduleSendConfig h8();

		List<PushTypes> i();

		AdConfig i0();

		InAppReview i1();

		boolean i2();

		boolean i3();

		boolean i4();

		boolean i5();

		boolean i6();

		boolean i7();

		ParentalControl i8();

		List<String> j();

		RestoreAuthFlowConfig j0();

		boolean j1();

		Boolean j2();

		boolean j3();

		Boolean j4();

		boolean j5();

		boolean j6();

		boolean j7();

		Long k();

		Boolean k0();

		boolean k1();

		List<LinksReplacementRule> k2();

		List<LinksReplacementRule> getLinksReplacementRules();

		Vk k3();

		boolean k4();

		RedesignPaymentPlates k5();

		boolean k6();

		boolean k7();

		Integer l();

		EditModeTutorial l0();

		boolean l1();

		boolean l2();

		boolean l3();

		Search l4();

		boolean l5();

		boolean l6();

		boolean l7();

		KasperskyConfig m();

		String m0();

		boolean m1();

		Cloud m2();

		boolean m3();

		boolean m4();

		List<DistributorAnchores> m5();

		boolean m6();

		boolean m7();

		AdsTrackingConfig n0();

		Boolean n1();

		Boolean n2();

		boolean n3();

		boolean n4();

		List<String> n5();

		boolean n6();

		List<AccountManagerAnalytics> n7();

		Integer o();

		String o0();

		MassOperationsAnyFolder o1();

		boolean o2();

		boolean o3();

		WebviewConfig o4();

		Boolean o5();

		boolean o6();

		boolean o7();

		Boolean p();

		Boolean p0();

		boolean p1();

		boolean p2();

		Boolean p3();

		boolean p4();

		MetaThreadConfig p5();

		CalendarTodo p6();

		boolean p7();

		Map<String, String> q();

		List<String> q0();

		List<MailAppDeepLink> q1();

		boolean q2();

		boolean q3();

		Boolean q4();

		Boolean q5();

		boolean q6();

		String q7();

		Boolean r();

		Boolean r0();

		boolean r1();

		boolean r2();

		boolean r3();

		boolean r4();

		boolean r5();

		boolean r6();

		boolean r7();

		Boolean s0();

		boolean s1();

		String s2();

		Boolean s3();

		boolean s4();

		boolean s5();

		boolean s6();

		VkBindInSettings s7();

		Boolean t();

		ShrinkConfig t0();

		boolean t1();

		boolean t2();

		NewActionsDrawer t3();

		MailsListView t4();

		boolean t5();

		NotificationFilterPromo t6();

		boolean t7();

		WelcomeLoginScreen u();

		Boolean u0();

		boolean u1();

		LastSeen u2();

		boolean u3();

		boolean u4();

		boolean u5();

		boolean u6();

		Integer u7();

		CategoryFeedbackConfig v();

		TrustedMailConfig v0();

		boolean v1();

		Integer v2();

		Boolean v3();

		boolean v4();

		boolean v5();

		Boolean v6();

		VkidBindEmailPromo v7();

		String w();

		Boolean w0();

		boolean w1();

		boolean w2();

		boolean w3();

		OpenInWebview w4();

		boolean w5();

		boolean w6();

		List<StickerPack> w7();

		Integer x();

		Boolean x0();

		boolean x1();

		Boolean x2();

		boolean x3();

		boolean x4();

		SocialLogin x5();

		boolean x6();

		Boolean x7();

		FastReply y();

		Boolean y0();

		boolean y1();

		boolean y2();

		boolean y3();

		Boolean y4();

		boolean y5();

		Boolean y6();

		boolean y7();

		Boolean z();

		Boolean z0();

		boolean z1();

		MultiaccPromo z2();

		boolean z3();

		List<PushCategoryMap> z4();

		boolean z5();

		boolean z6();

		boolean z7();

		/**
		 * Plain pair of Strings. Nothing in the interface restricts which type values may appear.
		 */
		interface AccountManagerAnalytics {
			String getType();

			String getName();
		}

		/**
		 * Holds the cookie domain as a String. Whether it is an exact host or a suffix is decided
		 * by the code that reads it.
		 */
		interface PermittedCookies {
			String getDomain();

			String a();
		}

		/**
		 * Each entry carries its own Conditions. getConditions returns that object, and
		 * getFromRegexp inside it returns a pattern as a raw String that the caller has to
		 * compile.
		 */
		interface DeeplinkSmartReply {
			String getType();

			String getName();

			String b();

			String c();

			Conditions a();

			Conditions getConditions();

			interface Conditions {
				String a();

				String b();

				/**
				 * Returned uncompiled. A malformed pattern is only detected when a caller compiles
				 * it, for example through java.util.regex.Pattern.compile, which throws
				 * PatternSyntaxException.
				 */
				String getFromRegexp();
			}
		}

		interface TaxiV2 {
			String a();

			List<String> b();

			String c();

			String d();

			List<String> e();

			List<String> f();
		}

		/**
		 * Shares its layout with MassOperationsSearch: a nullable isEnabled, an actions object,
		 * and separate has-unread and no-unread branches. Only the named getters here have isXSet
		 * partners.
		 */
		interface MassOperationsAnyFolder {
			boolean a();

			void b(MassOperationsAnyFolder massOperationsAnyFolder);

			boolean c();

			AnyFolderActions d();

			/**
			 * Boxed, so it can be null. isEnabledSet, a primitive, is the way to tell whether a
			 * value was supplied without unboxing.
			 */
			Boolean isEnabled();

			interface AnyFolderActions {
				AnyFolderNoUnreadMail a();

				void b(AnyFolderActions anyFolderActions);

				boolean c();

				AnyFolderHasUnreadMail d();

				boolean e();

				/**
				 * getMain has the isMainSet partner. getMainAction and getActions have no
				 * partners, so an empty list and an absent list look the same to a caller.
				 */
				interface AnyFolderNoUnreadMail {
					String a();

					boolean b();

					List<String> c();

					boolean d();

					void e(AnyFolderNoUnreadMail anyFolderNoUnreadMail);

					String getMain();

					boolean isMainSet();

					List<String> getActions();

					String getMainAction();
				}

				/**
				 * Same named getters as AnyFolderNoUnreadMail, so code that picks a branch by
				 * unread state can handle both through the same three calls.
				 */
				interface AnyFolderHasUnreadMail {
					String a();

					boolean b();

					void c(AnyFolderHasUnreadMail anyFolderHasUnreadMail);

					boolean d();

					List<String> e();

					String getMain();

					boolean isMainSet();

					List<String> getActions();

					String getMainAction();
				}

				AnyFolderHasUnreadMail getHasUnreadMail();

				boolean isHasUnreadMailSet();

				AnyFolderNoUnreadMail getNoUnreadMail();

				boolean isNoUnreadMailSet();
			}

			boolean isEnabledSet();

			AnyFolderActions getActions();

			boolean isActionsSet();
		}

		/**
		 * Groups metathread settings. getFolders returns Long identifiers without a Set partner,
		 * and the remaining named flags each come with an isXSet method declared after the two
		 * nested interfaces.
		 */
		interface MetaThreadConfig {
			Boolean a();

			Boolean b();

			boolean c();

			boolean d();

			MetaThreadsPromoConfig e();

			boolean f();

			boolean g();

			List<Long> getFolders();

			Status getStatus();

			boolean h();

			boolean i();

			Boolean j();

			boolean k();

			Boolean l();

			boolean m();

			Boolean n();

			void o(MetaThreadConfig metaThreads);

			/**
			 * getForceEnabled, getForceDisabled, getUseUiFlag and getDefaultPolicy return Strings
			 * rather than booleans, and each has an isXSet partner. getStatusName and the three
			 * pattern getters have no partners.
			 */
			interface Status {
				String a();

				boolean b();

				boolean c();

				void d(Status status);

				boolean e();

				String f();

				String g();

				String h();

				boolean i();

				String getForceEnabled();

				boolean isForceEnabledSet();

				String getForceDisabled();

				boolean isForceDisabledSet();

				String getUseUiFlag();

				boolean isUseUiFlagSet();

				String getDefaultPolicy();

				boolean isDefaultPolicySet();

				String getStatusName();

				/**
				 * The three pattern getters return raw Strings with no Set predicate. A caller
				 * matching against them must handle null or empty values on its own.
				 */
				String getPrimaryPattern();

				String getSecondaryPattern();

				String getExtraPattern();
			}

			/**
			 * getVersion and getPromoValue are boxed Integer and can be null. getStartCounter is a
			 * primitive int. Only getPromoValue lacks an isXSet partner.
			 */
			interface MetaThreadsPromoConfig {
				boolean a();

				Integer b();

				boolean c();

				void d(MetaThreadsPromoConfig metaThreadsPromo);

				boolean e();

				Integer getVersion();

				Boolean isEnabled();

				boolean isEnabledSet();

				int getStartCounter();

				boolean isStartCounterSet();

				boolean isVersionSet();
				/**
				 * No Set partner, and the return type is boxed. A caller must null-check before
				 * arithmetic, because unboxing a null Integer throws NullPointerException.
				 */
				Integer getPromoValue();

			}

			/**
			 * Paired with isShowNewCounterSet, which is declared a few lines below and not next to
			 * it.
			 */
			boolean isShowNewCounter();
			boolean isShowSubject();

			boolean isShowSubjectSet();

			boolean isStatusSet();

			boolean isShowNewCounterSet();

			boolean isBoldDomainsEnabled();

			boolean isBoldDomainsEnabledSet();

			boolean isUndoEnabled();

			boolean isUndoEnabledSet();

			boolean isNewSettingsEnabled();

			boolean isNewSettingsEnabledSet();

			MetaThreadsPromoConfig getMetathreadsPromo();

			boolean isMetathreadsPromoSet();
		}

		/**
		 * The named int getters each have an isXSet partner, and isEnabled is boxed. Nothing in
		 * the interface ties getStartHour to getEndHour, so a window where the start exceeds the
		 * end, such as 22 to 6, is left for the caller to interpret.
		 */
		interface ShrinkConfig {
			boolean a();

			Integer b();

			Integer c();

			Integer d();

			Integer e();

			boolean f();

			boolean g();

			boolean h();

			boolean i();

			Boolean isEnabled();

			Integer j();

			boolean k();

			void l(ShrinkConfig settings);

			Integer m();

			boolean n();

			boolean o();

			Integer p();

			int getMaxMissedStarts();

			int getTimePeriod();

			int getStartHour();

			int getEndHour();

			int getShrinkAttachmentsLimitSizeMb();

			int getShrinkSoftModePeriodInDays();
			boolean isEnabledSet();

			boolean isMaxMissedStartsSet();

			boolean isTimePeriodSet();

			int getTimeFlex();

			boolean isTimeFlexSet();

			boolean isStartHourSet();

			boolean isEndHourSet();

			boolean isShrinkAttachmentsLimitSizeMbSet();

			boolean isShrinkSoftModePeriodInDaysSet();
		}

		/**
		 * Three primitive flags, each paired with an isXSet method declared right after it.
		 */
		interface MyTracker {
			Boolean a();

			boolean b();

			void c(MyTracker settings);

			Boolean d();

			Boolean e();

			boolean f();

			boolean g();

			boolean isFlushOnBackgroundEnabled();

			boolean isFlushOnBackgroundEnabledSet();

			boolean isFlushOnAccountSwitchEnabled();

			boolean isFlushOnAccountSwitchEnabledSet();

			boolean isSetCustomUserIdsCallRemoved();

			boolean isSetCustomUserIdsCallRemovedSet();
		}

		/**
		 * Wraps the nested PaymentPlates settings along with a merchant identifier. Both named
		 * getters have isXSet partners.
		 */
		interface GooglePay {
			/**
			 * getGatewayMerchantId and getFilterMerchants return single Strings. Any list of
			 * merchants encoded in getFilterMerchants must be split by the caller.
			 */
			interface PaymentPlates {
				boolean a();

				boolean b();

				List<String> c();

				boolean d();

				boolean e();

				String f();

				Boolean g();

				List<String> h();

				List<String> i();

				boolean j();

				boolean k();

				boolean l();

				boolean m();

				boolean n();

				List<Fee> o();

				Boolean p();

				List<String> q();

				String r();

				void s(PaymentPlates paymentPlates);

				interface Fee {
					String a();

					String b();

					String c();
				}

				boolean isForceGooglePayButtonOnPlate();

				boolean isForceGooglePayButtonOnPlateSet();

				boolean isAllowCreditCardFallback();

				boolean isAllowCreditCardFallbackSet();

				String getGatewayMerchantId();

				boolean isGatewayMerchantIdSet();

				String getFilterMerchants();

				boolean isFilterMerchantsSet();
			}

			String a();

			PaymentPlates b();

			boolean c();

			void d(GooglePay googlePay);

			boolean e();

			String getMerchantId();

			boolean isMerchantIdSet();

			PaymentPlates getPaymentPlates();

			boolean isPaymentPlatesSet();
		}

		/**
		 * getUrls has no Set partner. isCheckCert does have one, so a caller can tell whether
		 * certificate checking was set explicitly.
		 */
		interface OpenInWebview {
			boolean a();

			boolean b();

			boolean c();

			void d(OpenInWebview openInWebview);

			Boolean e();

			List<String> getUrls();

			Boolean isEnabled();

			boolean isEnabledSet();

			boolean isCheckCert();

			boolean isCheckCertSet();
		}

		/**
		 * Every named getter has an isXSet partner. The newsletter checkbox getters return
		 * Strings, while the accept checkbox getters return booleans.
		 */
		interface LicenseAgreement {

			Boolean a();

			boolean b();

			boolean c();

			boolean d();

			Boolean e();

			String f();

			boolean g();

			boolean h();

			String i();

			boolean j();

			String k();

			boolean l();

			boolean m();

			String n();

			String o();

			String p();

			boolean q();

			Boolean r();

			void s(LicenseAgreement licenseAgreement);

			/**
			 * Returned as an unparsed String. Turning it into a date and handling its format is up
			 * to the caller.
			 */
			String getAgreementDate();

			boolean isAgreementDateSet();

			String getPrivacyPolicyUrl();

			boolean isPrivacyPolicyUrlSet();

			String getTermsOfUseUrl();

			boolean isTermsOfUseUrlSet();

			String getChangesHighLevelSummaryUrl();

			boolean isChangesHighLevelSummaryUrlSet();

			String getNewslettersCheckboxInitialDialog();

			boolean isNewslettersCheckboxInitialDialogSet();

			String getNewslettersCheckboxAgreementUpdatedDialog();

			boolean isNewslettersCheckboxAgreementUpdatedDialogSet();

			boolean isAcceptCheckboxInitialDialog();

			boolean isAcceptCheckboxInitialDialogSet();

			boolean isAcceptCheckboxAgreementUpdatedDialog();

			boolean isAcceptCheckboxAgreementUpdatedDialogSet();

			boolean isShowRelocationMessage();

			boolean isShowRelocationMessageSet();
		}

		/**
		 * getBundleSizeThreshold is a primitive int with an isXSet partner, and isEnabled is
		 * boxed. No unit is carried by the type, so the threshold must be compared in whatever
		 * unit the writer used.
		 */
		interface BigBundleSaveConfig {

			boolean a();

			void b(BigBundleSaveConfig bigBundleSaveConfig);

			Integer c();

			boolean d();

			Boolean isEnabled();

			boolean isEnabledSet();

			int getBundleSizeThreshold();

			boolean isBundleSizeThresholdSet();
		}

		/**
		 * Holds the list of theme data entries. Each entry has a name and separate dark and light
		 * variants, and each variant holds its own list of named images.
		 */
		interface UserThemes {

			/**
			 * Dark and Light are separate interfaces with identically shaped image entries, so
			 * shared handling has to be written against each type on its own.
			 */
			interface ThemesData {
				String getName();

				Dark a();

				Light b();

				interface Dark {

					List<ImagesDark> a();

					interface ImagesDark {

						String a();

						String b();

						String c();

						String d();

						String getName();
					}
				}

				interface Light {

					List<ImagesLight> a();

					interface ImagesLight {

						String a();

						String b();

						String c();

						String d();

						String getName();
					}
				}
			}

			boolean a();

			void b(UserThemes userThemes);

			List<ThemesData> c();

			boolean d();

			Boolean isEnabled();

			boolean isEnabledSet();
		}

		/**
		 * The highlight flags and the two highlight item Strings have isXSet partners. getTitle,
		 * getMessage, getImage, getSettingsItem and getButtonText have none. getSettingsItem and
		 * getHighlightSettingsItem are two separate String getters.
		 */
		interface Highlights {

			boolean a();

			boolean b();

			Boolean c();

			boolean d();

			String e();

			String f();

			void g(Highlights highlights);

			boolean h();

			Boolean i();

			Boolean j();

			boolean k();

			String getFeatureName();

			boolean isFeatureNameSet();

			boolean isHighlightSettingsButton();

			boolean isHighlightSettingsButtonSet();

			boolean isHighlightToolbarCounter();

			boolean isHighlightToolbarCounterSet();

			String getHighlightSettingsItem();

			boolean isHighlightSettingsItemSet();

			boolean isGoStraightToHighlightedItem();

			boolean isGoStraightToHighlightedItemSet();

			String getTitle();

			String getMessage();

			String getImage();

			String getSettingsItem();

			String getButtonText();
		}

		/**
		 * Same map getter names as MailsListPaymentPlates, namely isMapEnabled, getMapZoom and
		 * getMapUrl, but the two interfaces are unrelated types and are read separately.
		 */
		interface RedesignPaymentPlates {

			boolean a();

			Integer b();

			boolean c();

			Boolean d();

			boolean e();

			boolean f();

			String g();

			String h();

			boolean i();

			List<String> j();

			void k(RedesignPaymentPlates redesignPaymentPlates);

			boolean isMapEnabled();

			boolean isMapEnabledSet();

			int getMapZoom();

			boolean isMapZoomSet();

			String getMapUrl();

			boolean isMapUrlSet();

			String getPhotos();

			boolean isPhotosSet();
		}

		/**
		 * Both getters are primitive ints with isXSet partners. The percent and millisecond units
		 * appear only in the names. For example, a value of 50 for getBannerMinHeightPercent means
		 * half of the banner height.
		 */
		interface AdsTrackingConfig {

			Integer a();

			Integer b();

			boolean c();

			void d(AdsTrackingConfig adsTrackingConfig);

			boolean e();

			int getBannerMinHeightPercent();

			boolean isBannerMinHeightPercentSet();

			int getBannerShownMilliseconds();

			boolean isBannerShownMillisecondsSet();
		}

		/**
		 * Ad settings with two nested groups, ConsentManager and Design, each reachable through
		 * its own getter and isXSet partner.
		 */
		interface AdConfig {

			String a();

			ConsentManager b();

			Boolean c();

			Integer d();

			Boolean e();

			boolean f();

			boolean g();

			boolean h();

			void i(AdConfig adConfig);

			boolean j();

			boolean k();

			Boolean l();

			Boolean m();

			boolean n();

			Boolean o();

			String p();

			Integer q();

			boolean r();

			boolean s();

			boolean t();

			Design u();

			boolean v();

			boolean w();

			interface Design {

				boolean a();

				Boolean b();

				Boolean c();

				Boolean d();

				boolean e();

				boolean f();

				boolean g();

				void h(Design design);

				Boolean i();

				boolean j();

				Boolean k();

				Integer l();

				boolean m();

				boolean n();

				Boolean o();

				boolean isNewAdStyle();

				boolean isNewAdStyleSet();

				boolean isShowClose();

				boolean isShowCloseSet();

				boolean isSquareIcon();

				boolean isSquareIconSet();

				boolean isColoredBackground();

				boolean isColoredBackgroundSet();

				boolean isAdsIconBackgroundEnabled();

				boolean isAdsIconBackgroundEnabledSet();

				boolean isButtonForMtMultiformatEnabled();

				boolean isButtonForMtMultiformatEnabledSet();

				/**
				 * Unit-less int paired with isShowDisclaimerDurationSet. The caller decides how to
				 * scale it.
				 */
				int getShowDisclaimerDuration();

				boolean isShowDisclaimerDurationSet();
			}

			/**
			 * Every named getter has an isXSet partner except getConsentsStrings, so a missing
			 * list and an empty list look the same to the caller.
			 */
			interface ConsentManager {

				Boolean a();

				boolean b();

				boolean c();

				boolean d();

				String e();

				boolean f();

				List<String> g();

				Boolean h();

				void i(ConsentManager consentManager);

				String j();

				boolean k();

				boolean l();

				Integer m();

				int getSdkId();

				boolean isSdkIdSet();

				String getServerDomain();

				boolean isServerDomainSet();

				String getShowStrategy();

				boolean isShowStrategySet();

				boolean isForceLoadAd();

				boolean isForceLoadAdSet();

				boolean isForceCmpServerUpdate();

				boolean isForceCmpServerUpdateSet();
				List<String> getConsentsStrings();

			}

			ConsentManager getConsentManager();

			boolean isConsentManagerSet();

			Design getDesign();

			boolean isDesignSet();

			String getMtCacheClearStrategy();

			boolean isMtCacheClearStrategySet();

			boolean isMtHandleDataEnabled();

			boolean isMtHandleDataEnabledSet();

			/**
			 * getPreloadCacheDuration and getTtlOverride are primitive ints with isXSet partners.
			 * Check the Set method before treating a 0 as meaningful, because an unset primitive
			 * still returns some number.
			 */
			int getPreloadCacheDuration();

			boolean isPreloadCacheDurationSet();

			int getTtlOverride();

			boolean isTtlOverrideSet();

			boolean isMobileAdsInitializationEnabled();

			boolean isMobileAdsInitializationEnabledSet();

			boolean isEnabledInFilteredFolder();

			boolean isEnabledInFilteredFolderSet();

			String getScheme();

			boolean isSchemeSet();

			boolean isNewModule();

			boolean isNewModuleSet();

			boolean isApplovinInitOnStart();

			boolean isApplovinInitOnStartSet();
		}

		/**
		 * Each named search flag is a primitive boolean with an isXSet partner declared right
		 * after it.
		 */
		interface Search {

			Boolean a();

			Boolean b();

			Boolean c();

			Boolean d();

			Boolean e();

			Boolean f();

			void g(Search search);

			List<String> h();

			boolean i();

			boolean j();

			boolean k();

			boolean l();

			boolean m();

			boolean n();

			boolean o();

			boolean isRequestAnalyticsEnabled();

			boolean isRequestAnalyticsEnabledSet();

			boolean isSitesSearchEnabled();

			boolean isSitesSearchEnabledSet();

			boolean isMailOfflineSearchEnabled();

			boolean isMailOfflineSearchEnabledSet();

			boolean isForceOldMailSearch();

			boolean isForceOldMailSearchSet();

			boolean isUseNewSearchIcon();

			boolean isUseNewSearchIconSet();

			boolean isNewMailsSearchEnabled();

			boolean isNewMailsSearchEnabledSet();
		}

		/**
		 * getDefaultState returns a String, not a boolean, and sits beside the two boolean flags,
		 * each of which has an isXSet partner.
		 */
		interface DarkTheme {

			Boolean a();

			boolean b();

			void c(DarkTheme theme);

			boolean d();

			String e();

			Boolean f();

			boolean g();

			boolean isDarkThemeEnabled();

			boolean isAutoEnabled();
			boolean isDarkThemeEnabledSet();

			boolean isAutoEnabledSet();

			String getDefaultState();

			boolean isDefaultStateSet();
		}

		/**
		 * The proxy address comes as three separate Strings: scheme, host and path. Of these, only
		 * getProxyHost has an isXSet partner. isProxyEnabled, getAllowedSenders and getVersion
		 * have no partners either.
		 */
		interface AmpConfig {

			boolean a();

			Integer b();

			String c();

			String d();

			Boolean e();

			boolean f();

			boolean g();

			String getProxyHost();

			boolean h();

			boolean i();

			Boolean isEnabled();

			boolean j();

			boolean k();

			void l(AmpConfig ampConfig);

			String m();

			boolean isEnabledSet();

			String getIframeSrc();

			boolean isIframeSrcSet();

			String getCdnHost();

			boolean isCdnHostSet();

			boolean isProxyHostSet();

			boolean isDebug();

			boolean isDebugSet();

			/**
			 * Primitive int paired with isTimeoutSet. No unit is given in the type.
			 */
			int getTimeout();

			boolean isTimeoutSet();

			String getViewerLogTag();

			boolean isViewerLogTagSet();

			boolean isProxyEnabled();

			String getProxyScheme();

			String getProxyPath();

			List<String> getAllowedSenders();

			String getVersion();
		}

		/**
		 * getOauthButton and getOAuthButtonConfig on Config both return this type. isShowMail has
		 * no isXSet partner, while the other two named flags do.
		 */
		interface OAuthButtonConfig {

			Boolean a();

			boolean b();

			Boolean c();

			boolean d();

			void e(OAuthButtonConfig oauthButtonConfig);

			boolean isShowEmail();

			boolean isShowEmailSet();

			boolean isShowUserInfoMultipleAccounts();

			boolean isShowUserInfoMultipleAccountsSet();

			boolean isShowMail();

			/** Multiple accounts are hidden unless their user info is to be shown. */
			default boolean isHideMultipleAccs() {
				// Reads only isShowUserInfoMultipleAccounts and negates it. isShowEmail,
				// isShowMail and isShowUserInfoMultipleAccountsSet play no part. So an
				// implementation that returns false for an unset value makes this return true, and
				// multiple accounts count as hidden.
				return !isShowUserInfoMultipleAccounts();
			}
		}

		/**
		 * getLastSeenUpdateTtl is a primitive long with an isXSet partner. The other named flags
		 * are primitive booleans with partners, except isEnabled, which is boxed.
		 */
		interface LastSeen {

			boolean a();

			void b(LastSeen lastSeen);

			boolean c();

			boolean d();

			Boolean e();

			Long f();

			boolean g();

			Boolean h();

			Boolean isEnabled();

			boolean isEnabledSet();

			boolean isInAddressBookEnabled();

			boolean isInAddressBookEnabledSet();

			boolean isInContactInfoEnabled();

			boolean isInContactInfoEnabledSet();

			long getLastSeenUpdateTtl();

			boolean isLastSeenUpdateTtlSet();
		}

		/**
		 * Four primitive flags, each paired with an isXSet method declared right after it.
		 */
		interface EmailToMyselfSuggestions {

			boolean a();

			boolean b();

			Boolean c();

			Boolean d();

			Boolean e();

			Boolean f();

			boolean g();

			void h(EmailToMyselfSuggestions settings);

			boolean i();

			boolean isDropDownListEnabled();

			boolean isDropDownListEnabledSet();

			boolean isAddressBookEnabled();

			boolean isAddressBookEnabledSet();

			boolean isForceShowingEmailInDropDown();

			boolean isForceShowingEmailInDropDownSet();

			boolean isShowingEmailInAddressBook();

			boolean isShowingEmailInAddressBookSet();
		}

		interface MailsListAttachesPreview {

			List<Long> a();

			String b();

			boolean c();

			void d(MailsListAttachesPreview mailsListAttachesPreview);

			boolean e();

			/**
			 * Returns the folder setting as a String, not as folder identifiers, so any parsing
			 * into identifiers happens in the caller.
			 */
			String getEnabledInFolder();

			boolean isEnabledInFolderSet();
		}

		/**
		 * The first six named getters have isXSet partners. getActionType, getRepliesCount,
		 * getMaxLength, getMinLength and getTimeout have none. getRetryDelay is an int while
		 * getSendDelay and getTimeout are longs, so avoid mixing them without widening.
		 */
		interface NotificationSmartReplies {

			boolean a();

			String b();

			Integer c();

			boolean d();

			boolean e();

			Boolean f();

			boolean g();

			Long h();

			boolean i();

			Boolean isEnabled();

			void j(NotificationSmartReplies notificationSmartReplies);

			Integer k();

			boolean l();

			boolean isEnabledSet();

			boolean isMarkReadEnabled();

			boolean isMarkReadEnabledSet();

			String getActionOnSelect();

			boolean isActionOnSelectSet();

			int getRetriesAmountLimit();

			boolean isRetriesAmountLimitSet();

			int getRetryDelay();

			boolean isRetryDelaySet();

			long getSendDelay();

			boolean isSendDelaySet();
			String getActionType();

			int getRepliesCount();

			/**
			 * Nothing here requires getMinLength to be at or below getMaxLength. For example, a
			 * minimum of 10 with a maximum of 5 would pass through unchanged, so a caller
			 * comparing a length against both gets no help from the interface.
			 */
			int getMaxLength();

			int getMinLength();

			long getTimeout();

		}

		/**
		 * All three named periods are primitive longs with isXSet partners. Their units appear
		 * only in how callers use them.
		 */
		interface TimeSpent {

			Long a();

			Long b();

			boolean c();

			Long d();

			void e(TimeSpent timeSpent);

			boolean f();

			boolean g();

			long getTimerPeriod();

			boolean isTimerPeriodSet();

			long getSkipSessionPeriod();

			boolean isSkipSessionPeriodSet();

			long getLaunchTimeout();

			boolean isLaunchTimeoutSet();
		}

		/**
		 * Subject limits are primitive ints with isXSet partners. A limit of 0 is still a returned
		 * number, so the Set method is what tells an explicit 0 apart from an unset value.
		 */
		interface ToMyselfMetaThreadConfig {

			boolean a();

			void b(ToMyselfMetaThreadConfig toMyselfMetaThreadConfig);

			Boolean c();

			Integer d();

			boolean e();

			boolean f();

			Integer g();

			boolean isEnabledInSettings();

			boolean isEnabledInSettingsSet();

			int getSubjectLimitInSymbols();

			boolean isSubjectLimitInSymbolsSet();

			int getSubjectsMaxLines();

			boolean isSubjectsMaxLinesSet();
		}

		/**
		 * getDefaultDelay is an int with a partner. getCustomFolders maps Strings to Strings, so
		 * both folder keys and per-folder delays must be parsed by the caller, and an entry that
		 * fails to parse has no fallback in this interface.
		 */
		interface MailsListPrefetcherDelay {

			Integer a();

			boolean b();

			Map<String, String> c();

			void d(MailsListPrefetcherDelay mailsListPrefetcherDelay);

			boolean e();

			int getDefaultDelay();

			boolean isDefaultDelaySet();

			boolean isCustomFoldersSet();

			Map<String, String> getCustomFolders();
		}

		/**
		 * Unlike most groups here, isEnabled is a primitive boolean with no Set partner. getDelay
		 * is boxed and paired with isDelaySet, so test isDelaySet or check for null before
		 * unboxing it.
		 */
		interface ScheduleSendConfig {
			String a();

			Integer b();

			Boolean c();

			void d(ScheduleSendConfig scheduleSendConfig);

			boolean e();

			boolean f();

			boolean g();

			boolean isEnabled();

			String getDefaultTab();

			Integer getDelay();
			boolean isScheduleSend();

			boolean isScheduleSendSet();

			boolean isDefaultTabSet();

			boolean isDelaySet();
		}

		/**
		 * isEnabled is a primitive boolean with no Set partner. The category and view type lists
		 * have no partners either, and only isAllowFilterCreation is paired.
		 */
		interface ChangeCategoryConfig {

			List<String> a();

			Boolean b();

			List<String> c();

			void d(ChangeCategoryConfig changeCategoryConfig);

			boolean e();

			boolean f();

			List<String> g();

			boolean h();

			boolean i();

			boolean isAllowFilterCreation();

			boolean isAllowFilterCreationSet();

			List<String> getCategories();

			boolean isEnabled();

			List<String> getViewTypes();

			List<String> getAdditionalViewTypes();
		}

		/**
		 * Only a nullable isEnabled and its Set partner. Config pairs getOrderStatus with
		 * isOrderStatusSet.
		 */
		interface OrderStatus {

			boolean a();

			void b(OrderStatus orderStatus);

			Boolean isEnabled();

			boolean isEnabledSet();
		}

		/**
		 * getDarkModeSettings and getDarkosha both return Darkosha, and only getDarkosha has an
		 * isXSet partner. getInnerDomains maps each key to a list of domains.
		 */
		interface WebviewConfig {

			Boolean a();

			boolean b();

			Boolean c();

			Map<String, List<String>> d();

			Boolean e();

			boolean f();

			Boolean g();

			boolean h();

			boolean i();

			boolean j();

			Darkosha k();

			boolean l();

			boolean m();

			void n(WebviewConfig webviewConfig);

			boolean o();

			boolean p();

			List<String> q();

			Boolean r();

			WebviewEvent s();

			/**
			 * getDarkModeAsync returns a String, while isDarkModeSneaky and isDarkModeMediaQuery
			 * are booleans. Each of the three has an isXSet partner.
			 */
			interface Darkosha {

				Boolean a();

				boolean b();

				void c(Darkosha darkosha);

				boolean d();

				String e();

				boolean f();

				Boolean g();

				String getDarkModeAsync();

				boolean isDarkModeSneaky();
				boolean isDarkModeAsyncSet();

				boolean isDarkModeSneakySet();

				boolean isDarkModeMediaQuery();

				boolean isDarkModeMediaQuerySet();
			}

			interface WebviewEvent {

				List<String> a();

				void b(WebviewEvent webviewEvent);

				String c();

				Boolean d();

				boolean e();

				boolean f();

				boolean g();

				boolean isLoggingEnabled();

				boolean isLoggingEnabledSet();

				/**
				 * Returned as a raw String paired with isAnalyticsRegexSet. Any compile error
				 * appears only when a caller turns it into a pattern.
				 */
				String getAnalyticsRegex();

				boolean isAnalyticsRegexSet();
			}

			boolean isDisableServiceWorker();

			Darkosha getDarkModeSettings();
			WebviewEvent getWebviewEvent();

			boolean isWebviewEventSet();

			boolean isTrustedUrlsLoadingViewEnabled();

			boolean isTrustedUrlsLoadingViewEnabledSet();

			boolean isThirdPartyCookiesEnabled();

			boolean isThirdPartyCookiesEnabledSet();

			boolean isWebviewDomStorageEnabled();

			boolean isWebviewDomStorageEnabledSet();

			boolean isDisableServiceWorkerSet();

			boolean isInnerDomainsSet();

			Map<String, List<String>> getInnerDomains();

			Darkosha getDarkosha();

			boolean isDarkoshaSet();

			boolean isDarkThemeEnabled();

			boolean isDarkThemeEnabledSet();
		}

		/**
		 * getDefaultAction returns the action as a String with an isXSet partner. A caller mapping
		 * it to a known action needs its own handling for unknown values.
		 */
		interface QuickActionSwipeRight {

			boolean a();

			Boolean b();

			void c(QuickActionSwipeRight settings);

			boolean d();

			String e();

			Boolean f();

			boolean g();

			boolean h();

			Boolean isEnabled();

			boolean isEnabledSet();

			boolean isVibrate();

			boolean isVibrateSet();

			String getDefaultAction();

			boolean isDefaultActionSet();

			boolean isEnabledForCustomArchiveFolders();

			boolean isEnabledForCustomArchiveFoldersSet();
		}

		interface FullscreenMenuItemPromos {

			String a();

			String b();

			String c();

			Integer d();

			String e();

			Integer f();
		}

		/**
		 * Each sticker entry exposes only an image URL String. The pack name and icon URL sit on
		 * the pack itself.
		 */
		interface StickerPack {

			interface StickerEntry {

				String getImageUrl();
			}

			String a();

			List<StickerEntry> b();

			String getName();

			List<StickerEntry> getStickers();

			String getIconUrl();
		}

		/**
		 * The day counters are primitive longs and getAppStartsBeforeShowRate is an int, each with
		 * an isXSet partner. isEnabled is boxed.
		 */
		interface InAppReview {

			boolean a();

			void b(InAppReview inAppReview);

			boolean c();

			Long d();

			Integer e();

			boolean f();

			boolean g();

			Long h();

			Long i();

			Boolean isEnabled();

			boolean j();

			boolean isEnabledSet();

			long getDaysFlowSuccess();

			boolean isDaysFlowSuccessSet();

			long getDaysRequestFailed();

			boolean isDaysRequestFailedSet();

			long getDaysRequestSuccessFlowFailed();

			boolean isDaysRequestSuccessFlowFailedSet();

			int getAppStartsBeforeShowRate();

			boolean isAppStartsBeforeShowRateSet();
		}

		/**
		 * getPromoType is a String and isAntivirusItemEnabled a boolean, each with an isXSet
		 * partner.
		 */
		interface KasperskyConfig {
			boolean a();

			void b(KasperskyConfig kasperskyConfig);

			Boolean c();

			boolean d();

			String e();

			String getPromoType();

			boolean isPromoTypeSet();

			boolean isAntivirusItemEnabled();

			boolean isAntivirusItemEnabledSet();
		}

		/**
		 * Every named getter returns a String with no isXSet partner. The pattern stays uncompiled
		 * until a caller compiles it.
		 */
		interface MailAppDeepLink {

			String a();

			String b();

			Map<String, String> c();

			String d();

			String getPattern();

			String getIntentAction();

			String getComponent();

			String getRulesName();
		}

		/**
		 * Groups two nested settings, BimiConfig and OfficialConfig. Each is reachable through a
		 * named getter with an isXSet partner, next to a nullable isEnabled.
		 */
		interface TrustedMailConfig {
			interface BimiConfig {
				boolean a();

				Boolean b();

				boolean c();

				Boolean d();

				boolean e();

				void f(BimiConfig bimiConfig);

				Boolean g();

				boolean isEnabledOnList();

				boolean isEnabledOnListSet();

				boolean isEnabledOnReadMail();

				boolean isEnabledOnReadMailSet();

				boolean isHighlightBimiImportantMsg();

				boolean isHighlightBimiImportantMsgSet();
			}

			/**
			 * Six primitive flags, each paired with an isXSet method declared right after it.
			 */
			interface OfficialConfig {

				boolean a();

				Boolean b();

				boolean c();

				Boolean d();

				Boolean e();

				Boolean f();

				void g(OfficialConfig official);

				boolean h();

				boolean i();

				boolean j();

				Boolean k();

				Boolean l();

				boolean m();

				boolean isEnabledOnList();

				boolean isEnabledOnListSet();

				boolean isEnabledOnReadMail();

				boolean isEnabledOnReadMailSet();

				boolean isHighlightOfficial();

				boolean isHighlightOfficialSet();

				boolean isHighlightOfficialNewsletter();

				boolean isHighlightOfficialNewsletterSet();

				boolean isEnabledOfficialMetathread();

				boolean isEnabledOfficialMetathreadSet();

				boolean isShowSignInMetathread();

				boolean isShowSignInMetathreadSet();
			}

			boolean a();

			boolean b();

			BimiConfig c();

			boolean d();

			void e(TrustedMailConfig trustedMailConfig);

			OfficialConfig f();

			Boolean isEnabled();

			boolean isEnabledSet();

			BimiConfig getBimi();

			boolean isBimiSet();

			OfficialConfig getOfficial();

			boolean isOfficialSet();
		}

		/**
		 * isEnabled is a primitive boolean with no Set partner, and getKarmaThreshold has none
		 * either. getPeriod and getRecognizableDeleteActionsAmount are paired.
		 */
		interface SenderKarmaSettings {
			boolean a();

			Integer b();

			boolean c();

			Integer d();

			void e(SenderKarmaSettings settings);

			int getPeriod();

			boolean isPeriodSet();

			int getRecognizableDeleteActionsAmount();

			boolean isRecognizableDeleteActionsAmountSet();
			boolean isEnabled();

			int getKarmaThreshold();

		}

		/**
		 * Promo settings with two parallel rule hierarchies: CommonRulesBase for shared rules and
		 * PromoPlate.RulesBase for per-plate rules. Each has six rule kinds and its own Visitor.
		 */
		interface Promo {

			interface CommonRulesBase {

				<T> T h(Visitor<T> visitor);

				/**
				 * Declares six methods, each taking one of the six CommonRules subtypes and
				 * returning T. Adding a seventh rule kind means adding a method here, and every
				 * implementation of this Visitor must then change to compile.
				 */
				interface Visitor<T> {

					T a(CommonRulesExpression expression);

					T b(CommonRulesCondition condition);

					T c(CommonRulesCounter counter);

					T d(CommonRulesHelper helper);

					T e(CommonRulesCalendarRange calendarRange);

					T f(CommonRulesDaySequence daySequence);
				}
			}

			interface CommonRulesCounter extends CommonRulesBase {

				String d();

				/**
				 * getMin and getMax are boxed and can be null. Nothing orders them, so a counter
				 * with only one bound set is possible.
				 */
				Integer getMin();

				Integer getMax();

				String b();
			}

			interface CommonRulesCondition extends CommonRulesBase {

				List<CommonRulesConditions> i();

				interface CommonRulesConditions {

					String a();

					String b();

					String getValue();
				}
			}

			interface CommonRulesHelper extends CommonRulesBase {

				Integer getIndex();

				Integer e();

				Integer c();
			}

			interface CommonRulesExpression extends CommonRulesBase {

				String getValue();
			}

			interface CommonRulesCalendarRange extends CommonRulesBase {

				String a();

				String f();
			}

			interface CommonRulesDaySequence extends CommonRulesBase {

				Integer a();

				Integer g();

				List<Integer> j();
			}

			List<CommonRulesBase> a();

			boolean b();

			void c(Promo promo);

			boolean d();

			List<PromoPlate> e();

			interface PromoPlate {

				String getType();

				String getId();

				String getImage();

				String getHeader();

				String getText();

				PrimaryPlateButton g();

				CloseButton getCloseButton();

				SecondaryPlateButton i();

				List<RulesBase> j();

				List<Statistics> getStatistics();

				String b();

				String h();

				String c();

				String e();

				String d();

				String f();

				interface RulesCounter extends RulesBase {

					String d();

					Integer getMin();

					Integer getMax();

					String b();
				}

				interface RulesCondition extends RulesBase {

					List<RulesConditions> h();

					interface RulesConditions {

						String a();

						String b();

						String getValue();
					}
				}

				interface RulesHelper extends RulesBase {

					Integer getIndex();

					Integer e();

					Integer c();
				}

				interface RulesExpression extends RulesBase {

					String getValue();
				}

				interface RulesCalendarRange extends RulesBase {

					String a();

					String f();
				}

				interface RulesDaySequence extends RulesBase {

					Integer a();

					Integer g();

					List<Integer> i();
				}

				/**
				 * Covers the same six rule kinds as CommonRulesBase, but its Visitor lists them in
				 * a different order. The same method name therefore takes a different rule type in
				 * the two visitors, so code copied between them must be matched by parameter type.
				 */
				interface RulesBase {

					<T> T j(Visitor<T> visitor);

					interface Visitor<T> {

						T a(RulesExpression expression);

						T b(RulesCalendarRange calendarRange);

						T c(RulesCounter counter);

						T d(RulesCondition condition);

						T e(RulesDaySequence daySequence);

						T f(RulesHelper helper);
					}
				}

				/**
				 * Primary, Secondary and Close buttons each wrap a payload that exposes a link and
				 * an intent. Close has no getTitle or getColor.
				 */
				interface PrimaryPlateButton {

					PrimaryPayload a();

					String getTitle();

					String getColor();

					interface PrimaryPayload {

						PrimaryPlateButtonIntent a();

						PrimaryPlateButtonLink b();

						String getAction();

						interface PrimaryPlateButtonLink {

							Boolean a();

							String getUrl();
						}

						interface PrimaryPlateButtonIntent {

							String getAction();

							String getPackageName();

							String getMimeType();

							List<Map<String, String>> c();

							String getUri();

							String a();

							String b();
						}
					}
				}

				interface SecondaryPlateButton {

					SecondaryPayload a();

					String getTitle();

					String getColor();

					interface SecondaryPayload {

						SecondaryPlateButtonIntent a();

						SecondaryPlateButtonLink b();

						String getAction();

						interface SecondaryPlateButtonLink {

							Boolean a();

							String getUrl();
						}

						interface SecondaryPlateButtonIntent {

							String getAction();

							String getPackageName();

							String getMimeType();

							List<Map<String, String>> c();

							String getUri();

							String a();

							String b();
						}
					}
				}

				interface CloseButton {

					ClosePayload a();

					interface ClosePayload {

						ClosePlateButtonLink a();

						ClosePlateButtonIntent b();

						String getAction();

						interface ClosePlateButtonLink {

							Boolean a();

							String getUrl();
						}

						interface ClosePlateButtonIntent {

							String getAction();

							String getPackageName();

							String getMimeType();

							List<Map<String, String>> c();

							String getUri();

							String a();

							String b();
						}
					}
				}

				/**
				 * A type and a URL, both Strings. Nothing here checks that the URL is well formed.
				 */
				interface Statistics {

					String getType();

					String getUrl();
				}
			}
		}

		/**
		 * getNewLoginsSuppressOauth and getExistingLoginsSuppressOauth return Strings rather than
		 * booleans. Nested AccountManager, Smartlock and TwoStepAuth groups each have a getter and
		 * an isXSet partner.
		 */
		interface AuthFlow {
			boolean isOauthEnabled();

			boolean b();

			Boolean c();

			void a(AuthFlow authFlow);

			boolean d();

			boolean e();

			boolean f();

			String g();

			boolean h();

			boolean i();

			boolean j();

			Boolean k();

			String l();

			boolean m();

			String n();

			boolean o();

			boolean p();

			Boolean q();

			boolean r();

			Boolean s();

			Smartlock t();

			TwoStepAuth Q();

			AccountManager getAccountManager();

			Boolean T();

			/**
			 * isEnable, spelled without a d, is paired with isEnableSet. Callers looking for
			 * isEnabled will not find it here or on Smartlock.
			 */
			interface AccountManager {
				boolean a();

				Boolean b();

				boolean c();

				List<String> d();

				void e(AccountManager acountManager);

				List<String> f();

				boolean g();

				boolean isEnable();

				boolean isEnableSet();
			}

			interface Smartlock {

				boolean a();

				Boolean b();

				void c(Smartlock smartlock);

				boolean isEnable();

				boolean isEnableSet();
			}

			/**
			 * getEnterBtnPosition and getImmediateCodeAuthUrl return Strings. Every named getter
			 * has an isXSet partner.
			 */
			interface TwoStepAuth {

				boolean a();

				boolean b();

				boolean c();

				Boolean d();

				boolean e();

				Boolean f();

				boolean g();

				boolean h();

				Boolean i();

				Boolean isEnabled();

				void j(TwoStepAuth twoStepAuth);

				String k();

				String l();

				Boolean m();

				boolean n();

				boolean isSkipDomainChooser();

				boolean isSkipDomainChooserSet();

				boolean isEnabledSet();

				String getEnterBtnPosition();

				boolean isEnterBtnPositionSet();

				boolean isImmediateCodeAuthEnabled();

				boolean isImmediateCodeAuthEnabledSet();

				boolean isCodeAuthEnabled();

				boolean isCodeAuthEnabledSet();

				String getImmediateCodeAuthUrl();

				boolean isImmediateCodeAuthUrlSet();

				boolean isUseProviderInfo();

				boolean isUseProviderInfoSet();
			}

			/**
			 * Paired with isMultiAccountEnabledSet, which is declared near the end of AuthFlow.
			 */
			boolean isMultiAccountEnabled();
			TwoStepAuth getTwoStepAuth();

			boolean isTwoStepAuthSet();

			boolean isEmailServicesLocaleIndependentEnabled();

			boolean isEmailServicesLocaleIndependentEnabledSet();

			boolean isCodeAuthEnabled();

			boolean isCodeAuthEnabledSet();

			String getCodeAuthUrl();

			boolean isCodeAuthUrlSet();

			boolean isOauthEnabledSet();

			boolean isRefreshTokenUpdateAllowed();

			boolean isRefreshTokenUpdateAllowedSet();

			String getNewLoginsSuppressOauth();

			boolean isNewLoginsSuppressOauthSet();

			String getExistingLoginsSuppressOauth();

			boolean isExistingLoginsSuppressOauthSet();

			boolean isMultiAccountEnabledSet();

			Smartlock getSmartlock();

			boolean isSmartlockSet();

			boolean isAccountManagerSet();
		}

		/**
		 * getDaysDelayIfNotEnabledPush is a primitive int in days with an isXSet partner.
		 */
		interface PushPromoConfig {

			boolean a();

			Boolean b();

			boolean c();

			void d(PushPromoConfig pushPromoConfig);

			Integer e();

			boolean isPlateEnabled();

			boolean isPlateEnabledSet();

			int getDaysDelayIfNotEnabledPush();

			boolean isDaysDelayIfNotEnabledPushSet();
		}

		interface CategoryFeedbackConfig {

			boolean a();

			Boolean b();

			boolean c();

			boolean d();

			List<Integer> e();

			void f(CategoryFeedbackConfig categoryFeedbackConfig);

			Boolean g();

			boolean isPlateEnabled();

			boolean isPlateEnabledSet();

			boolean isShowOnePerDay();

			boolean isShowOnePerDaySet();
		}

		/**
		 * getPlateTextVariant selects text by String. The two highlight and plate flags are
		 * booleans, and all three named getters have isXSet partners.
		 */
		interface PhishingConfig {

			boolean a();

			Boolean b();

			String c();

			void d(PhishingConfig phishingConfig);

			Boolean e();

			boolean f();

			boolean g();

			boolean isPlateEnabled();

			boolean isHighlightEmailEnabled();
			boolean isPlateEnabledSet();

			String getPlateTextVariant();

			boolean isPlateTextVariantSet();

			boolean isHighlightEmailEnabledSet();
		}

		/**
		 * getVkconnectHost and getVkconnectScopes return single Strings. Scopes held in that
		 * String must be split by the caller. Every named getter has an isXSet partner.
		 */
		interface SocialLogin {

			boolean a();

			Boolean b();

			boolean c();

			Boolean d();

			boolean e();

			String f();

			boolean g();

			Boolean h();

			boolean i();

			boolean j();

			Boolean k();

			Boolean l();

			void m(SocialLogin socialLogin);

			Boolean n();

			String o();

			Boolean p();

			boolean q();

			boolean r();

			boolean s();

			Boolean t();

			List<String> u();

			boolean v();

			boolean w();

			/**
			 * Paired with isSuperAppKitEnabledSet, which is declared further down in this
			 * interface.
			 */
			boolean isSuperAppKitEnabled();
			String getVkconnectHost();

			boolean isVkconnectHostSet();

			boolean isVkconnectSignupEnabled();

			boolean isVkconnectSignupEnabledSet();

			boolean isVkconnectLoginEnabled();

			boolean isVkconnectLoginEnabledSet();

			boolean isTwoFaBindEnabled();

			boolean isTwoFaBindEnabledSet();

			boolean isSuperAppKitEnabledSet();

			String getVkconnectScopes();

			boolean isVkconnectScopesSet();

			boolean isOnetapEnabled();

			boolean isOnetapEnabledSet();

			boolean isForceVkRegEnabled();

			boolean isForceVkRegEnabledSet();

			boolean isVkRegWithOnlyEmail();

			boolean isVkRegWithOnlyEmailSet();

			boolean isVkRegWithFullData();

			boolean isVkRegWithFullDataSet();
		}

		/**
		 * Two primitive flags for login and registration, each with an isXSet partner.
		 */
		interface EsiaConfig {

			Boolean a();

			boolean b();

			void c(EsiaConfig esiaConfig);

			Boolean d();

			boolean e();

			boolean isEnabledLogin();

			boolean isEnabledLoginSet();

			boolean isEnabledRegistration();

			boolean isEnabledRegistrationSet();
		}

		/**
		 * getPeriod is a primitive int with an isXSet partner, and isEnabled is boxed.
		 */
		interface NpcPromo {

			boolean a();

			Integer b();

			boolean c();

			List<Integer> d();

			void e(NpcPromo npcPromo);

			boolean f();

			Boolean isEnabled();

			boolean isEnabledSet();

			int getPeriod();

			boolean isPeriodSet();
		}

		/**
		 * getPushProjectId is a String with an isXSet partner, beside two primitive flags that are
		 * also paired.
		 */
		interface RustoreSdk {

			boolean a();

			Boolean b();

			boolean c();

			String d();

			Boolean e();

			void f(RustoreSdk rustoreSdk);

			boolean g();

			boolean isInitPushSdk();

			boolean isInitPushSdkSet();

			String getPushProjectId();

			boolean isPushProjectIdSet();

			boolean isPushAnalyticsEnabled();

			boolean isPushAnalyticsEnabledSet();
		}

		/**
		 * getPeriod and getAppRunsBeforeStart are primitive ints. Every named getter has an isXSet
		 * partner, and isEnabled is boxed.
		 */
		interface MultiaccPromo {

			boolean a();

			Integer b();

			boolean c();

			Integer d();

			boolean e();

			Boolean f();

			boolean g();

			void h(MultiaccPromo multiaccPromo);

			Boolean i();

			Boolean isEnabled();

			boolean j();

			boolean isEnabledSet();

			boolean isEmailPromoEnabled();

			boolean isEmailPromoEnabledSet();

			int getPeriod();

			boolean isPeriodSet();

			int getAppRunsBeforeStart();

			boolean isAppRunsBeforeStartSet();

			boolean isForceShow();

			boolean isForceShowSet();
		}

		/**
		 * Two int size thresholds with isXSet partners. No unit is carried by the type.
		 */
		interface TechStats {

			boolean a();

			Integer b();

			Integer c();

			List<String> d();

			boolean e();

			void f(TechStats techStats);

			boolean g();

			int getActivityBundleConsiderableSize();

			boolean isActivityBundleConsiderableSizeSet();

			int getFragmentBundleConsiderableSize();

			boolean isFragmentBundleConsiderableSizeSet();
		}

		/**
		 * The Set partner for getData is named getDataSet and returns boolean, breaking the isXSet
		 * pattern. getCaches has no partner.
		 */
		interface AdditionalAppSizeTracking {

			boolean a();

			List<String> b();

			void c(AdditionalAppSizeTracking additionalAppSizeTracking);

			List<String> getData();

			boolean getDataSet();

			List<String> getCaches();
		}

		/**
		 * Each rule carries a name, a target URL and a list of conditions. Each condition exposes
		 * variable, clause and value Strings that the caller must interpret.
		 */
		interface LinksReplacementRule {

			interface LinksReplacementRuleConditions {

				String a();

				String b();

				String getValue();

				String getVariable();

				String getClause();
			}

			List<LinksReplacementRuleConditions> a();

			List<LinksReplacementRuleConditions> getConditions();

			Map<String, String> b();

			String getName();

			String getUrl();
		}

		/**
		 * getUrlValidationPattern is a raw pattern String and getQueryParams a String-to-String
		 * map. None of the named getters has a Set partner.
		 */
		interface AppendingQueryParamsRule {

			String a();

			String b();

			List<String> c();

			Map<String, String> d();

			String getName();


			List<String> getRequiredAttributes();

			String getUrlValidationPattern();

			String getTargetUrlLocation();

			Map<String, String> getQueryParams();
		}

		/**
		 * Pairs a named build description with a list of named patterns. Nothing here says how the
		 * two are matched.
		 */
		interface DistributorAnchores {

			interface DistributorVariables {

				String getName();

				String getPattern();
			}

			/**
			 * Every named getter returns a String, getTime included, so comparing build times
			 * means parsing first.
			 */
			interface BuildInfo {

				String getModel();

				String a();

				String b();

				String c();

				String d();

				String e();

				String f();

				String g();

				String getDevice();

				String h();

				String i();

				String getBoard();

				String getBootloader();

				String getBrand();

				String getFingerprint();

				String getHardware();

				String getManufacturer();

				String getProduct();

				String getTags();

				String getTime();
			}

			List<DistributorVariables> a();

			BuildInfo b();

			String getName();

			BuildInfo getBuildInfo();

			List<DistributorVariables> getVariables();
		}

		/**
		 * getVideoPriority returns a String and getP2pRingingTimeout an int. All named getters
		 * except isP2pEnabled and isP2pOutgoingEnabled have partners declared right after them,
		 * and those two have partners further down.
		 */
		interface Calls {

			boolean a();

			String b();

			boolean c();

			void d(Calls calls);

			boolean e();

			boolean f();

			Boolean g();

			Boolean h();

			Boolean i();

			Boolean j();

			boolean k();

			boolean l();

			boolean m();

			boolean n();

			List<String> o();

			Boolean p();

			Boolean q();

			Boolean r();

			boolean s();

			Boolean t();

			boolean u();

			Integer v();

			Boolean w();

			boolean x();

			boolean y();

			boolean isPopupEnabled();

			boolean isAccountMenuEnabled();

			boolean isP2pEnabled();

			boolean isP2pOutgoingEnabled();
			boolean isLinkEnabled();

			boolean isLinkEnabledSet();

			boolean isPopupEnabledSet();

			boolean isAccountMenuEnabledSet();

			boolean isViewfinderEnabled();

			boolean isViewfinderEnabledSet();

			String getVideoPriority();

			boolean isVideoPrioritySet();

			boolean isJoinEnabled();

			boolean isJoinEnabledSet();

			boolean isChatEnabled();

			boolean isChatEnabledSet();

			boolean isQualitySurveyEnabled();

			boolean isQualitySurveyEnabledSet();

			boolean isP2pEnabledSet();

			boolean isP2pOutgoingEnabledSet();

			int getP2pRingingTimeout();

			boolean isP2pRingingTimeoutSet();
		}

		/**
		 * getUpdatePeriod is a primitive int with an isXSet partner. No unit is carried by the
		 * type.
		 */
		interface CallerIdentification {

			Integer a();

			void b(CallerIdentification callerIdentification);

			boolean c();

			Boolean d();

			boolean e();

			boolean isNotificationEnabled();

			boolean isNotificationEnabledSet();

			int getUpdatePeriod();

			boolean isUpdatePeriodSet();
		}

		/**
		 * getMarusiaReadMail returns a String among otherwise boolean flags. Every named getter
		 * has an isXSet partner.
		 */
		interface Marusia {

			Boolean a();

			boolean b();

			boolean c();

			boolean d();

			Boolean e();

			boolean f();

			boolean g();

			boolean h();

			boolean i();

			boolean j();

			Boolean k();

			boolean l();

			String m();

			boolean n();

			Boolean o();

			Boolean p();

			Boolean q();

			Boolean r();

			Boolean s();

			void t(Marusia marusia);

			Boolean u();

			boolean isMarusiaEnabled();

			boolean isMarusiaEnabledSet();

			boolean isAnonSessionEnabled();

			boolean isAnonSessionEnabledSet();

			boolean isMailRuSkillEnabled();

			boolean isMailRuSkillEnabledSet();

			boolean isWelcomeLogoEnabled();

			boolean isWelcomeLogoEnabledSet();

			String getMarusiaReadMail();

			boolean isMarusiaReadMailSet();

			boolean isMarusiaSkillFlowModeEnabled();

			boolean isMarusiaSkillFlowModeEnabledSet();

			boolean isDeeplinksEnabled();

			boolean isDeeplinksEnabledSet();

			boolean isSnowPromoEnabled();

			boolean isSnowPromoEnabledSet();

			boolean isMarusiaShowPromoPopup();

			boolean isMarusiaShowPromoPopupSet();

			boolean isMarusiaTabLogoAnimationEnabled();

			boolean isMarusiaTabLogoAnimationEnabledSet();
		}

		/**
		 * getMinimumDelay and getMaxShowLimit are primitive ints with isXSet partners, and
		 * isEnabled is boxed.
		 */
		interface RestoreAuthFlowConfig {

			boolean a();

			Integer b();

			boolean c();

			Boolean d();

			boolean e();

			List<Integer> f();

			Integer g();

			boolean h();

			void i(RestoreAuthFlowConfig restoreAuthFlowConfig);

			Boolean isEnabled();

			boolean j();

			boolean isEnabledSet();

			int getMinimumDelay();

			boolean isMinimumDelaySet();

			boolean isForceServiceChooser();

			boolean isForceServiceChooserSet();

			int getMaxShowLimit();

			boolean isMaxShowLimitSet();
		}

		/**
		 * getTitle has no Set partner, while getIconType does.
		 */
		interface WelcomeLoginScreen {

			boolean a();

			boolean b();

			boolean c();

			void d(WelcomeLoginScreen welcomeScreen);

			String e();

			Boolean f();

			Boolean isEnabled();

			String getTitle();

			String getIconType();
			boolean isEnabledSet();

			boolean isEnabledWithCheckWasLogin();

			boolean isEnabledWithCheckWasLoginSet();

			boolean isIconTypeSet();
		}

		/**
		 * Groups drawable entries and string tables. isOverridden is the only named flag and is
		 * paired with isOverriddenSet.
		 */
		interface Resources {

			interface Drawable {

				interface DrawableValue {

					String getKey();

					String getValue();
				}

				List<DrawableValue> a();

				String getSize();

				List<DrawableValue> getValues();
			}

			/**
			 * Declares the same named getters with the same types as DynamicStrings further down,
			 * but the two are separate types, so shared code has to handle each on its own.
			 */
			interface Strings {

				List<String> a();

				Map<String, String> b();

				String getHeight();

				String getOrientation();

				String getWidth();

				Map<String, String> getStrings();

				List<String> getLocales();
			}

			boolean a();

			boolean b();

			List<Strings> D0();

			void c(Resources resources);

			Boolean d();

			boolean e();

			List<Drawable> f();

			boolean isOverridden();

			boolean isOverriddenSet();
		}

		interface InstalledPackages {

			String getPackageName();

			String getName();
		}

		/**
		 * Three primitive flags, each with an isXSet partner.
		 */
		interface Cloud {

			Boolean a();

			boolean b();

			boolean c();

			Boolean d();

			Boolean e();

			void f(Cloud cloud);

			boolean g();

			boolean isSaveFolderChooserEnabled();

			boolean isSaveFolderChooserEnabledSet();

			boolean isEnableStories();

			boolean isEnableStoriesSet();

			boolean isEnableOpeningPdfInCloud();

			boolean isEnableOpeningPdfInCloudSet();
		}

		/**
		 * getBannerConfigId, getInterstitialConfigId and getHostUrl have isXSet partners.
		 * getAccountId, getHost and getTimeout have none. getHost and getHostUrl are two distinct
		 * Strings.
		 */
		interface Prebid {

			boolean a();

			void b(Prebid prebid);

			boolean c();

			String d();

			boolean e();

			String f();

			String g();

			boolean h();

			Boolean isEnabled();

			boolean isEnabledSet();

			String getBannerConfigId();

			boolean isBannerConfigIdSet();

			String getInterstitialConfigId();

			boolean isInterstitialConfigIdSet();

			String getHostUrl();

			boolean isHostUrlSet();
			String getAccountId();

			String getHost();

			int getTimeout();

		}

		/**
		 * getDomains returns one String. A caller that needs several domains must split it.
		 */
		interface AccountSettings {

			String getId();

			String getUrl();

			String e();

			String getDomains();
		}

		interface LeelooDesign {
			Boolean a();

			boolean b();

			void c(LeelooDesign leelooDesign);

			boolean isAccountsChooserCycleEnabled();

			boolean isAccountsChooserCycleEnabledSet();
		}

		/**
		 * getUsage, getMiniappsCatalogInMoreTabUsage, getAppUrl and getUrlType are all Strings
		 * with isXSet partners.
		 */
		interface Miniapps {

			void a(Miniapps miniapps);

			boolean b();

			String c();

			String d();

			boolean e();

			boolean f();

			boolean g();

			String getUsage();

			String h();

			boolean isUsageSet();

			String getMiniappsCatalogInMoreTabUsage();

			boolean isMiniappsCatalogInMoreTabUsageSet();

			String getAppUrl();

			boolean isAppUrlSet();

			String getUrlType();

			boolean isUrlTypeSet();
		}

		/**
		 * Same named getters as Resources.Strings. Width, height and orientation are Strings, so
		 * matching them against a screen needs parsing.
		 */
		interface DynamicStrings {

			List<String> b();

			Map<String, String> a();

			String getHeight();

			String getWidth();

			String getOrientation();

			Map<String, String> getStrings();

			List<String> getLocales();
		}

		/**
		 * getActions and getSearchActions both return SearchActions, and only getActions has an
		 * isXSet partner. Inside SearchActions, getNoUnreadMail and getSearchNoUnreadMail also
		 * return the same type.
		 */
		interface MassOperationsSearch {

			boolean a();

			void b(MassOperationsSearch massOperationsSearch);

			SearchActions c();

			boolean d();

			Boolean isEnabled();

			interface SearchActions {

				void a(SearchActions searchActions);

				SearchHasUnreadMail b();

				boolean c();

				boolean d();

				SearchNoUnreadMail e();

				interface SearchHasUnreadMail {
					String a();

					boolean b();

					boolean c();

					List<String> d();

					void e(SearchHasUnreadMail searchHasUnreadMail);

					String getMain();

					boolean isMainSet();

					List<String> getActions();

					String getMainAction();
				}

				interface SearchNoUnreadMail {
					String a();

					boolean b();

					List<String> c();

					void d(SearchNoUnreadMail searchNoUnreadMail);

					boolean e();

					String getMain();

					boolean isMainSet();

					List<String> getActions();

					String getMainAction();
				}

				SearchHasUnreadMail getHasUnreadMail();

				boolean isHasUnreadMailSet();

				SearchNoUnreadMail getNoUnreadMail();

				boolean isNoUnreadMailSet();

				SearchNoUnreadMail getSearchNoUnreadMail();
			}

			boolean isEnabledSet();

			SearchActions getActions();

			boolean isActionsSet();

			SearchActions getSearchActions();
		}

		/**
		 * The count limits are primitive ints, and getRefreshWebviewAfterScanner returns a String
		 * rather than a boolean. Every named getter has an isXSet partner.
		 */
		interface PaymentCenterSettings {

			Boolean a();

			boolean b();

			String c();

			boolean d();

			boolean e();

			void f(PaymentCenterSettings paymentCenterSettings);

			Integer g();

			String getUrl();

			boolean h();

			Integer i();

			boolean j();

			boolean k();

			Boolean l();

			boolean m();

			Boolean n();

			boolean isUrlSet();

			boolean isEnabledInAccountMenu();

			boolean isEnabledInAccountMenuSet();

			boolean isUnpaidBillsCounterEnabled();

			boolean isUnpaidBillsCounterEnabledSet();

			int getFinesLimit();

			boolean isFinesLimitSet();

			int getBillsLimit();

			boolean isBillsLimitSet();

			boolean isQrScannerEnabled();

			boolean isQrScannerEnabledSet();

			String getRefreshWebviewAfterScanner();

			boolean isRefreshWebviewAfterScannerSet();
		}

		/**
		 * getLinkUrl and getApiUrl have isXSet partners. getUrl and getTimeout have none, so their
		 * absence cannot be detected through this interface.
		 */
		interface ClickerConfig {

			boolean a();

			boolean b();

			void c(ClickerConfig clickerConfig);

			String d();

			boolean e();

			String f();

			Boolean isEnabled();

			boolean isEnabledSet();

			String getLinkUrl();

			boolean isLinkUrlSet();

			String getApiUrl();

			boolean isApiUrlSet();

			String getUrl();

			int getTimeout();
		}

		/**
		 * getContactsAmount is a primitive int with an isXSet partner, and isEnabled is boxed.
		 */
		interface PopularContactSection {

			boolean a();

			boolean b();

			void c(PopularContactSection popularContactSection);

			Integer d();

			Boolean isEnabled();

			boolean isEnabledSet();

			int getContactsAmount();

			boolean isContactsAmountSet();
		}

		/**
		 * getMessagesInThread is paired with isMessagesInThreadSet.
		 */
		interface BarActions {

			interface MessagesInThread {

				boolean a();

				List<String> b();

				List<String> c();

				void d(MessagesInThread threadCustomActions);

				boolean e();

				List<String> f();

				boolean g();
			}

			MessagesInThread a();

			boolean b();

			void c(BarActions barActions);

			MessagesInThread getMessagesInThread();

			boolean isMessagesInThreadSet();
		}

		/**
		 * Three primitive flags, each paired with an isXSet method declared further down.
		 */
		interface EmptyState {

			boolean a();

			boolean b();

			Boolean c();

			void d(EmptyState emptyState);

			Boolean e();

			Boolean f();

			boolean g();

			boolean isUseAnimatedEmptyStates();

			boolean isPulseFeedEnabled();

			boolean isPulseFeedCheckboxInSettingsVisible();
			boolean isUseAnimatedEmptyStatesSet();

			boolean isPulseFeedEnabledSet();

			boolean isPulseFeedCheckboxInSettingsVisibleSet();
		}

		/**
		 * The time-of-day values and minute offsets are primitive ints with isXSet partners.
		 * Nothing orders morning, afternoon and evening against each other.
		 */
		interface ImportantLetterReminder {

			boolean a();

			boolean b();

			boolean c();

			boolean d();

			void e(ImportantLetterReminder letterReminderConfig);

			Integer f();

			Integer g();

			Integer h();

			Integer i();

			Boolean isEnabled();

			boolean j();

			Integer k();

			boolean l();

			boolean m();

			Integer n();

			boolean isEnabledSet();

			int getMorning();

			boolean isMorningSet();

			int getAfternoon();

			boolean isAfternoonSet();

			int getEvening();

			boolean isEveningSet();

			int getDiffInMinutes();

			boolean isDiffInMinutesSet();

			int getMinTimeInMinutes();

			boolean isMinTimeInMinutesSet();

			int getDefaultCustomOffset();

			boolean isDefaultCustomOffsetSet();
		}

		/**
		 * getMaxImpressions and getPeriodInDays are primitive ints with isXSet partners.
		 */
		interface NotificationFilterPromo {

			boolean a();

			Integer b();

			Integer c();

			boolean d();

			void e(NotificationFilterPromo notificationFilterPromo);

			boolean f();

			Boolean isEnabled();

			boolean isEnabledSet();

			int getMaxImpressions();

			boolean isMaxImpressionsSet();

			int getPeriodInDays();

			boolean isPeriodInDaysSet();
		}

		/**
		 * getHelpNoAccount returns a String. Every named getter has an isXSet partner.
		 */
		interface QrAuth {

			boolean a();

			boolean b();

			void c(QrAuth qrAuth);

			Boolean d();

			String e();

			boolean f();

			Boolean g();

			Boolean h();

			boolean i();

			boolean isWebAuthEnabled();

			boolean isWebAuthEnabledSet();

			boolean isShowConfirmWarning();

			boolean isShowConfirmWarningSet();

			boolean isShowDomainWarning();

			boolean isShowDomainWarningSet();

			String getHelpNoAccount();

			boolean isHelpNoAccountSet();
		}

		/**
		 * getTutorialDesignName has an isXSet partner, while getDesignName, a separate String
		 * getter, has none.
		 */
		interface QuickActionsTutorial {

			boolean a();

			Integer b();

			boolean c();

			void d(QuickActionsTutorial quickActionsTutorial);

			String e();

			boolean f();

			Boolean isEnabled();

			boolean isEnabledSet();

			int getStartCounter();

			boolean isStartCounterSet();

			String getTutorialDesignName();

			boolean isTutorialDesignNameSet();

			String getDesignName();
		}

		/**
		 * Three primitive flags, each with an isXSet partner.
		 */
		interface Vk {

			Boolean a();

			boolean b();

			boolean c();

			boolean d();

			Boolean e();

			Boolean f();

			void g(Vk vk);

			boolean isShowWidget();

			boolean isShowWidgetSet();

			boolean isShowWidgetUnreadCounter();

			boolean isShowWidgetUnreadCounterSet();

			boolean isVkStatEventsEnabled();

			boolean isVkStatEventsEnabledSet();
		}

		/**
		 * getSecretPhrase and getSwitcherMode return Strings, and getPrefetchAppsTimeout is a
		 * long. getAppForcedPositions is a String map with a partner, while getCloudDomains has no
		 * partner.
		 */
		interface Portal {

			interface Notifications {

				interface PortalAppsTagSettings {

					interface PortalAppTags {

						String a();

						Integer b();
					}

					List<PortalAppTags> a();

					String getAppId();
				}

				/**
				 * getImportance returns a String rather than a number. Every named getter has an
				 * isXSet partner.
				 */
				interface Experiment {
					String getAppId();

					boolean a();
					
					String b();
					
					String d();
					
					boolean c();
					
					boolean e();
					
					boolean j();

					Boolean g();

					Boolean h();

					void k(Experiment experiment);

					boolean i();

					String f();

					boolean l();

					boolean isAppIdSet();

					String getExperimentId();

					boolean isExperimentIdSet();

					String getExperimentChannelName();

					boolean isExperimentChannelNameSet();

					String getImportance();

					boolean isImportanceSet();

					boolean isSoundEnabled();

					boolean isSoundEnabledSet();

					boolean isVibrationEnabled();

					boolean isVibrationEnabledSet();
				}

				List<PortalAppsTagSettings> a();

				boolean b();

				boolean c();

				boolean d();

				Boolean e();

				boolean f();

				String g();

				List<String> h();

				boolean i();

				boolean j();

				boolean k();

				Experiment l();

				Boolean m();

				void n(Notifications notifications);

				List<String> o();

				Experiment getExperiment();

				boolean isExperimentSet();

				boolean isSummaryTextEnabled();

				boolean isSummaryTextEnabledSet();

				boolean isUniqueAppIconsEnabled();

				boolean isUniqueAppIconsEnabledSet();

				/**
				 * Returns a String, not a Boolean like most isEnabled getters, and is paired with
				 * isEnabledSet.
				 */
				String getEnabled();

				boolean isEnabledSet();
			}

			boolean a();

			List<String> b();

			Boolean c();

			void d(Portal portalAuth);

			List<String> e();

			String f();

			boolean g();

			boolean h();

			Boolean i();

			boolean j();

			boolean k();

			boolean l();

			List<String> m();

			boolean n();

			boolean o();

			String p();

			Boolean q();

			List<String> r();

			Boolean s();

			boolean t();

			boolean u();

			boolean v();

			boolean w();

			Boolean x();

			boolean y();

			boolean z();

			String A();

			boolean B();

			boolean C();

			boolean D();

			Boolean E();

			Boolean F();

			Notifications G();

			boolean H();

			Integer I();

			Boolean J();

			boolean K();

			Map<String, String> L();

			boolean M();

			Long N();

			Boolean O();

			boolean isPortalModeEnabled();

			boolean isPortalModeEnabledSet();

			boolean isEnabledForNew();

			boolean isEnabledForNewSet();

			int getMaxFragmentsCount();

			boolean isMaxFragmentsCountSet();

			boolean isWithPromoDialog();

			boolean isWithPromoDialogSet();

			boolean isLeaveButtonEnabled();

			boolean isLeaveButtonEnabledSet();

			boolean isEnterButtonEnabled();

			boolean isEnterButtonEnabledSet();

			String getSwitcherMode();

			boolean isSwitcherModeSet();

			boolean isAppsChooserInSettingsEnabled();

			boolean isAppsChooserInSettingsEnabledSet();

			String getSecretPhrase();

			boolean isSecretPhraseSet();

			String getHomePageAppId();

			boolean isHomePageAppIdSet();

			long getPrefetchAppsTimeout();

			boolean isPrefetchAppsTimeoutSet();

			boolean isUseLayerTypeRefresh();

			boolean isUseLayerTypeRefreshSet();

			boolean isCloudDomainsFilteringEnabled();

			boolean isCloudDomainsFilteringEnabledSet();

			boolean isShowDisabledServiceInMenu();

			boolean isShowDisabledServiceInMenuSet();

			Notifications getNotifications();

			boolean isNotificationsSet();

			boolean isAppForcedPositionsSet();

			Map<String, String> getAppForcedPositions();

			List<String> getCloudDomains();
		}

		/**
		 * hasMenuItem and isHasMenuItem are two getters for the same stem, with one partner,
		 * isHasMenuItemSet. getUploadPeriodInHours is an int in hours.
		 */
		interface ContactsExport {

			boolean a();

			Boolean b();

			Boolean c();

			boolean d();

			boolean e();

			void f(ContactsExport contactsExport);

			boolean g();

			Integer h();

			Boolean isEnabled();

			boolean isEnabledSet();

			int getUploadPeriodInHours();

			boolean isUploadPeriodInHoursSet();

			boolean isForceExport();

			boolean isForceExportSet();

			boolean hasMenuItem();

			boolean isHasMenuItemSet();
			boolean isHasMenuItem();

		}

		/**
		 * Each UrlParam is a key, type and value, all Strings. getFeedTtl is a long, and every
		 * named getter has an isXSet partner.
		 */
		interface Pulse {

			interface UrlParam {

				String getKey();

				String getType();

				String getValue();
			}

			boolean c();

			Boolean d();

			boolean e();

			void f(Pulse pulse);

			Integer g();

			Boolean h();

			boolean i();

			String j();

			boolean k();

			Boolean l();

			Boolean m();

			boolean n();

			boolean o();

			boolean p();

			String q();

			List<UrlParam> r();

			boolean s();

			Integer t();

			boolean u();

			Long v();

			boolean w();

			String getUaSuffix();

			boolean isUaSuffixSet();

			int getNewsLimit();

			boolean isNewsLimitSet();

			boolean isAlphaEnabled();

			boolean isAlphaEnabledSet();

			long getFeedTtl();

			boolean isFeedTtlSet();

			boolean isAdsEnabled();

			boolean isAdsEnabledSet();

			int getPlateProviderItemsCount();

			boolean isPlateProviderItemsCountSet();

			boolean isOlympiadInformerEnabled();

			boolean isOlympiadInformerEnabledSet();

			String getOlympiadInformerUrl();

			boolean isOlympiadInformerUrlSet();

			boolean isSubscriptionSettingsEnabled();

			boolean isSubscriptionSettingsEnabledSet();
		}

		/**
		 * getMain and getSecondary return Strings with isXSet partners.
		 */
		interface ContactCard {

			interface ContactCardActions {

				String a();

				boolean b();

				boolean c();

				List<String> d();

				boolean e();

				boolean f();

				List<String> g();

				void i(ContactCardActions action);

				String h();

				String getMain();

				boolean isMainSet();

				String getSecondary();

				boolean isSecondarySet();
			}

			ContactCardActions a();

			void b(ContactCard contactCard);

			boolean c();

			ContactCardActions getContactCardActions();

			boolean isContactCardActionsSet();
		}

		interface SuggestsFromClipboard {

			/**
			 * The two TTL getters carry seconds in their names, while getClipboardExpiryTime
			 * carries no unit. All are primitive ints with isXSet partners.
			 */
			interface NewMailSuggests {

				boolean a();

				Integer b();

				boolean c();

				Integer d();

				Boolean e();

				Boolean f();

				void g(NewMailSuggests newMail);

				boolean h();

				boolean i();

				List<String> j();

				Integer k();

				boolean l();

				boolean m();

				boolean isEnabledForEmail();

				boolean isEnabledForEmailSet();

				boolean isEnabledForText();

				boolean isEnabledForTextSet();

				int getEmailSuggestTtlInSeconds();

				boolean isEmailSuggestTtlInSecondsSet();

				int getTextSuggestTtlInSeconds();

				boolean isTextSuggestTtlInSecondsSet();

				int getClipboardExpiryTime();

				boolean isClipboardExpiryTimeSet();
			}

			boolean a();

			void b(SuggestsFromClipboard clipboard);

			NewMailSuggests c();

			NewMailSuggests getNewMailSuggests();

			boolean isNewMailSuggestsSet();
		}

		/**
		 * getContactsCount is a primitive int with an isXSet partner, and isEnabled is boxed.
		 */
		interface NewEmailPopup {

			boolean a();

			boolean b();

			boolean c();

			Boolean d();

			boolean e();

			Boolean f();

			Integer g();

			Boolean h();

			void i(NewEmailPopup emailPopup);

			Boolean isEnabled();

			boolean j();

			boolean isEnabledSet();

			boolean isEmailToMyselfEnabled();

			boolean isEmailToMyselfEnabledSet();

			boolean isCreateNewTaskEnabled();

			boolean isCreateNewTaskEnabledSet();

			boolean isCreateNewEventEnabled();

			boolean isCreateNewEventEnabledSet();

			int getContactsCount();

			boolean isContactsCountSet();
		}

		/**
		 * Both force-hide getters return Strings rather than booleans, each with an isXSet
		 * partner.
		 */
		interface MailsListView {

			boolean c();

			boolean d();

			String a();

			String b();

			void e(MailsListView mailsListView);

			String getForceHideSnippetSettings();

			boolean isForceHideSnippetSettingsSet();

			String getForceHideAvatarSettings();

			boolean isForceHideAvatarSettingsSet();
		}

		/**
		 * getSlot is a primitive int with no Set partner, so a slot of 0 cannot be told apart from
		 * a missing one.
		 */
		interface AppWallSectionInfo {
			Integer a();
			String b();
			String getName();

			String getUrl();

			int getSlot();
		}

		/**
		 * getLocation and getIconUrl are plain Strings. Each condition exposes a getValue String.
		 */
		interface PromoFeatureConfig {

			List<PromoFeatureConditions> a();

			Boolean b();

			String c();

			String d();

			String getIconUrl();

			String getLocation();

			String getName();

			interface PromoFeatureConditions {

				String a();

				String b();

				String getValue();
			}
		}

		/**
		 * None of the named getters here has an isXSet partner. Its unread-mail branches lack the
		 * getMain and isMainSet pair found in MassOperationsAnyFolder.
		 */
		interface MassOperationsMetaThread {

			Actions a();

			List<Long> b();

			interface Actions {

				NoUnreadMail a();

				HasUnreadMail b();

				interface NoUnreadMail {

					String a();

					List<String> b();

					List<String> getActions();

					String getMainAction();
				}

				interface HasUnreadMail {

					String a();

					List<String> b();

					List<String> getActions();

					String getMainAction();
				}

				HasUnreadMail getHasUnreadMail();

				NoUnreadMail getNoUnreadMail();
			}

			Actions getActions();

			List<Long> getFolders();
		}

		/**
		 * getType returns a String.
		 */
		interface PushTypes {

			List<String> a();

			List<String> b();

			List<String> c();

			String getType();
		}

		interface PushCategoryMap {

			String a();

			List<Integer> b();
		}

		/**
		 * getParentAccountSyncInterval is a primitive long with an isXSet partner. No unit is
		 * carried by the type.
		 */
		interface ParentalControl {

			boolean a();

			Boolean b();

			Long c();

			boolean d();

			Boolean e();

			boolean f();

			void g(ParentalControl parentalControl);

			Boolean h();

			boolean i();

			Boolean isEnabled();

			boolean j();

			boolean isChildAuthEnabled();

			boolean isChildAuthEnabledSet();

			boolean isEnabledSet();

			boolean isChildTrashEnabled();

			boolean isChildTrashEnabledSet();

			boolean isParentModeratePlateEnabled();

			boolean isParentModeratePlateEnabledSet();

			long getParentAccountSyncInterval();

			boolean isParentAccountSyncIntervalSet();
		}

		/**
		 * getNumberOfExitOrAddAccountPopUpImpressions is a primitive int with an isXSet partner.
		 */
		interface SignOutSection {

			boolean a();

			boolean b();

			Boolean c();

			Integer d();

			void e(SignOutSection signOutSection);

			boolean isAddAccountButtonEnabled();

			boolean isAddAccountButtonEnabledSet();

			int getNumberOfExitOrAddAccountPopUpImpressions();

			boolean isNumberOfExitOrAddAccountPopUpImpressionsSet();
		}

		/**
		 * getAccountsCount is a primitive int with an isXSet partner, and isEnabled is boxed.
		 */
		interface AccountsPopup {

			boolean a();

			void b(AccountsPopup accountsPopup);

			boolean c();

			Integer d();

			Boolean isEnabled();

			boolean isEnabledSet();

			int getAccountsCount();

			boolean isAccountsCountSet();
		}

		interface NewActionsDrawer {

			boolean a();

			boolean b();

			boolean c();

			Boolean d();

			boolean e();

			Boolean f();

			Integer g();

			boolean h();

			EmailToMyselfStyle i();

			Boolean isEnabled();

			void j(NewActionsDrawer newActionsDrawer);

			boolean k();

			List<AppsNameToActions> l();

			interface AppsNameToActions {

				List<String> a();

				Integer d();

				String e();
			}

			/**
			 * Every named getter returns a String with an isXSet partner. Typeface, font family
			 * and text color are kept as Strings for the caller to resolve.
			 */
			interface EmailToMyselfStyle {

				String a();

				String b();

				void c(EmailToMyselfStyle settings);

				boolean d();

				boolean e();

				boolean f();

				boolean g();

				String h();

				String i();

				boolean j();

				String k();

				String getIconStyle();

				boolean isIconStyleSet();

				String getTitleDynamicStringKey();

				boolean isTitleDynamicStringKeySet();

				String getTitleTypeface();

				boolean isTitleTypefaceSet();

				String getTitleFontFamily();

				boolean isTitleFontFamilySet();

				String getTitleTextColor();

				boolean isTitleTextColorSet();
			}

			boolean isEnabledSet();

			int getContactsCount();

			boolean isContactsCountSet();

			boolean isCreateNewTaskEnabled();

			boolean isCreateNewTaskEnabledSet();

			boolean isCreateNewEventEnabled();

			boolean isCreateNewEventEnabledSet();

			EmailToMyselfStyle getEmailToMyselfStyle();

			boolean isEmailToMyselfStyleSet();
		}

		/**
		 * getRules has no Set partner. Within each rule, getMin and getMax are boxed and may be
		 * null, while getInterval and getShowLimit are primitives.
		 */
		interface AppUpdate {

			boolean a();

			boolean b();

			List<UpdateRule> c();

			void d(AppUpdate appUpdate);

			Boolean isEnabled();

			interface UpdateRule {

				Integer a();

				String b();

				Integer c();

				String d();

				Integer getMax();

				Integer getMin();

				String getName();

				String getRuleType();

				String getFlowType();

				int getInterval();

				int getShowLimit();
			}

			boolean isEnabledSet();

			List<UpdateRule> getRules();
		}

		/**
		 * getSyncPeriodInDays is an int in days. The two URLs are Strings, and every named getter
		 * has an isXSet partner.
		 */
		interface BonusOffline {

			boolean a();

			Boolean b();

			Boolean c();

			Boolean d();

			boolean e();

			boolean f();

			String g();

			String h();

			boolean i();

			Boolean isEnabled();

			boolean j();

			boolean k();

			Integer l();

			boolean m();

			void n(BonusOffline bonusOffline);

			boolean isEnabledSet();

			boolean isPromoInToolbarEnabled();

			boolean isPromoInToolbarEnabledSet();

			boolean isPromoButtonNewEnabled();

			boolean isPromoButtonNewEnabledSet();

			boolean isPromoStarInSidebarEnabled();

			boolean isPromoStarInSidebarEnabledSet();

			int getSyncPeriodInDays();

			boolean isSyncPeriodInDaysSet();

			String getTermsOfAgreementUrl();

			boolean isTermsOfAgreementUrlSet();

			String getFeedbackUrl();

			boolean isFeedbackUrlSet();
		}

		/**
		 * The four launch-count thresholds are primitive ints with isXSet partners. First-showing
		 * and second-showing values are independent, so nothing ensures the second is larger.
		 */
		interface EditModeTutorial {

			boolean a();

			String b();

			Integer c();

			void d(EditModeTutorial editModeTutorial);

			boolean e();

			boolean f();

			boolean g();

			boolean h();

			boolean i();

			Boolean isEnabled();

			boolean j();

			Integer k();

			EditModeTutorialSlide l();

			EditModeTutorialList m();

			Integer n();

			boolean o();

			Integer p();

			interface EditModeTutorialList {

				String a();

				boolean b();

				void c(EditModeTutorialList editModeTutorialList);

				String getAnimationType();

				boolean isAnimationTypeSet();
			}

			interface EditModeTutorialSlide {

				Boolean a();

				Boolean b();

				Boolean c();

				boolean d();

				void e(EditModeTutorialSlide editModeTutorialSlide);

				boolean f();

				boolean g();

				boolean isAddPulsarOnEditModeTutorialSlide();

				boolean isAddPulsarOnEditModeTutorialSlideSet();

				boolean isAddCloseOnEditModeTutorialSlide();

				boolean isAddCloseOnEditModeTutorialSlideSet();

				boolean isCloseOnClickEverywhereInEditModeTutorialSlide();

				boolean isCloseOnClickEverywhereInEditModeTutorialSlideSet();
			}

			boolean isEnabledSet();

			int getMinLaunchesBeforeFirstShowing();

			boolean isMinLaunchesBeforeFirstShowingSet();

			int getMinLaunchesBeforeSecondShowing();

			boolean isMinLaunchesBeforeSecondShowingSet();

			int getMinLaunchesWithoutUserInteractionBeforeFirstShowing();

			boolean isMinLaunchesWithoutUserInteractionBeforeFirstShowingSet();

			int getMinLaunchesWithoutUserInteractionBeforeSecondShowing();

			boolean isMinLaunchesWithoutUserInteractionBeforeSecondShowingSet();

			String getEditModeTutorialType();

			boolean isEditModeTutorialTypeSet();

			EditModeTutorialSlide getEditModeTutorialSlide();

			boolean isEditModeTutorialSlideSet();

			EditModeTutorialList getEditModeTutorialList();

			boolean isEditModeTutorialListSet();
		}

		/**
		 * The calendar and tasks URLs are Strings. Every named getter has an isXSet partner,
		 * including the nested CalendarOfflineMode.
		 */
		interface CalendarTodo {

			Boolean A();

			Boolean B();

			boolean C();

			boolean D();

			boolean E();

			Boolean a();

			List<String> b();

			boolean c();

			boolean d();

			boolean e();

			Boolean f();

			String g();

			boolean h();

			List<String> i();

			void j(CalendarTodo calendarTodo);

			String k();

			List<String> l();

			Boolean m();

			List<String> n();

			boolean o();

			List<String> p();

			Boolean q();

			boolean r();

			boolean s();

			boolean t();

			boolean u();

			boolean v();

			String w();

			boolean x();

			CalendarOfflineMode y();

			boolean z();

			interface CalendarOfflineMode {

				boolean a();

				List<String> b();

				void c(CalendarOfflineMode calendarOfflineMode);

				boolean d();

				List<String> e();

				boolean f();

				Boolean isEnabled();

				boolean isEnabledSet();
			}

			boolean isCalendarEnabled();

			boolean isCalendarEnabledSet();

			String getPortalCalendarUrl();

			boolean isPortalCalendarUrlSet();

			String getCalendarNewEventUrl();

			boolean isCalendarNewEventUrlSet();

			boolean isTasksEnabled();

			boolean isTasksEnabledSet();

			String getPortalTasksUrl();

			boolean isPortalTasksUrlSet();

			CalendarOfflineMode getCalendarOfflineMode();

			boolean isCalendarOfflineModeSet();

			boolean isOpenMessageDeeplinkEnabled();

			boolean isOpenMessageDeeplinkEnabledSet();

			boolean isOpenAttachDeeplinkEnabled();

			boolean isOpenAttachDeeplinkEnabledSet();

			boolean isCreateEventFromMessageEnabled();

			boolean isCreateEventFromMessageEnabledSet();

			boolean isCreateEventFromThirdPartyAppsEnabled();

			boolean isCreateEventFromThirdPartyAppsEnabledSet();
		}

		/**
		 * getBubbleAction returns a String and getMaxEditLines an int. Every named getter has an
		 * isXSet partner, with the two enabled flags paired further down.
		 */
		interface FastReply {

			boolean a();

			String b();

			boolean c();

			boolean d();

			Boolean e();

			void f(FastReply fastReply);

			Integer g();

			boolean h();

			boolean i();

			Boolean j();

			Boolean k();

			boolean isEnabledInMail();

			boolean isEnabledInThread();
			boolean isEnabledInMailSet();

			boolean isEnabledInThreadSet();

			String getBubbleAction();

			boolean isBubbleActionSet();

			boolean isCleanBtnEnabled();

			boolean isCleanBtnEnabledSet();

			int getMaxEditLines();

			boolean isMaxEditLinesSet();
		}

		/**
		 * Named int getters such as getMailCheck carry isXSet partners. getFilters is a boxed
		 * Integer with isFiltersSet. getFolders, getSignatures, getNames, getAutoReplies and
		 * getThreads are boxed with no partner and may be null.
		 */
		interface AppSyncConfig {

			Integer L();

			boolean M();

			boolean N();

			Integer O();

			Integer P();

			Integer Q();

			boolean R();

			boolean S();

			Integer T();

			Integer U();

			Integer V();

			boolean W();

			boolean X();

			boolean Y();

			void Z(AppSyncConfig appSyncConfig);

			boolean a0();

			Integer getFilters();

			int getMetaThreadOption();

			boolean isMetaThreadOptionSet();

			int getMailCheck();

			boolean isMailCheckSet();

			int getHelpers();

			boolean isHelpersSet();

			int getSecurity();

			boolean isSecuritySet();

			int getBoundAccsList();

			boolean isBoundAccsListSet();

			boolean isFiltersSet();

			int getAliases();

			boolean isAliasesSet();

			int getUnpaidBillsCounter();

			boolean isUnpaidBillsCounterSet();
			Integer getFolders();

			Integer getSignatures();

			Integer getNames();

			Integer getAutoReplies();

			Integer getThreads();

		}

		/**
		 * getBindEmailRequestTimeout is a primitive long with an isXSet partner.
		 */
		interface VkBindInSettings {

			boolean a();

			boolean b();

			Long c();

			void d(VkBindInSettings vkBindInSettings);

			Boolean isEnabled();

			boolean isEnabledSet();

			long getBindEmailRequestTimeout();

			boolean isBindEmailRequestTimeoutSet();
		}

		/**
		 * The two request timeouts are primitive longs with isXSet partners.
		 */
		interface VkidBindEmailPromo {

			boolean a();

			boolean b();

			Long c();

			boolean d();

			void e(VkidBindEmailPromo vkidBindEmailPromo);

			Long f();

			Boolean isEnabled();

			boolean isEnabledSet();

			long getSocialAccountsRequestTimeout();

			boolean isSocialAccountsRequestTimeoutSet();

			long getBindEmailRequestTimeout();

			boolean isBindEmailRequestTimeoutSet();
		}

		/**
		 * Shares getMapZoom, getMapUrl and isMapEnabled with RedesignPaymentPlates. Every named
		 * getter here has an isXSet partner.
		 */
		interface MailsListPaymentPlates {

			boolean a();

			Integer b();

			Boolean c();

			Boolean d();

			boolean e();

			boolean f();

			List<String> g();

			String h();

			boolean i();

			Boolean j();

			boolean k();

			List<String> l();

			boolean m();

			boolean n();

			void o(MailsListPaymentPlates mailsListPaymentPlates);

			List<String> p();

			boolean q();

			boolean isPreviewImageEnabled();

			boolean isPreviewImageEnabledSet();

			boolean isMapEnabled();

			boolean isMapEnabledSet();

			int getMapZoom();

			boolean isMapZoomSet();

			String getMapUrl();

			boolean isMapUrlSet();

			boolean isCloseButtonEnabled();

			boolean isCloseButtonEnabledSet();
		}


		Marusia getMarusia();

		ParentalControl getParentalControl();

		ImportantLetterReminder getImportantLetterReminder();

		VkBindInSettings getVkBindInSettings();

		VkidBindEmailPromo getVkidBindEmailPromo();

		EmptyState getEmptyState();

		int getCloudSpaceSyncPeriodInSeconds();

		WebviewConfig getWebviewConfig();

		ShrinkConfig getShrinkConfig();

		/**
		 * Also returned by getSchedule further down. isScheduleSet pairs by name with getSchedule,
		 * and this getter has no partner of its own.
		 */
		ScheduleSendConfig getScheduleSendConfig();

		PhishingConfig getPhishingConfig();

		SocialLogin getSocialLogin();

		Vk getVk();

		UserThemes getUserThemes();

		ToMyselfMetaThreadConfig getToMyselfMetaThreadConfig();

		FastReply getFastReply();

		Calls getCalls();

		/**
		 * getMetathreads returns the same type and is paired with isMetathreadsSet. This getter
		 * has no partner of its own.
		 */
		MetaThreadConfig getMetaThreadConfig();

		/**
		 * This list, getStickerPacks and getAppendingQueryParamsRules have no isXSet partners.
		 */
		List<String> getSendHttpRequestAnalyticEventsFilter();

		List<StickerPack> getStickerPacks();

		SignOutSection getSignOutSection();

		List<AppendingQueryParamsRule> getAppendingQueryParamsRules();
		Prebid getPrebid();

		boolean isPrebidSet();

		/**
		 * Primitive long paired with isOkHttpPingIntervalSet. No unit is carried by the type.
		 */
		long getOkHttpPingInterval();

		boolean isOkHttpPingIntervalSet();

		boolean isRequestDurationAnalyticsEnabled();

		boolean isRequestDurationAnalyticsEnabledSet();

		boolean isCrashlyticsEnabled();

		boolean isCrashlyticsEnabledSet();

		boolean isBatchPrefetchEnabled();

		boolean isBatchPrefetchEnabledSet();

		boolean isEnableSystemUseragentUpdate();

		boolean isEnableSystemUseragentUpdateSet();

		boolean isMovePushProcessingEnabled();

		boolean isMovePushProcessingEnabledSet();

		ClickerConfig getClicker();

		boolean isClickerSet();

		boolean isDarkThemeSet();

		boolean isOrderStatusSet();

		boolean isMessageStyleNotification();

		boolean isMessageStyleNotificationSet();

		RestoreAuthFlowConfig getRestoreAuthFlow();

		boolean isRestoreAuthFlowSet();

		boolean isRouterNotificationEnabled();

		boolean isRouterNotificationEnabledSet();

		boolean isBetaChannelEnabled();

		boolean isBetaChannelEnabledSet();

		String getGibddPlateSkin();

		boolean isGibddPlateSkinSet();

		String getGibddPlateCheckFinesUrl();

		boolean isGibddPlateCheckFinesUrlSet();

		/**
		 * Primitive int paired with isMonetaPlateMaxLinesSet.
		 */
		int getMonetaPlateMaxLines();

		boolean isMonetaPlateMaxLinesSet();

		RedesignPaymentPlates getRedesignPaymentPlates();

		boolean isRedesignPaymentPlatesSet();

		MailsListPaymentPlates getMailsListPaymentPlates();

		boolean isMailsListPaymentPlatesSet();

		String getJsonName();

		boolean isJsonNameSet();

		boolean isTrustedUrlsSet();

		boolean isInternalApiUrlsHandlersSet();

		/**
		 * String-to-String map paired with isInternalApiUrlsHandlersSet, which is declared just
		 * before it.
		 */
		Map<String, String> getInternalApiUrlsHandlers();

		NotificationSmartReplies getNotificationSmartReplies();

		boolean isNotificationSmartRepliesSet();

		TechStats getTechStats();

		boolean isTechStatsSet();

		QrAuth getQrAuth();

		boolean isQrAuthSet();

		boolean isSocialLoginSet();

		EsiaConfig getEsiaConfig();

		boolean isEsiaConfigSet();

		boolean isPhishingConfigSet();

		TrustedMailConfig getTrustedMailConfig();

		boolean isTrustedMailConfigSet();

		CategoryFeedbackConfig getCategoryFeedbackConfig();

		boolean isCategoryFeedbackConfigSet();

		PushPromoConfig getPushPromoConfig();

		boolean isPushPromoConfigSet();

		boolean isAuthFlowSet();

		Promo getPromo();

		boolean isPromoSet();

		Resources getResources();

		boolean isResourcesSet();

		boolean isUseCommonMailList();

		boolean isUseCommonMailListSet();

		boolean isUseReferenceTable();

		boolean isUseReferenceTableSet();

		boolean isUsingJsCalculatedHeight();

		boolean isUsingJsCalculatedHeightSet();

		String getRestoreAccessUrl();

		boolean isRestoreAccessUrlSet();

		String getCleanmasterUrl();

		boolean isCleanmasterUrlSet();

		String getCovidUrl();

		boolean isCovidUrlSet();

		String getThemePickerUrl();

		boolean isThemePickerUrlSet();

		String getOnlineBonusUrl();

		boolean isOnlineBonusUrlSet();

		PaymentCenterSettings getPaymentCenter();

		boolean isPaymentCenterSet();

		String getEulaUrl();

		boolean isEulaUrlSet();

		boolean isUseNewEulaStrings();

		boolean isUseNewEulaStringsSet();

		boolean isAllowRegistrationsWithoutPhone();

		boolean isAllowRegistrationsWithoutPhoneSet();

		boolean isAuthenticationSocialVkRegistrationByDefaultSet();

		boolean isAuthenticationSocialVkRegistrationByDefaultCanBeSkippedSet();

		boolean isInternetruRegistrationEnabled();

		boolean isInternetruRegistrationEnabledSet();

		boolean isInternetruSecurityEnabled();

		boolean isInternetruSecurityEnabledSet();

		boolean isLightMode();

		boolean isLightModeSet();

		boolean isUnsubscribeEnabledSet();

		String getSecuritySettingsUrl();

		boolean isSecuritySettingsUrlSet();

		String getSecuritySettingsDomains();

		boolean isSecuritySettingsDomainsSet();

		boolean isShowRemoveDialogInMailView();

		boolean isShowRemoveDialogInMailViewSet();

		boolean isSanitizeHtmlEnabled();

		boolean isSanitizeHtmlEnabledSet();

		boolean isCheckFacebookInstalled();

		boolean isCheckFacebookInstalledSet();

		boolean isEnableReportLastExitReasonIdSet();

		boolean isEnableForceAuthByVkid();

		boolean isEnableForceAuthByVkidSet();

		boolean isVkidBindEmailPromoSet();

		boolean isVkBindInSettingsSet();

		NpcPromo getNpcPromo();

		boolean isNpcPromoSet();

		MultiaccPromo getMultiaccPromo();

		boolean isMultiaccPromoSet();

		boolean isDataAttributesExtractionEnabled();

		boolean isDataAttributesExtractionEnabledSet();

		boolean isAddContactFooterEnabled();

		boolean isAddContactFooterEnabledSet();

		boolean isReadPushButtonShow();

		boolean isReadPushButtonShowSet();

		boolean isPushActionIconAllowed();

		boolean isPushActionIconAllowedSet();

		boolean isLibverifyEnabled();

		boolean isLibverifyEnabledSet();

		boolean isAccountManagerFallbackEnabled();

		boolean isAccountManagerFallbackEnabledSet();

		boolean isRecaptchaEnabled();

		boolean isRecaptchaEnabledSet();

		boolean isMsgBodyAdBlockEnabled();

		boolean isMsgBodyAdBlockEnabledSet();

		int getConnectionSamplingPeriodSeconds();

		boolean isConnectionSamplingPeriodSecondsSet();

		boolean isUseNotOnlyTransactionCategoriesForSearch();

		boolean isUseNotOnlyTransactionCategoriesForSearchSet();

		boolean isSearchByLabelsEnabledSet();

		boolean isLogsInCrashReportEnabled();

		boolean isLogsInCrashReportEnabledSet();

		boolean isUserDataRefreshEnabledSet();

		boolean isSubmitFormEnabledSet();

		boolean isSafetyVerificationEnabledSet();

		ChangeCategoryConfig getChangeCategory();

		boolean isChangeCategorySet();

		ScheduleSendConfig getSchedule();

		boolean isScheduleSet();

		AppSyncConfig getAppSync();

		boolean isAppSyncSet();

		/**
		 * Both lists have no isXSet partners.
		 */
		List<String> getEnabledAssertions();

		List<String> getNotificationSettingManufacturer();

		boolean isShrinkConfigSet();

		boolean isRealSelectAllEnabledSet();

		boolean isRealSelectAllEnabledInTrashSet();

		/**
		 * Returned as a String. Comparing versions against it means parsing by the caller.
		 */
		String getMinSupportedSbrowserVersion();

		boolean isMinSupportedSbrowserVersionSet();

		boolean isUnifiedAttachDownloadEnabled();

		boolean isUnifiedAttachDownloadEnabledSet();

		boolean isPersonalDataProcessingDenialVisibleSet();

		boolean isCloudUploadEnabled();

		boolean isCloudUploadEnabledSet();

		String getDkimWarning();

		boolean isDkimWarningSet();

		String getDefaultDkimMoreUrl();

		boolean isDefaultDkimMoreUrlSet();

		boolean isSmartReplyEnabledSet();

		boolean isFastReplySet();

		boolean isBackendQuoteEnabled();

		boolean isBackendQuoteEnabledSet();

		/**
		 * The name is kept as spelled, and the partner is isServerQuotationTrasholdSet.
		 */
		int getServerQuotationTrashold();

		boolean isServerQuotationTrasholdSet();

		boolean isDrawerScrollAngleSet();

		boolean isFirebasePerformanceEnabled();

		boolean isFirebasePerformanceEnabledSet();

		boolean isAuthTypePreferenceEnabled();

		boolean isAuthTypePreferenceEnabledSet();

		boolean isSanitizeCookieRedirectEnabledSet();

		CalendarTodo getCalendarTodo();

		boolean isCalendarTodoSet();

		boolean isContactsRequestAgreementUsage();

		boolean isContactsRequestAgreementUsageSet();

		LicenseAgreement getLicenseAgreement();

		boolean isLicenseAgreementSet();

		int getOutDatePeriod();

		boolean isOutDatePeriodSet();

		int getGlideCacheSizeKb();

		boolean isGlideCacheSizeKbSet();

		boolean isSendingOutdatePeriodSSet();

		/**
		 * The three default bandwidth getters have isXSet partners. getGoodBandwidth,
		 * getModerateBandwidth and getPoorBandwidth near the end of Config have none.
		 */
		int getDefaultPoorBandwidth();

		boolean isDefaultPoorBandwidthSet();

		int getDefaultModerateBandwidth();

		boolean isDefaultModerateBandwidthSet();

		int getDefaultGoodBandwidth();

		boolean isDefaultGoodBandwidthSet();

		boolean isLocalPushPollingPeriodSet();

		/**
		 * Returned as a String and paired with isAllowedAdsManagementSet. It is separate from the
		 * boolean isAdsEnabled below.
		 */
		String getAllowedAdsManagement();

		boolean isAllowedAdsManagementSet();

		boolean isAdsEnabled();

		boolean isAdsEnabledSet();

		AdsTrackingConfig getAdsTrackingConfig();

		boolean isAdsTrackingConfigSet();

		AmpConfig getAmpSettings();

		boolean isAmpSettingsSet();

		boolean isWebviewMixedSourcesEnabledSet();

		boolean isMoneyTransferEnabledSet();

		boolean isRadarsEnabledSet();

		/**
		 * getOAuthButtonConfig near the end of Config returns the same type without a Set partner.
		 * Only this getter pairs with isOauthButtonSet.
		 */
		OAuthButtonConfig getOauthButton();

		boolean isOauthButtonSet();

		MetaThreadConfig getMetathreads();

		boolean isMetathreadsSet();

		ToMyselfMetaThreadConfig getMetathreadToMyself();

		boolean isMetathreadToMyselfSet();

		MassOperationsAnyFolder getMassOperationsAnyFolder();

		boolean isMassOperationsAnyFolderSet();

		MassOperationsSearch getMassOperationsSearch();

		boolean isMassOperationsSearchSet();

		boolean isRemoveAfterSpamEnabledSet();

		boolean isRemoveAfterSpamGrantedByDefault();

		boolean isRemoveAfterSpamGrantedByDefaultSet();

		boolean isRemoveAfterSpamNewslettersOnly();

		boolean isRemoveAfterSpamNewslettersOnlySet();

		EditModeTutorial getEditModeTutorial();

		boolean isEditModeTutorialSet();

		String getImapRedirect();

		boolean isImapRedirectSet();

		boolean isShowCalendarThumbnailHtml();

		boolean isShowCalendarThumbnailHtmlSet();

		boolean isRequestPhonePermissions();

		boolean isRequestPhonePermissionsSet();

		String getThreadViewActionsMode();

		boolean isThreadViewActionsModeSet();

		Highlights getHighlights();

		boolean isHighlightsSet();

		BarActions getBarActions();

		boolean isBarActionsSet();

		QuickActionsTutorial getQuickActionsTutorial();

		boolean isQuickActionsTutorialSet();

		boolean isAppMetricsTrackerEnabled();

		boolean isAppMetricsTrackerEnabledSet();

		boolean isNotificationFilterEnabledSet();

		boolean isPrefetchAttachmentsLimitSizeMbSet();

		boolean isMailCloudSectionEnabled();

		boolean isMailCloudSectionEnabledSet();

		boolean isCloudSpaceSyncPeriodInSecondsSet();

		NotificationFilterPromo getNotificationFilterPromo();

		boolean isNotificationFilterPromoSet();

		boolean isLibverifyPushesPassEnabled();

		boolean isLibverifyPushesPassEnabledSet();

		boolean isImportantLetterReminderSet();

		BonusOffline getBonusOffline();

		boolean isBonusOfflineSet();

		SenderKarmaSettings getSenderKarmaSettings();

		boolean isSenderKarmaSettingsSet();

		AppUpdate getAppUpdate();

		boolean isAppUpdateSet();

		boolean isMapPlateEnabled();

		boolean isMapPlateEnabledSet();

		boolean isUseJsonLd();

		boolean isUseJsonLdSet();

		WelcomeLoginScreen getWelcomeLoginScreen();

		boolean isWelcomeLoginScreenSet();

		LeelooDesign getLeelooDesign();

		boolean isLeelooDesignSet();

		boolean isUserThemesSet();

		boolean isAppCenterEnabled();

		boolean isAppCenterEnabledSet();

		boolean isAppCenterSendNativeCrashSet();

		EmailToMyselfSuggestions getEmailToMyselfSuggestions();

		boolean isEmailToMyselfSuggestionsSet();

		NewEmailPopup getNewEmailPopup();

		boolean isNewEmailPopupSet();

		NewActionsDrawer getNewActions();

		boolean isNewActionsSet();

		AccountsPopup getAccountsPopup();

		boolean isAccountsPopupSet();

		SuggestsFromClipboard getSuggestsFromClipboard();

		boolean isSuggestsFromClipboardSet();

		MailsListAttachesPreview getMailsListAttachesPreview();

		boolean isMailsListAttachesPreviewSet();

		MailsListPrefetcherDelay getMailsListPrefetcherDelay();

		boolean isMailsListPrefetcherDelaySet();

		ContactsExport getContactsExport();

		boolean isContactsExportSet();

		boolean isMarusiaSet();

		AdConfig getAdConfig();

		boolean isAdConfigSet();

		boolean isCallsSet();

		CallerIdentification getCallerIdentification();

		boolean isCallerIdentificationSet();

		/**
		 * Primitive int paired with isMaxNestingFoldersLevelSet.
		 */
		int getMaxNestingFoldersLevel();

		boolean isMaxNestingFoldersLevelSet();

		ContactCard getContactCard();

		boolean isContactCardSet();

		GooglePay getGooglePay();

		boolean isGooglePaySet();

		boolean isArchiveActionEnabled();

		boolean isArchiveActionEnabledSet();

		QuickActionSwipeRight getQuickActionSwipeRight();

		boolean isQuickActionSwipeRightSet();

		Miniapps getMiniapps();

		boolean isMiniappsSet();

		boolean isUseSupervisorJobInWorkers();

		boolean isUseSupervisorJobInWorkersSet();

		boolean isAnalyticOfSendingOpenAndAckEnabled();

		boolean isAnalyticOfSendingOpenAndAckEnabledSet();

		boolean isAnalyticOpenUrlSaveInLocalDataBaseEnabled();

		boolean isAnalyticOpenUrlSaveInLocalDataBaseEnabledSet();

		boolean isSelectFromOtherAppButtonInFilePickerEnabled();

		boolean isSelectFromOtherAppButtonInFilePickerEnabledSet();

		boolean isPortalSet();

		TimeSpent getTimeSpent();

		boolean isTimeSpentSet();

		boolean isSignOutSectionSet();

		AdditionalAppSizeTracking getAdditionalAppSizeTracking();

		boolean isAdditionalAppSizeTrackingSet();

		LastSeen getLastSeen();

		boolean isLastSeenSet();

		boolean isHmsMessageServicesEnabled();

		boolean isHmsMessageServicesEnabledSet();

		boolean isWebviewConfigSet();

		boolean isCallsPromoInContactsEnabled();

		boolean isCallsPromoInContactsEnabledSet();

		Pulse getPulse();

		boolean isPulseSet();

		Search getSearch();

		boolean isSearchSet();

		InAppReview getInAppReview();

		boolean isInAppReviewSet();

		Cloud getCloud();

		boolean isCloudSet();

		boolean isAdBannerReloadEnabledSet();

		boolean isVkSet();

		PopularContactSection getPopularContactSection();

		boolean isPopularContactSectionSet();

		boolean isDarkThemeWebviewHotfixEnabled();

		boolean isDarkThemeWebviewHotfixEnabledSet();

		boolean isDeeplinkSmartReplyEnabled();

		boolean isDeeplinkSmartReplyEnabledSet();

		boolean isNewNetworkRequestEnabled();

		boolean isNewNetworkRequestEnabledSet();

		boolean isEnableMailListDividers();

		boolean isEnableMailListDividersSet();

		MailsListView getMailsListView();

		boolean isMailsListViewSet();

		boolean isEmptyStateSet();

		boolean isSslCertificatesInstallationEnabled();

		boolean isSslCertificatesInstallationEnabledSet();

		boolean isParentalControlSet();

		boolean isEnableTranslateLetter();

		boolean isEnableTranslateLetterSet();

		BigBundleSaveConfig getBigBundleSaveConfig();

		boolean isBigBundleSaveConfigSet();

		boolean isShowDefinitelySpam();

		boolean isShowDefinitelySpamSet();

		OpenInWebview getOpenInWebview();

		boolean isOpenInWebviewSet();

		MyTracker getMyTracker();

		boolean isMyTrackerSet();

		/**
		 * Primitive int paired with isCopyrightYearSet.
		 */
		int getCopyrightYear();

		boolean isCopyrightYearSet();

		boolean isShowCloudQuota();

		boolean isShowCloudQuotaSet();

		boolean isShowCloudQuotaPurchase();

		boolean isShowCloudQuotaPurchaseSet();

		boolean isColoredTagsOnSet();

		boolean isGoToActionButtonInMailsListEnabled();

		boolean isGoToActionButtonInMailsListEnabledSet();

		KasperskyConfig getKasperskyConfig();

		boolean isKasperskyConfigSet();

		RustoreSdk getRustoreSdk();

		boolean isRustoreSdkSet();

		/**
		 * These three have no isXSet partners, unlike the getDefault bandwidth getters above.
		 */
		int getGoodBandwidth();

		int getModerateBandwidth();

		int getPoorBandwidth();

		/**
		 * Shares its return type with getOauthButton but has no Set partner.
		 */
		OAuthButtonConfig getOAuthButtonConfig();

		List<DistributorAnchores> getDistributorAnchores();

		List<MassOperationsMetaThread> getMassOperationsMetaThreads();

		List<MailAppDeepLink> getMailAppDeepLinks();

		/**
		 * Primitive int with no Set partner and no unit in the type.
		 */
		int getMaxFileSize();
		List<AccountManagerAnalytics> getAccountManagerAnalytics();

	}
}
