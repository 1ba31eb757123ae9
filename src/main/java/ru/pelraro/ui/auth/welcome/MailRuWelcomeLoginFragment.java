/*
 * Shows a welcome screen with a configurable icon and two buttons, one for sign-in and one for
 * registration, and each button sends an analytics event first. The presenter is built in onCreate
 * and the views are bound in onCreateView. Only after both does onViewCreated ask the presenter
 * for the icon, which calls back into showIcon, so the icon fields are set before use. The action
 * bar is hidden in onStart and shown again in onStop. A hardware back press goes through the
 * presenter; in WelcomeLoginPresenterImpl, close calls dismiss, which finishes the host activity.
 */
package ru.pelraro.ui.auth.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.ActionBarController;
import ru.pelraro.auth.AuthUtil;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.auth.LoginFragmentInitializer;
import ru.pelraro.ui.fragments.mailbox.PresenterFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "MailRuWelcomeLoginFragment")
public class MailRuWelcomeLoginFragment extends Fragment implements WelcomeLoginPresenter.View, BaseToolbarActivity.OnBackPressedCallback {
    private static final Log log = Log.getLog(MailRuWelcomeLoginFragment.class);
    /**
     * Null until onCreateView runs, and showIcon dereferences both view fields, so it must not be
     * called before then.
     */
    protected ImageView icon;
    protected FrameLayout iconContainer;
    /**
     * Created in onCreate through createPresenter, so it is set before onViewCreated or a back
     * press uses it.
     */
    protected WelcomeLoginPresenter presenter;

    @Override
    public void showIcon(IconType type) {
        Context context = getContext();
        if (context == null) {
            log.e("Context is null");
            return;
        }
        // Example: MESSAGES_FOCUS_WITH_BG gives true, so the container gets the contrast_primary
        // color and white_arc becomes visible (0, View.VISIBLE). Any other type sets the
        // background to 0, which is transparent, and hides the arc with 8 (View.GONE).
        boolean isNeedBgIcon = type.isNeedContainerIconBg();
        this.iconContainer.setBackgroundColor(isNeedBgIcon ? ContextCompat.getColor(context, R.color.contrast_primary) : 0);
        this.iconContainer.findViewById(R.id.white_arc).setVisibility(!isNeedBgIcon ? 8 : 0);
        this.icon.setImageResource(type.getResId());
    }

    @Override
    public boolean handleToolbarBack() {
        // Returning false reports the toolbar back press as not handled here.
        return false;
    }

    @Override
    public void dismiss() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public boolean handleHardwareBack() {
        // Returns true to mark the back press as consumed once the presenter's close path has run.
        this.presenter.close();
        return true;
    }

    /**
     * Protected so a subclass can supply another presenter; the default looks up PresenterFactory
     * through the Locator for this fragment's context.
     */
    protected WelcomeLoginPresenter createPresenter() {
        return Locator.from(getContext()).locate(PresenterFactory.class).createWelcomeLoginPresenter(this, getContext());
    }

    protected void openAuthScreen() {
        if (getActivity() == null) {
            log.e("Activity is null");
        } else {
            // Sign-in is started by the host activity through its LoginFragmentInitializer
            // interface, not by this fragment.
            CastUtils.cast(getActivity(), LoginFragmentInitializer.class).initLoginFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = createPresenter();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.welcome_login_fragment, container, false);
        this.iconContainer = (FrameLayout) root.findViewById(R.id.icon_container);
        this.icon = (ImageView) this.iconContainer.findViewById(com.vk.qr.R.id.icon);
        this.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MailAppDependencies.analytics(MailRuWelcomeLoginFragment.this.getContext()).sendAnalyticOnClickByImage();
            }
        });
        root.findViewById(R.id.start_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MailAppDependencies.analytics(MailRuWelcomeLoginFragment.this.getContext()).sendAnalyticStartAuthScreen();
                MailRuWelcomeLoginFragment.this.openAuthScreen();
            }
        });
        root.findViewById(R.id.start_registration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MailAppDependencies.analytics(MailRuWelcomeLoginFragment.this.getContext()).sendAnalyticStartRegScreen();
                MailRuWelcomeLoginFragment.this.openRegistrationScreen();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so the action bar stays hidden only while this screen is started.
        CastUtils.cast(getActivity(), ActionBarController.class).hideActionBar();
        MailAppDependencies.analytics(getContext()).sendAnalyticOnShownScreen();
    }

    @Override
    public void onStop() {
        super.onStop();
        CastUtils.cast(getActivity(), ActionBarController.class).showActionBar();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound icon and iconContainer, so the presenter's showIcon
        // callback can use them.
        this.presenter.onViewCreated();
    }

    protected void openRegistrationScreen() {
        if (getActivity() == null) {
            log.e("Activity is null");
            return;
        }
        Intent intent = new Intent();
        intent.setAction("ru.pelraro.auth.REGISTRATION");
        // Copies the proxy_auth_restore_params byte array, when present, from the intent that
        // launched the host activity into the registration intent.
        AuthUtil.putByteArrayExtraIfPresent(intent, getActivity().getIntent().getExtras(), "proxy_auth_restore_params");
        // Restricting the implicit REGISTRATION action to this app's own package stops it from
        // resolving to another app's activity.
        intent.setPackage(getActivity().getApplicationContext().getPackageName());
        // Started from the activity, not the fragment, so the result for request code 3466 arrives
        // in the activity's onActivityResult.
        getActivity().startActivityForResult(intent, 3466);
    }
}
