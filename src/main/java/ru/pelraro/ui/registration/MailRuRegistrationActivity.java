/*
 * Hosts the Mail.ru registration screen: onCreate builds a registration design, theme and state
 * helpers, then puts one registration fragment into R.id.fragment_container, chosen from intent
 * extras. When the "after_social_reg" extra is true, a social-binding fragment gets the signup
 * token, known fields and a VK or ESIA bind type; otherwise a plain registration fragment gets the
 * token and known fields. Domain, login and feature flags the fragment asks for come from intent
 * extras and ConfigurationRepository. Every fragment is added or replaced under the tag
 * "reg_fragment", which is how the activity avoids adding a second one.
 */
package ru.pelraro.ui.registration;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelper;
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelperHolder;
import ru.pelraro.registration.request.SocialAuthKnownFields;
import ru.pelraro.registration.ui.RegistrationMailRuFragment;
import ru.pelraro.ui.BundleAnalyzer;
import ru.pelraro.ui.auth.unblockvkusers.RestoreVkEmailHelperDelegate;
import ru.pelraro.ui.auth.universal.authDesign.AuthDesignFactory;
import ru.pelraro.ui.auth.universal.authDesign.RegistrationDesign;
import ru.pelraro.ui.fragments.AfterVkcRegistrationLibverifyFragment;
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment;
import ru.pelraro.util.DarkThemeStateHandler;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MailRuRegistrationActivity", logLevel = Level.D)
@AndroidEntryPoint
public class MailRuRegistrationActivity extends Hilt_MailRuRegistrationActivity implements RegistrationMailRuFragment.RegistrationSetup, RestoreVkEmailHelperHolder {

    /**
     * Fields start null and are assigned only in onCreate, so no member that reads them may run
     * before it.
     */
    private RegistrationDesign registrationDesign;
    private DarkThemeStateHandler darkThemeStateHandler;
    private BundleAnalyzer bundleAnalyzer;
    private RestoreVkEmailHelper restoreVkEmailHelper;

    /**
     * Reports false when the intent has no extras at all or lacks the "after_social_reg" flag.
     */
    @NonNull
    private Boolean isAfterSocialReg() {
        Bundle extras = getIntent().getExtras();
        return extras == null ? Boolean.FALSE : extras.getBoolean("after_social_reg", false);
    }

    private void addRegistrationFragment() {
        // When the fragment manager already holds a fragment under this tag, such as one it
        // restored after the activity was recreated, nothing is added, so the screen never shows
        // two forms.
        @Nullable Fragment regFragment = getSupportFragmentManager().findFragmentByTag("reg_fragment");
        if (regFragment != null) {
            return;
        }
        Fragment fragment;
        if (isAfterSocialReg()) {
            String type = getIntent().getStringExtra("social_bind_type_key");
            CredentialsExchanger.SocialBindType socialBindType;
            // Only an exact match with the ESIA token selects ESIA; a null, missing or other value
            // falls back to VK.
            if (type != null && type.equals(CredentialsExchanger.SocialBindType.ESIA.getStringToken())) {
                socialBindType = CredentialsExchanger.SocialBindType.ESIA;
            } else {
                socialBindType = CredentialsExchanger.SocialBindType.VK;
            }
            SocialAuthKnownFields knownFields = (SocialAuthKnownFields) getIntent().getSerializableExtra("known_fields");
            fragment = AfterVkcRegistrationLibverifyFragment.newInstance(getIntent().getStringExtra("signup_token"), knownFields, !knownFields.isFilled(), socialBindType);
        } else {
            fragment = RegistrationLibverifyFragment.newInstance(getIntent().getStringExtra("signup_token"), (SocialAuthKnownFields) getIntent().getSerializableExtra("known_fields"));
        }
        // The fragment is committed synchronously, and any other pending transactions are flushed,
        // so it is attached before initActionBar runs.
        addFragment(fragment);
        getSupportFragmentManager().executePendingTransactions();
        initActionBar();
    }

    public void addFragment(Fragment fragment) {
        // Commits at once and does not throw if state has already been saved, though a change made
        // after that point is not kept in the saved state.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragment, "reg_fragment")
                .commitNowAllowingStateLoss();
    }

    public void replaceFragment(Fragment fragment) {
        // Uses the same tag as addFragment, so the replacing fragment becomes the one
        // addRegistrationFragment finds.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment, "reg_fragment")
                .commitNowAllowingStateLoss();
    }

    @NonNull
    @Override
    public RestoreVkEmailHelper getRestoreVkEmailHelper() {
        // Returns null if called before onCreate, despite the @NonNull mark.
        return restoreVkEmailHelper;
    }

    @Override
    protected int getLayoutRes() {
        // registrationDesign is assigned before super.onCreate, so a call made during
        // super.onCreate finds it set; a call before onCreate would throw a NullPointerException.
        return registrationDesign.getLayoutRes();
    }

    @Nullable
    @Override
    public String getPreselectedDomain() {
        return getIntent().getStringExtra("EXTRA_PRESELECTED_DOMAIN");
    }

    @Override
    public String getPreselectedLogin() {
        return getIntent().getStringExtra("EXTRA_PRESELECTED_LOGIN");
    }

    @Override
    public Resources getResources() {
        // Hands out the application context's Resources instead of the activity's own.
        return getApplicationContext().getResources();
    }

    @Override
    public boolean isInternetRuRegistrationEnabled() {
        // Looks the flag up in the repository on every call, so a changed configuration is seen
        // without restarting the screen.
        return ConfigurationRepository.getRepository(this)
                .getConfiguration().isInternetRuRegistrationEnabled();
    }

    @Override
    public boolean isInternetRuSecurityEnabled() {
        return ConfigurationRepository.getRepository(this)
                .getConfiguration().isInternetRuSecurityEnabled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dynamic strings, the bundle analyzer and the design's pre-create step all run before
        // super.onCreate, ahead of the layout and theme setup that the super call performs.
        DynamicStringsFactoryInstaller.installForAppCompat(this);
        bundleAnalyzer = new BundleAnalyzer(this);
        registrationDesign = new AuthDesignFactory(this).createRegistrationDesign();
        registrationDesign.applyBeforeCreate();
        super.onCreate(savedInstanceState);
        // The dark theme handler, the post-create design step and the restore helper are created
        // only after super.onCreate; the helper targets the same container as the registration
        // fragment.
        darkThemeStateHandler = new DarkThemeStateHandler(this);
        registrationDesign.applyAfterCreate();
        restoreVkEmailHelper = new RestoreVkEmailHelperDelegate(this, R.id.fragment_container);
        addRegistrationFragment();
    }

    @Override
    protected void onResume() {
        // Checks the theme state before super.onResume, on every return to the screen.
        darkThemeStateHandler.checkState();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super so that outState already holds everything the superclass and fragments
        // wrote.
        bundleAnalyzer.analyze(outState);
    }

}
