/*
 * Settings row with three share buttons, for apps, email and SMS, each drawn from a per-button set
 * of state backgrounds plus an icon. onCreateView inflates the row layout and builds a fresh
 * drawable for each button through createButtonDrawable, using the resource ids held by
 * ShareButtons. It then wires each button to a listener that hands off to the shared navigator.
 * Only the apps button also reports an analytics event before navigating.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.fragments.settings.navigation.SharingPreferenceNavigator;

public class SharingPreference extends Preference{

    /**
     * Field initializers run after the Preference constructor returns, so getContext() is already
     * set here whichever constructor is used.
     */
    SharingPreferenceNavigator navigator = new SharingPreferenceNavigator(getContext());

    private final View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The analytics event is sent before the share action starts.
            MailAppDependencies.analytics(getContext()).socialLinksView("Share");
            navigator.shareViaApps();
        }
    };

    private final View.OnClickListener emailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            navigator.shareViaEmail();
        }
    };

    private final View.OnClickListener smsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            navigator.shareViaSms();
        }
    };

    public SharingPreference(Context context) {
        super(context);
    }

    public SharingPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharingPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds a ripple-wrapped, state-aware button image from the five resource ids of one
     * ShareButtons value. The state background sits under the icon in one LayerDrawable, and that
     * whole stack is the ripple's content.
     */
    public static Drawable createButtonDrawable(Context context, ShareButtons buttonType) {
        Resources resources = context.getResources();
        Drawable pressedDrawable = resources.getDrawable(buttonType.getBdPressed());
        Drawable selectedDrawable = resources.getDrawable(buttonType.getBgSelected());
        // In the focused state the button's own focused background is drawn with the shared focus
        // overlay layered above it.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{resources.getDrawable(buttonType.getBgFocused()), context.getDrawable(R.drawable.settings_btn_focused)});
        Drawable normalDrawable = resources.getDrawable(buttonType.getBgNormal());
        // A StateListDrawable picks the first added entry whose state matches. Pressed therefore
        // beats selected, selected beats focused, and the wildcard entry added last is the
        // fallback for every other state.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        states.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        states.addState(new int[]{android.R.attr.state_focused}, layerDrawable);
        states.addState(StateSet.WILD_CARD, normalDrawable);

        LayerDrawable drawablesLayer = new LayerDrawable(new Drawable[]{states, context.getDrawable(buttonType.getResId())});
        ColorStateList rippleColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.btn_primary_ripple));
        // With a null mask the ripple is clipped to the content layers rather than drawn
        // unbounded.
        return new RippleDrawable(rippleColor, drawablesLayer, null);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The layout must be set before super.onCreateView, which inflates whatever layout
        // resource is current.
        setLayoutResource(R.layout.share_preference);
        View view = super.onCreateView(parent);

        ImageView shareBtn = (ImageView) view.findViewById(R.id.share_app);
        ImageView emailBtn = (ImageView) view.findViewById(R.id.share_email);
        ImageView smsBtn = (ImageView) view.findViewById(R.id.share_sms);
        // Each button gets its own drawable instance, built anew every time the view is created.
        Drawable shareDrawable = createButtonDrawable(getContext(), ShareButtons.APPS);
        Drawable emailDrawable = createButtonDrawable(getContext(), ShareButtons.EMAIL);
        Drawable smsDrawable = createButtonDrawable(getContext(), ShareButtons.SMS);

        shareBtn.setImageDrawable(shareDrawable);
        emailBtn.setImageDrawable(emailDrawable);
        smsBtn.setImageDrawable(smsDrawable);
        shareBtn.setOnClickListener(shareClickListener);
        emailBtn.setOnClickListener(emailClickListener);
        smsBtn.setOnClickListener(smsClickListener);
        return view;
    }

    /**
     * Per-button resource ids: four backgrounds for the selected, pressed, normal and focused
     * states, then the icon drawn over them.
     */
    public enum ShareButtons {
        APPS(R.drawable.btn_settings_share_bg_selected,
                R.drawable.btn_settings_share_bg_pressed,
                R.drawable.btn_settings_share_bg_normal,
                R.drawable.btn_settings_share_bg_focused,
                R.drawable.ic_settings_share_share),
        EMAIL(R.drawable.btn_settings_email_bg_selected,
                R.drawable.btn_settings_email_bg_pressed,
                R.drawable.btn_settings_email_bg_normal,
                R.drawable.btn_settings_email_bg_focused,
                R.drawable.ic_settings_share_mail),
        SMS(R.drawable.btn_settings_sms_bg_selected,
                R.drawable.btn_settings_sms_bg_pressed,
                R.drawable.btn_settings_sms_bg_normal,
                R.drawable.btn_settings_sms_bg_focused,
                R.drawable.ic_settings_share_sms);

        final int bgSelected, bdPressed, bgNormal, bgFocused, resId;

        /**
         * Argument order is selected, pressed, normal, focused, icon. The constants above must
         * follow it, or a background ends up on the wrong state.
         */
        ShareButtons(int bgSelected, int bdPressed, int bgNormal, int bgFocused, int imageRes) {
            this.bgSelected = bgSelected;
            this.bdPressed = bdPressed;
            this.bgNormal = bgNormal;
            this.bgFocused = bgFocused;
            this.resId = imageRes;
        }

        public int getBdPressed() {
            return bdPressed;
        }

        public int getBgFocused() {
            return bgFocused;
        }

        public int getBgNormal() {
            return bgNormal;
        }

        public int getBgSelected() {
            return bgSelected;
        }

        public int getResId() {
            return resId;
        }
    }

}
