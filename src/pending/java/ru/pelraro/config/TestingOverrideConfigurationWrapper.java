/*
 * Wraps another Configuration and answers each interface call by forwarding it, except for a few
 * getters that first read a debug value or add fixed entries. The constructor takes the delegate
 * and a Context and keeps only the application context. Preferences are read again on every call
 * rather than cached, so flipping a debug toggle changes the very next answer without rebuilding
 * the wrapper. The overridden getters work in one of two ways. Some let a stored value win over
 * the delegate (h2, x0, m2, o1). Others extend the delegate's result: K0 adds to a copy, and
 * getTrustedUrls adds to the returned map.
 */
package ru.pelraro.config;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Pair;

import androidx.annotation.NonNull;

import github.ankushsachdeva.emojicon.StickersGroup;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import ru.pelraro.calleridentification.CallerIdentificationConfig;
import ru.pelraro.calls.model.CallsConfig;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DTOStickersMapper;
import ru.pelraro.data.cache.StringsMemcache;
import ru.pelraro.logic.content.BarPlace;
import ru.pelraro.logic.content.Distributor;
import ru.pelraro.logic.content.DrawableResEntry;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.PayFromLetterPlate;
import ru.pelraro.logic.content.PredefinedStickers;
import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.logic.plates.ShowRule;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.util.connection_class.BandwidthConstants;

/**
 * Delegates to a wrapped configuration, letting a few debug preferences override its values.
 */
public class TestingOverrideConfigurationWrapper implements Configuration {
    /**
     * The delegate that answers every call this class does not override, and that supplies the
     * fallback or base value for the ones it does. It is final, so one wrapper always forwards to
     * the same configuration. Nothing checks it for null, so a null delegate shows up as a
     * NullPointerException from the first getter that reaches it.
     */
    private final Configuration wrappedConfiguration;
    /**
     * Used to open the default SharedPreferences and to pass to BaseSettingsActivity.r. Keeping
     * the application context rather than the caller's Context means the wrapper never holds a
     * reference to an Activity or Service that was passed in.
     */
    private final Context context;

    /**
     * The Context must be non-null, because getApplicationContext is called on it at once. The
     * configuration is stored exactly as given, with no check.
     */
    public TestingOverrideConfigurationWrapper(Configuration configuration, Context context) {
        this.wrappedConfiguration = configuration;
        // Converted once here, so every later preference read uses the same application context,
        // whatever kind of Context the caller supplied.
        this.context = context.getApplicationContext();
    }

    /**
     * Reads the "use_mock_stickers" flag fresh on each call and defaults to false when the key was
     * never written, so mock stickers stay off unless the flag is set explicitly. Only m2 consults
     * it.
     */
    private boolean isMockStickersEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("use_mock_stickers", false);
    }

    /**
     * Forwarding methods such as this one add no logic. The delegate's return value, whether null,
     * a primitive or a collection, reaches the caller as the same value or object. When the
     * Configuration interface gains a method, a matching override must be added here for the class
     * to compile, and it should call the delegate method of the same name.
     */
    @Override
    public boolean A() {
        return wrappedConfiguration.A();
    }

    @Override
    public Configuration.ThreadViewActionMode A0() {
        return wrappedConfiguration.A0();
    }

    @Override
    public long A1() {
        return wrappedConfiguration.A1();
    }

    @Override
    public Configuration.CategoryChangeBehavior A2() {
        return wrappedConfiguration.A2();
    }

    @Override
    public Configuration.NpcPromoConfig A3() {
        return wrappedConfiguration.A3();
    }

    @Override
    public Configuration.GibddPlateSkin B() {
        return wrappedConfiguration.B();
    }

    @Override
    public Configuration.PaymentCenterSettings B0() {
        return wrappedConfiguration.B0();
    }

    @Override
    public Configuration.MailsListAttachPreviewsConfig B1() {
        return wrappedConfiguration.B1();
    }

    @Override
    public Configuration.SocialLoginConfig B2() {
        return wrappedConfiguration.B2();
    }

    @Override
    public boolean B3() {
        return wrappedConfiguration.B3();
    }

    @Override
    public boolean C() {
        return wrappedConfiguration.C();
    }

    @Override
    public int C0() {
        return wrappedConfiguration.C0();
    }

    @Override
    public Configuration.QrAuthConfig C1() {
        return wrappedConfiguration.C1();
    }

    @Override
    public List<String> C2() {
        return wrappedConfiguration.C2();
    }

    @Override
    public boolean C3() {
        return wrappedConfiguration.C3();
    }

    @Override
    public String D() {
        return wrappedConfiguration.D();
    }

    @Override
    public Collection<StringResEntry> D0() {
        return wrappedConfiguration.D0();
    }

    @Override
    public Configuration.MyTrackerConfig D1() {
        return wrappedConfiguration.D1();
    }

    @Override
    public boolean D2() {
        return wrappedConfiguration.D2();
    }

    @Override
    public boolean D3() {
        return wrappedConfiguration.D3();
    }

    @Override
    public Configuration.QuickActionsTutorial E() {
        return wrappedConfiguration.E();
    }

    @Override
    public boolean E0() {
        return wrappedConfiguration.E0();
    }

    @Override
    public boolean E1() {
        return wrappedConfiguration.E1();
    }

    @Override
    public Configuration.WebViewConfig E2() {
        return wrappedConfiguration.E2();
    }

    @Override
    public Configuration.MetaThreadMassOperationsConfig E3() {
        return wrappedConfiguration.E3();
    }

    @Override
    public Configuration.SenderKarmaSettings F() {
        return wrappedConfiguration.F();
    }

    @Override
    public Configuration.BigBundleSaveConfig F0() {
        return wrappedConfiguration.F0();
    }

    @Override
    public boolean F1() {
        return wrappedConfiguration.F1();
    }

    @Override
    public Configuration.QuickActionSwipeRightConfig F2() {
        return wrappedConfiguration.F2();
    }

    @Override
    public List<Configuration.DeeplinkSmartReply> F3() {
        return wrappedConfiguration.F3();
    }

    @Override
    public StringsMemcache G() {
        return wrappedConfiguration.G();
    }

    @Override
    public boolean G0() {
        return wrappedConfiguration.G0();
    }

    @Override
    public boolean G1() {
        return wrappedConfiguration.G1();
    }

    @Override
    public List<MailItemTransactionCategory> G2() {
        return wrappedConfiguration.G2();
    }

    @Override
    public Configuration.GooglePayPaymentPlatesConfig G3() {
        return wrappedConfiguration.G3();
    }

    @Override
    public Configuration.AdsManagement H() {
        return wrappedConfiguration.H();
    }

    @Override
    public boolean H0() {
        return wrappedConfiguration.H0();
    }

    @Override
    public boolean H1() {
        return wrappedConfiguration.H1();
    }

    @Override
    public boolean H2() {
        return wrappedConfiguration.H2();
    }

    @Override
    public boolean H3() {
        return wrappedConfiguration.H3();
    }

    @Override
    public String I() {
        return wrappedConfiguration.I();
    }

    @Override
    public String I0() {
        return wrappedConfiguration.I0();
    }

    @Override
    public Configuration.EmptyStateConfig I1() {
        return wrappedConfiguration.I1();
    }

    @Override
    public Configuration.RedesignPaymentPlatesConfig I2() {
        return wrappedConfiguration.I2();
    }

    @Override
    public List<Configuration.AppWallSection> I3() {
        return wrappedConfiguration.I3();
    }

    @Override
    public Configuration.Portal J() {
        return wrappedConfiguration.J();
    }

    @Override
    public String J0() {
        return wrappedConfiguration.J0();
    }

    @Override
    public boolean J1() {
        return wrappedConfiguration.J1();
    }

    @Override
    public boolean J2() {
        return wrappedConfiguration.J2();
    }

    /**
     * The pairs of configuration type and raw DTO are forwarded untouched. The preference
     * overrides applied elsewhere in this wrapper are not reflected in these raw entries.
     */
    @Override
    public List<Pair<ConfigurationType, DTORawConfiguration>> J3() {
        return wrappedConfiguration.J3();
    }

    @Override
    public boolean K() {
        return wrappedConfiguration.K();
    }

    /**
     * Builds a new HashSet from the delegate's set and adds the literal "test", so the delegate's
     * own set is never modified and each call returns a fresh copy. Example: a delegate set of
     * {"a","b"} yields {"a","b","test"}. If the delegate already contains "test", the size stays
     * the same because HashSet drops the duplicate. A null from the delegate makes the HashSet
     * copy constructor throw NullPointerException.
     */
    @Override
    public Set<String> K0() {
        HashSet set = new HashSet<>(wrappedConfiguration.K0());
        set.add("test");
        return set;
    }

    @Override
    public Configuration.ReminderConfiguration K1() {
        return wrappedConfiguration.K1();
    }

    @Override
    public BandwidthConstants K2() {
        return wrappedConfiguration.K2();
    }

    @Override
    public Configuration.NewEmailPopupConfig K3() {
        return wrappedConfiguration.K3();
    }

    @Override
    public Configuration.AppUpdateInfo L() {
        return wrappedConfiguration.L();
    }

    @Override
    public int L0() {
        return wrappedConfiguration.L0();
    }

    @Override
    public Collection<Plate> L1() {
        return wrappedConfiguration.L1();
    }

    @Override
    public Configuration.SignOutSectionConfig L2() {
        return wrappedConfiguration.L2();
    }

    @Override
    public Configuration.PushCategoryMapper L3() {
        return wrappedConfiguration.L3();
    }

    @Override
    public boolean M() {
        return wrappedConfiguration.M();
    }

    @Override
    public boolean M0() {
        return wrappedConfiguration.M0();
    }

    @Override
    public ShowRule M1() {
        return wrappedConfiguration.M1();
    }

    @Override
    public Configuration.ClickerSettings M2() {
        return wrappedConfiguration.M2();
    }

    @Override
    public Configuration.VkBindInSettingsConfig M3() {
        return wrappedConfiguration.M3();
    }

    @Override
    public boolean N() {
        return wrappedConfiguration.N();
    }

    @Override
    public int N0() {
        return wrappedConfiguration.N0();
    }

    @Override
    public boolean N1() {
        return wrappedConfiguration.N1();
    }

    @Override
    public boolean N2() {
        return wrappedConfiguration.N2();
    }

    @Override
    public Configuration.UserThemeData N3() {
        return wrappedConfiguration.N3();
    }

    @Override
    public int O() {
        return wrappedConfiguration.O();
    }

    @Override
    public boolean O0() {
        return wrappedConfiguration.O0();
    }

    @Override
    public Configuration.BonusOfflineSettings O1() {
        return wrappedConfiguration.O1();
    }

    @Override
    public Configuration.MarusiaConfig O2() {
        return wrappedConfiguration.O2();
    }

    @Override
    public boolean P() {
        return wrappedConfiguration.P();
    }

    @Override
    public Configuration.EsiaConfig P0() {
        return wrappedConfiguration.P0();
    }

    @Override
    @NonNull
    public MetaThreadsStatus P1() {
        return wrappedConfiguration.P1();
    }

    @Override
    public Configuration.MultiAccPromoConfig P2() {
        return wrappedConfiguration.P2();
    }

    @Override
    public Configuration.TwoStepAuth Q() {
        return wrappedConfiguration.Q();
    }

    @Override
    public List<String> Q0() {
        return wrappedConfiguration.Q0();
    }

    @Override
    public Configuration.MetaThreadsPromoConfig Q1() {
        return wrappedConfiguration.Q1();
    }

    @Override
    public long Q2() {
        return wrappedConfiguration.Q2();
    }

    @Override
    public Configuration.AmpConfig R() {
        return wrappedConfiguration.R();
    }

    @Override
    public boolean R0() {
        return wrappedConfiguration.R0();
    }

    @Override
    public Configuration.AppSettingsSyncIntervals R1() {
        return wrappedConfiguration.R1();
    }

    @Override
    public String R2() {
        return wrappedConfiguration.R2();
    }

    @Override
    public boolean S() {
        return wrappedConfiguration.S();
    }

    @Override
    public Collection<Configuration.SoundKey> S0() {
        return wrappedConfiguration.S0();
    }

    @Override
    public boolean S1() {
        return wrappedConfiguration.S1();
    }

    @Override
    public String S2() {
        return wrappedConfiguration.S2();
    }

    @Override
    public boolean T() {
        return wrappedConfiguration.T();
    }

    @Override
    public List<Configuration.FullscreenMenuItemPromo> T0() {
        return wrappedConfiguration.T0();
    }

    @Override
    public boolean T1() {
        return wrappedConfiguration.T1();
    }

    @Override
    public Configuration.MailsListPaymentPlatesConfig T2() {
        return wrappedConfiguration.T2();
    }

    @Override
    public boolean U() {
        return wrappedConfiguration.U();
    }

    @Override
    public boolean U0() {
        return wrappedConfiguration.U0();
    }

    @Override
    public boolean U1() {
        return wrappedConfiguration.U1();
    }

    @Override
    public boolean U2() {
        return wrappedConfiguration.U2();
    }

    @Override
    public Configuration.PhishingConfig V() {
        return wrappedConfiguration.V();
    }

    @Override
    public Configuration.NewMailClipboardConfig V0() {
        return wrappedConfiguration.V0();
    }

    @Override
    public String V1() {
        return wrappedConfiguration.V1();
    }

    @Override
    public boolean V2() {
        return wrappedConfiguration.V2();
    }

    @Override
    public boolean W() {
        return wrappedConfiguration.W();
    }

    @Override
    public boolean W0() {
        return wrappedConfiguration.W0();
    }

    /**
     * Same pass-through contract as P1: the result is non-null only if the delegate keeps that
     * promise.
     */
    @Override
    @NonNull
    public Configuration.RuStoreSdkConfig W1() {
        return wrappedConfiguration.W1();
    }

    @Override
    public boolean W2() {
        return wrappedConfiguration.W2();
    }

    /**
     * X, G2 and v3 all return List<MailItemTransactionCategory>. Each forwards to the delegate
     * method of its own name, so they must not be swapped when editing.
     */
    @Override
    @NonNull
    public List<MailItemTransactionCategory> X() {
        return wrappedConfiguration.X();
    }

    @Override
    public Configuration.OpenInWebViewConfig X0() {
        return wrappedConfiguration.X0();
    }

    @Override
    public String X1() {
        return wrappedConfiguration.X1();
    }

    @Override
    public boolean X2() {
        return wrappedConfiguration.X2();
    }

    @Override
    public Configuration.DKIMWarning Y() {
        return wrappedConfiguration.Y();
    }

    @Override
    public boolean Y0() {
        return wrappedConfiguration.Y0();
    }

    @Override
    public boolean Y1() {
        return wrappedConfiguration.Y1();
    }

    @Override
    public CallsConfig Y2() {
        return wrappedConfiguration.Y2();
    }

    @Override
    public boolean Z() {
        return wrappedConfiguration.Z();
    }

    @Override
    public Configuration.SearchConfig Z0() {
        return wrappedConfiguration.Z0();
    }

    @Override
    public boolean Z1() {
        return wrappedConfiguration.Z1();
    }

    @Override
    public DTOConfiguration Z2() {
        return wrappedConfiguration.Z2();
    }

    @Override
    public Map<String, String> a() {
        return wrappedConfiguration.a();
    }

    @Override
    public Configuration.ToMyselfMetaThreadConfig a0() {
        return wrappedConfiguration.a0();
    }

    @Override
    public Configuration.TechStatConfig a1() {
        return wrappedConfiguration.a1();
    }

    @Override
    public boolean a2() {
        return wrappedConfiguration.a2();
    }

    @Override
    public Configuration.NotificationSmartReplies a3() {
        return wrappedConfiguration.a3();
    }

    @Override
    public List<Configuration.PermittedCookie> b() {
        return wrappedConfiguration.b();
    }

    @Override
    public Configuration.LeelooDesign b0() {
        return wrappedConfiguration.b0();
    }

    @Override
    public Map<BarPlace, Configuration.BarActionsOrder> b1() {
        return wrappedConfiguration.b1();
    }

    @Override
    public MailsListViewConfig b2() {
        return wrappedConfiguration.b2();
    }

    @Override
    public boolean b3() {
        return wrappedConfiguration.b3();
    }

    @Override
    public boolean c() {
        return wrappedConfiguration.c();
    }

    @Override
    public boolean c0() {
        return wrappedConfiguration.c0();
    }

    @Override
    public Configuration.OAuthButtonAppearance c1() {
        return wrappedConfiguration.c1();
    }

    @Override
    public List<Configuration.PromoFeatureConfig> c2() {
        return wrappedConfiguration.c2();
    }

    @Override
    public Configuration.VKIDBindEmailPromoConfig c3() {
        return wrappedConfiguration.c3();
    }

    @Override
    public boolean d() {
        return wrappedConfiguration.d();
    }

    @Override
    public boolean d0() {
        return wrappedConfiguration.d0();
    }

    @Override
    public boolean d1() {
        return wrappedConfiguration.d1();
    }

    @Override
    public boolean d2() {
        return wrappedConfiguration.d2();
    }

    @Override
    public Configuration.UsersLastSeenConfig d3() {
        return wrappedConfiguration.d3();
    }

    @Override
    public boolean e() {
        return wrappedConfiguration.e();
    }

    @Override
    public boolean e0() {
        return wrappedConfiguration.e0();
    }

    @Override
    public boolean e1() {
        return wrappedConfiguration.e1();
    }

    @Override
    @NonNull
    public List<Configuration.LinksReplacementRule> e2() {
        return wrappedConfiguration.e2();
    }

    @Override
    public boolean e3() {
        return wrappedConfiguration.e3();
    }

    @Override
    public boolean f() {
        return wrappedConfiguration.f();
    }

    @Override
    @NonNull
    public Configuration.PushPromoConfig f0() {
        return wrappedConfiguration.f0();
    }

    @Override
    public boolean f1() {
        return wrappedConfiguration.f1();
    }

    @Override
    public Configuration.AdditionalAppSizeTrackingConfig f2() {
        return wrappedConfiguration.f2();
    }

    @Override
    public Collection<DrawableResEntry> f3() {
        return wrappedConfiguration.f3();
    }

    @Override
    public List<Configuration.AccountSettingsItem> g() {
        return wrappedConfiguration.g();
    }

    @Override
    public boolean g0() {
        return wrappedConfiguration.g0();
    }

    @Override
    public List<Configuration.TaxiPlateConfig> g1() {
        return wrappedConfiguration.g1();
    }

    @Override
    public CallerIdentificationConfig g2() {
        return wrappedConfiguration.g2();
    }

    @Override
    public boolean g3() {
        return wrappedConfiguration.g3();
    }

    /**
     * Both sign-in suggestion lists come straight from the delegate. Unlike K0 and getTrustedUrls,
     * no extra entries are added to them.
     */
    @Override
    public List<String> getAccountManagerTypesForSignInSuggests() {
        return wrappedConfiguration.getAccountManagerTypesForSignInSuggests();
    }

    @Override
    public List<String> getDomainsForSignInSuggests() {
        return wrappedConfiguration.getDomainsForSignInSuggests();
    }

    /**
     * Adds a fixed "FinePayments" pattern on top of the delegate's trusted URLs. Unlike K0,
     * nothing is copied: put writes into the map object the delegate returned, and that same
     * object is returned, so the entry remains in it. Any earlier "FinePayments" value is
     * replaced, and repeated calls just overwrite that key with a newly compiled Pattern. If the
     * delegate's map does not support modification, put throws UnsupportedOperationException under
     * the Map contract.
     */
    @Override
    public Map<String, Pattern> getTrustedUrls() {
        Map<String, Pattern> trustedUrls = wrappedConfiguration.getTrustedUrls();
        // The dots are escaped so they match only literal periods, and the .* segment lets any
        // path sit between the two fixed parts. Pattern.compile sets no match mode, so each caller
        // decides whether the whole string or only part of it must match.
        trustedUrls.put("FinePayments", Pattern.compile("https://r\\.portal\\.example/.*/fines\\.portal\\.example"));
        return trustedUrls;
    }

    @Override
    public String h() {
        return wrappedConfiguration.h();
    }

    @Override
    public boolean h0() {
        return wrappedConfiguration.h0();
    }

    @Override
    public List<Configuration.ManufacturerItem> h1() {
        return wrappedConfiguration.h1();
    }

    /**
     * The "light_mode_enabled_override" preference can only force true. When it is false or
     * absent, the delegate decides. Example: preference true and delegate false gives true without
     * calling the delegate. Preference false and delegate true still gives true, because the
     * delegate's answer is used.
     */
    @Override
    public boolean h2() {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("light_mode_enabled_override", false)) {
            return true;
        }
        return wrappedConfiguration.h2();
    }

    /**
     * h3, j1, q1 and t2 all return MassOperationToolBarConfiguration. Each forwards to the
     * delegate method with the same name, so the four must stay paired with their own
     * counterparts.
     */
    @Override
    public Configuration.MassOperationToolBarConfiguration h3() {
        return wrappedConfiguration.h3();
    }

    @Override
    public List<PushConfigurationType> i() {
        return wrappedConfiguration.i();
    }

    @Override
    public Configuration.AdConfig i0() {
        return wrappedConfiguration.i0();
    }

    @Override
    public Configuration.InAppReviewConfig i1() {
        return wrappedConfiguration.i1();
    }

    @Override
    public Configuration.AccountPopupConfig i2() {
        return wrappedConfiguration.i2();
    }

    @Override
    public Configuration.ContactsExportConfig i3() {
        return wrappedConfiguration.i3();
    }

    @Override
    public boolean isAccountManagerEnabled() {
        return wrappedConfiguration.isAccountManagerEnabled();
    }

    @Override
    public boolean isInternetRuRegistrationEnabled() {
        return wrappedConfiguration.isInternetRuRegistrationEnabled();
    }

    @Override
    public boolean isInternetRuSecurityEnabled() {
        return wrappedConfiguration.isInternetRuSecurityEnabled();
    }

    @Override
    public boolean isSmartLockEnabled() {
        return wrappedConfiguration.isSmartLockEnabled();
    }

    /**
     * j and q0 share the return type List<PayFromLetterPlate>. Each reaches only its own delegate
     * method.
     */
    @Override
    public List<PayFromLetterPlate> j() {
        return wrappedConfiguration.j();
    }

    @Override
    public Configuration.RestoreAuthFlowConfig j0() {
        return wrappedConfiguration.j0();
    }

    @Override
    public Configuration.MassOperationToolBarConfiguration j1() {
        return wrappedConfiguration.j1();
    }

    @Override
    public Configuration.ParentalControlConfig j2() {
        return wrappedConfiguration.j2();
    }

    @Override
    public Configuration.PromoHighlightInfo j3() {
        return wrappedConfiguration.j3();
    }

    @Override
    public long k() {
        return wrappedConfiguration.k();
    }

    @Override
    public boolean k0() {
        return wrappedConfiguration.k0();
    }

    @Override
    public Configuration.EmailToMyselfSuggestionsConfig k1() {
        return wrappedConfiguration.k1();
    }

    @Override
    public Configuration.LicenseAgreementConfig k2() {
        return wrappedConfiguration.k2();
    }

    @Override
    public boolean k3() {
        return wrappedConfiguration.k3();
    }

    @Override
    public int l() {
        return wrappedConfiguration.l();
    }

    @Override
    public Configuration.EditModeTutorial l0() {
        return wrappedConfiguration.l0();
    }

    @Override
    public List<Pattern> l1() {
        return wrappedConfiguration.l1();
    }

    @Override
    public Configuration.NewActionsConfig l2() {
        return wrappedConfiguration.l2();
    }

    @Override
    public Configuration.PulseConfig l3() {
        return wrappedConfiguration.l3();
    }

    @Override
    @NonNull
    public Configuration.KasperskyConfig m() {
        return wrappedConfiguration.m();
    }

    @Override
    public String m0() {
        return wrappedConfiguration.m0();
    }

    @Override
    public CloudConfig m1() {
        return wrappedConfiguration.m1();
    }

    /**
     * With the mock flag on, the delegate's m2 is never called. Instead, a new DTOStickersMapper
     * converts the result of PredefinedStickers.a, which receives a new AnalyticsSenderStub. In
     * that mode every call builds new objects and a new list, so callers never share an instance.
     * With the flag off, the delegate's list is returned as-is.
     */
    @Override
    public List<StickersGroup> m2() {
        return isMockStickersEnabled()
                ? new DTOStickersMapper().a(PredefinedStickers.a(new AnalyticsSenderStub()))
                : wrappedConfiguration.m2();
    }

    @Override
    public boolean m3() {
        return wrappedConfiguration.m3();
    }

    @Override
    public String n() {
        return wrappedConfiguration.n();
    }

    @Override
    public Configuration.AdsTrackingConfig n0() {
        return wrappedConfiguration.n0();
    }

    @Override
    public boolean n1() {
        return wrappedConfiguration.n1();
    }

    @Override
    public boolean n2() {
        return wrappedConfiguration.n2();
    }

    @Override
    public String n3() {
        return wrappedConfiguration.n3();
    }

    @Override
    public int o() {
        return wrappedConfiguration.o();
    }

    /**
     * The delegate's compiled Pattern is returned unchanged. No debug pattern is merged in here,
     * unlike getTrustedUrls.
     */
    @Override
    public Pattern o0() {
        return wrappedConfiguration.o0();
    }

    @Override
    public int o1() {
        // A positive value from the settings screen takes precedence over the wrapped configuration
        int overriddenValue = BaseSettingsActivity.r(context);
        // Zero counts as "not set", not as an override to zero. Example: if r returns 0 or -5, the
        // delegate's o1 is returned. If r returns 7, then 7 is returned and the delegate is not
        // called at all.
        return overriddenValue <= 0 ? wrappedConfiguration.o1() : overriddenValue;
    }

    @Override
    public boolean o2() {
        return wrappedConfiguration.o2();
    }

    @Override
    public List<Configuration.PackageCheckerItem> o3() {
        return wrappedConfiguration.o3();
    }

    @Override
    public boolean p() {
        return wrappedConfiguration.p();
    }

    @Override
    public boolean p0() {
        return wrappedConfiguration.p0();
    }

    @Override
    @NonNull
    public List<Configuration.MailAppDeepLink> p1() {
        return wrappedConfiguration.p1();
    }

    @Override
    public Pattern p2() {
        return wrappedConfiguration.p2();
    }

    @Override
    public Configuration.VkConfig p3() {
        return wrappedConfiguration.p3();
    }

    @Override
    public Map<String, Configuration.InternalApiHandler> q() {
        return wrappedConfiguration.q();
    }

    /**
     * Pairs with j. Editing one does not affect the other, because each calls a different delegate
     * method.
     */
    @Override
    public List<PayFromLetterPlate> q0() {
        return wrappedConfiguration.q0();
    }

    @Override
    public Configuration.MassOperationToolBarConfiguration q1() {
        return wrappedConfiguration.q1();
    }

    @Override
    @NonNull
    public List<Configuration.AppendingQueryParamsRule> q2() {
        return wrappedConfiguration.q2();
    }

    @Override
    public Configuration.PrefetcherDelayConfig q3() {
        return wrappedConfiguration.q3();
    }

    @Override
    public boolean r() {
        return wrappedConfiguration.r();
    }

    @Override
    public boolean r0() {
        return wrappedConfiguration.r0();
    }

    @Override
    public boolean r1() {
        return wrappedConfiguration.r1();
    }

    @Override
    public boolean r2() {
        return wrappedConfiguration.r2();
    }

    @Override
    public List<Distributor> r3() {
        return wrappedConfiguration.r3();
    }

    @Override
    public boolean s() {
        return wrappedConfiguration.s();
    }

    @Override
    public boolean s0() {
        return wrappedConfiguration.s0();
    }

    @Override
    public Configuration.TimeSpentTrackerConfig s1() {
        return wrappedConfiguration.s1();
    }

    @Override
    public String s2() {
        return wrappedConfiguration.s2();
    }

    @Override
    public List<Long> s3() {
        return wrappedConfiguration.s3();
    }

    @Override
    public boolean t() {
        return wrappedConfiguration.t();
    }

    @Override
    public Configuration.ShrinkConfig t0() {
        return wrappedConfiguration.t0();
    }

    @Override
    public boolean t1() {
        return wrappedConfiguration.t1();
    }

    @Override
    public Configuration.MassOperationToolBarConfiguration t2() {
        return wrappedConfiguration.t2();
    }

    @Override
    public boolean t3() {
        return wrappedConfiguration.t3();
    }

    /**
     * Renders only the delegate, through its own toString, inside a fixed prefix and closing
     * brace. String concatenation turns a null delegate into "null", so logging the wrapper does
     * not throw even when the delegate is null.
     */
    @NonNull
    @Override
    public String toString() {
        return "TestingOverrideConfigurationWrapper{" +
                "mWrappedConfiguration=" + wrappedConfiguration +
                '}';
    }

    @Override
    public Configuration.WelcomeLoginScreen u() {
        return wrappedConfiguration.u();
    }

    @Override
    public boolean u0() {
        return wrappedConfiguration.u0();
    }

    @Override
    public Configuration.ContactCardConfig u1() {
        return wrappedConfiguration.u1();
    }

    @Override
    public boolean u2() {
        return wrappedConfiguration.u2();
    }

    @Override
    public long u3() {
        return wrappedConfiguration.u3();
    }

    @Override
    @NonNull
    public Configuration.CategoryFeedbackConfig v() {
        return wrappedConfiguration.v();
    }

    @Override
    public Configuration.TrustedMailConfig v0() {
        return wrappedConfiguration.v0();
    }

    @Override
    public boolean v1() {
        return wrappedConfiguration.v1();
    }

    @Override
    public Collection<Configuration.AccountManagerAnalytics> v2() {
        return wrappedConfiguration.v2();
    }

    @Override
    public List<MailItemTransactionCategory> v3() {
        return wrappedConfiguration.v3();
    }

    @Override
    public String w() {
        return wrappedConfiguration.w();
    }

    @Override
    public boolean w0() {
        return wrappedConfiguration.w0();
    }

    @Override
    public boolean w1() {
        return wrappedConfiguration.w1();
    }

    @Override
    public FastReplyConfig w2() {
        return wrappedConfiguration.w2();
    }

    @Override
    public Configuration.Schedule w3() {
        return wrappedConfiguration.w3();
    }

    @Override
    public int x() {
        return wrappedConfiguration.x();
    }

    @Override
    public boolean x0() {
        // Unlike h2, the "money_send" preference wins in both directions once it is written, and
        // the delegate's x0 serves only as the default for a missing key. The delegate is still
        // called on every invocation, because the default argument is evaluated before getBoolean
        // runs. Example: key absent and delegate true gives true. Key stored as false gives false
        // whatever the delegate says.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("money_send", wrappedConfiguration.x0());
    }

    @Override
    public boolean x1() {
        return wrappedConfiguration.x1();
    }

    @Override
    public Configuration.PopularContactSectionConfig x2() {
        return wrappedConfiguration.x2();
    }

    @Override
    public boolean x3() {
        return wrappedConfiguration.x3();
    }

    /**
     * Another Pattern getter that returns the delegate's object as-is, with no debug additions.
     */
    @Override
    public Pattern y() {
        return wrappedConfiguration.y();
    }

    @Override
    public boolean y0() {
        return wrappedConfiguration.y0();
    }

    @Override
    public boolean y1() {
        return wrappedConfiguration.y1();
    }

    @Override
    public boolean y2() {
        return wrappedConfiguration.y2();
    }

    @Override
    public boolean y3() {
        return wrappedConfiguration.y3();
    }

    @Override
    public boolean z() {
        return wrappedConfiguration.z();
    }

    @Override
    public boolean z0() {
        return wrappedConfiguration.z0();
    }

    @Override
    public Configuration.DarkThemeConfig z1() {
        return wrappedConfiguration.z1();
    }

    @Override
    public Configuration.CalendarTodoConfig z2() {
        return wrappedConfiguration.z2();
    }

    /**
     * Like the other forwarding getters, it returns the delegate's String unchanged, including
     * null or an empty string.
     */
    @Override
    public String z3() {
        return wrappedConfiguration.z3();
    }
}
