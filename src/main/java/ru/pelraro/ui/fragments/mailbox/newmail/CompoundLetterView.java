/*
 * A recipient field for composing mail: text typed into an autocomplete input turns into address
 * bubbles. Each bubble holds its display name as the text of its text view and its address as that
 * view's tag, and the recipient queries read these values back. Picking a suggestion adds a
 * bubble. Binding a bubble adds its address to the adapter's excluded emails, and each removal
 * path takes it out again, so the adapter and the bubbles share that list. Adding a bubble while
 * none is selected opens a popup under it and swaps its avatar for a close icon until the popup is
 * dismissed. A global layout listener tracks the keyboard height for the popup's touch handling
 * and widens the input's touch area; setAdapter creates the input if it does not exist yet and
 * wires its listeners.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.imageloader.CropImageView;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.addressbook.ContactPermissionRequest;
import ru.pelraro.logic.addressbook.EmailToMyselfSuggestion;
import ru.pelraro.logic.addressbook.ExcludableEmailAdapter;
import ru.pelraro.logic.addressbook.Suggestion;
import ru.pelraro.ui.fragments.PermissionRequestListener;
import ru.pelraro.uikit.utils.TouchAreaUtil;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.view.letterview.CompoundAutoCompleteTextView;
import ru.pelraro.view.letterview.EditableLetterView;

@SuppressLint({"ResourceAsColor", "NewApi"})
@LogConfig(logLevel = Level.D, logTag = "CompoundLetterView")
public class CompoundLetterView extends EditableLetterView<EmailBubble> {

    private static final Log LOG = Log.getLog(CompoundLetterView.class);

    // Receives taps on the add button at the end of the field, routed through iconClickHandler.
    public interface IconClickListener {
        void onIconClick();
    }

    // Called from afterTextChanged only when the typed text differs from the text last reported.
    public interface OnTextChangedListener {
        void onTextChanged(@NonNull CompoundLetterView view);
    }

    // Called after a posted recount finds a bubble count different from the last one seen.
    public interface BubbleCountChangedListener {
        void onBubbleCountChanged();
    }

    // Called when the input goes from one character to none.
    public interface FirstCharDeletedListener {
        void onFirstCharDeleted();
    }

    private LayoutInflater inflater;

    // Label text shown at the head of the field, read from style attribute index 5.
    private String hint = "";
    // View the suggestion drop-down is anchored to, applied in setAdapter.
    private int dropDownAnchorId;
    private int bubbleLayoutRes;
    private int autoCompleteLayoutRes;
    private int addIconRes;
    // Id given to the input by applyViewId; 0 means the input keeps its own id.
    private int viewId;
    private PermissionRequestListener permissionRequestListener;

    @Nullable
    private OnTextChangedListener onTextChangedListener;
    private IconClickListener iconClickListener;
    @Nullable
    private BubbleCountChangedListener bubbleCountChangedListener;
    @Nullable
    private FirstCharDeletedListener firstCharDeletedListener;
    // Bubble count at the last report; it starts at 0, so the first bubble added triggers a
    // report.
    private int lastBubbleCount;

    // Keyboard state measured by globalLayoutListener and read by HandleTouchInterceptor, which
    // ignores touches on the keyboard area.
    private boolean keyboardShown = false;
    private int screenHeight;
    private int keyboardHeight;

    // Avatar of the selected bubble, held while the popup shows the close icon in its place and
    // put back on dismissal.
    private Drawable savedLeftIcon;
    // Non-null only from showBubblePopup until dismissBubblePopup, so isPopupShowing checks both
    // null and showing.
    private PopupWindow popupWindow;

    private final TextObserverAdapter textObserver = new TextObserverAdapter();

    // Watches the input and turns raw edits into the first-char-deleted and text-changed
    // callbacks.
    private class TextObserverAdapter implements TextWatcher {

        /**
         * Text last passed to onTextChangedListener; it only advances while a listener is set, so
         * a listener set later still sees the first differing text.
         */
        private String previousText = "";
        private int previousLength;

        @Override
        public void afterTextChanged(Editable s) {
            // The input has been emptied by deleting its last remaining character.
            final FirstCharDeletedListener deletedListener = firstCharDeletedListener;
            if (deletedListener != null && previousLength == 1 && s.length() == 0) {
                deletedListener.onFirstCharDeleted();
            }
            // Recorded on every change, even with no listener, so the one-to-zero check stays
            // correct once a listener is set.
            previousLength = s.length();
            final OnTextChangedListener changedListener = onTextChangedListener;
            // An edit that leaves the same string produces no call.
            if (changedListener != null && !previousText.equals(s.toString())) {
                changedListener.onTextChanged(CompoundLetterView.this);
                previousText = s.toString();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    // Runs on every layout of the window. The keyboard height is the root height minus the visible
    // frame height, and the keyboard counts as shown when that exceeds a third of the screen. For
    // example, a root 1920 tall with a visible frame 1100 tall gives 820, which is above 640, so
    // the keyboard is shown. The touch delegate is rebuilt each time because the input may have
    // moved.
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            View view = getRootView();
            view.getWindowVisibleDisplayFrame(r);

            screenHeight = view.getRootView().getHeight();
            keyboardHeight = screenHeight - (r.bottom - r.top);
            keyboardShown = keyboardHeight > screenHeight / 3;
            updateTouchDelegate();
        }
    };

    // Forwards add-button taps and does nothing until setIconClickListener supplies a listener.
    View.OnClickListener iconClickHandler = new OnClickListener() {

        @Override
        public void onClick(View view) {
            if (iconClickListener != null) {
                iconClickListener.onIconClick();
            }
        }
    };

    // Reads styleable indices 0 to 5, with defaults for the anchor, layouts and icon; the array is
    // recycled in finally even if a read throws.
    public void readStyleAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, ru.pelraro.mailapp.R.styleable.h0, defStyle, 0);
        try {
            hint = a.getString(5);
            dropDownAnchorId = a.getResourceId(2, R.id.gray_line_divider_1);
            autoCompleteLayoutRes = a.getResourceId(0, R.layout.new_mail_autocomplete);
            bubbleLayoutRes = a.getResourceId(1, R.layout.bubble_item);
            viewId = a.getResourceId(3, 0);
            addIconRes = a.getResourceId(4, R.drawable.ic_action_add_contrast);
        } finally {
            a.recycle();
        }
    }

    public CompoundLetterView(Context context) {
        this(context, null);
    }

    public CompoundLetterView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.compoundLetterViewStyle);
    }

    // Style attributes are read before initInflater because the label and button it creates use
    // hint and addIconRes.
    @SuppressLint("NewApi")
    public CompoundLetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(attrs, defStyle);
        initInflater(context);
    }

    // Also registers the layout listener on the current root (onAttachedToWindow registers it
    // again on the attached root), adds the label and add button, and marks the container itself
    // as not important for accessibility.
    private void initInflater(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        setupLabelAndButton();
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    // Lets taps on the strip between the input and the tail button reach the input. The input's
    // hit rectangle is widened on the right by its right padding plus the tail's width and left
    // padding, and its top is raised to the tail's top. For example, a right edge of 400 with
    // padding 8 and a 48-wide tail with 12 left padding gives 468. The delegate is set on the
    // input's parent and replaces any earlier one.
    private void updateTouchDelegate() {
        final View autoCompleteTextView = getAutoCompleteView();
        final View anchor = getTailView();

        Rect r = new Rect();
        autoCompleteTextView.getHitRect(r);
        r.right += autoCompleteTextView.getPaddingRight() + anchor.getWidth() + anchor.getPaddingLeft();
        r.top = anchor.getTop();
        TouchDelegate touchDelegate = new TouchDelegate(r, autoCompleteTextView);

        ((View) autoCompleteTextView.getParent()).setTouchDelegate(touchDelegate);
    }

    // Reads the clicked row from the input's adapter. A suggestion becomes a bubble with its
    // address and display name, and an email-to-myself suggestion also sends an analytics event
    // with the enabled flag. A contact permission row asks the permission listener for that
    // permission, and other rows are ignored.
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final ListAdapter adapter = getAutoCompleteView().getAdapter();
            if (adapter != null) {
                Object item = adapter.getItem(position);
                if (item instanceof Suggestion) {
                    Suggestion suggestion = (Suggestion) item;
                    addBubble(new EmailBubble(suggestion.getEmail(), suggestion.getDisplayName()));
                    if (item instanceof EmailToMyselfSuggestion) {
                        MailAppDependencies.analytics(getContext())
                                .sendOnEmailToMyselfClickedAnalytics(((EmailToMyselfSuggestion) item).getAnalyticsType(), isAnalyticsEnabled());
                    }
                } else if (item instanceof ContactPermissionRequest) {
                    ContactPermissionRequest request = (ContactPermissionRequest) item;
                    if (permissionRequestListener != null) {
                        permissionRequestListener.onPermissionRequest(request.getPermission());
                    }
                }
            }
        }
    };

    // Shows the bubble's address in a popup below the bubble and swaps its avatar for a close icon
    // with cropping off; the old avatar goes into savedLeftIcon for dismissBubblePopup to restore.
    // The popup is measured unbounded so its window fits the text, and it is offset downward by
    // the top-margin dimension.
    private void showBubblePopup(final ViewGroup contactView) {
        CropImageView selectedBubbleIcon = (CropImageView) contactView
                .findViewById(R.id.left_icon);
        savedLeftIcon = selectedBubbleIcon.getDrawable();
        TextView tagView = (TextView) contactView
                .findViewById(com.vk.qr.R.id.text);
        TextView popup = (TextView) inflater.inflate(R.layout.bubble_popup, null);
        popupWindow = new PopupWindow(getContext());
        selectedBubbleIcon.setImageDrawable(getContext().getDrawable(R.drawable.ic_close_small));
        selectedBubbleIcon.setCropEnabled(false);
        String tag = tagView.getTag().toString();
        if (tagView.getTag() != null) {
            popup.setText(tag);
        }
        popup.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Outside-touchable, so touches beyond the popup reach HandleTouchInterceptor as
        // ACTION_OUTSIDE.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(popup);
        popupWindow.setWidth(popup.getMeasuredWidth());
        popupWindow.setHeight(popup.getMeasuredHeight());
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
        int popupTopPadding = (int) getResources().getDimension(R.dimen.bubble_popup_top_margin);
        popupWindow.showAsDropDown(contactView, 0, popupTopPadding);
        popupWindow.setTouchInterceptor(new HandleTouchInterceptor(contactView));
    }

    // Marks the bubble invalid when the address fails the mail address validator.
    private void updateBubbleValidity(String email, BubbleView bubbleView) {
        boolean emailValid = Authenticator.MailAddressValidator.isValid(email);
        bubbleView.setInvalid(!emailValid);
    }

    // Decides what a touch does while the popup is open, relative to the bubble the popup belongs
    // to.
    class HandleTouchInterceptor implements View.OnTouchListener {

        View contactView;

        public HandleTouchInterceptor(View contactView) {
            this.contactView = contactView;
        }

        /**
         * True for an event reported at raw (0, 0), or for one below the top of the keyboard area
         * while the keyboard is up. For example, a screen 1920 tall with an 820 keyboard treats
         * any raw y above 1100 as outside.
         */
        private boolean isOutsideTouch(MotionEvent motionEvent) {
            return (motionEvent.getRawX() == 0.f && motionEvent.getRawY() == 0.f) ||
                    (keyboardShown && motionEvent.getRawY() > screenHeight - keyboardHeight);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // A touch beyond the popup that lands on the bubble closes the popup and clicks the
            // bubble again. One on the keyboard area or at (0, 0) is consumed and the popup stays
            // open. Anywhere else the bubble is released, which also closes the popup.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                Rect screenRect = getScreenRect(contactView);
                boolean handled = false;

                if (screenRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    dismissBubblePopup();
                    onBubbleClicked(contactView);
                    handled = true;
                } else if (isOutsideTouch(event)) {
                    handled = true;
                } else {
                    onBubbleReleased(contactView);
                    handled = true;
                }
                return handled;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                popupWindow.dismiss();
                onBubbleClicked(contactView);
            }

            return false;
        }

    }

    // The label is built with a themed context for its style and is then given the label text
    // appearance.
    private TextView createLabelView() {
        final ContextThemeWrapper context = new ContextThemeWrapper(getContext(),
                R.style.compound_letter_view_left_label);
        TextView labelView = new TextView(context);
        labelView.setTextAppearance(getContext(), R.style.mapp_mailview_label);
        return labelView;
    }

    // Closes the popup and restores the selected bubble's avatar.
    private void dismissBubblePopup() {
        // Guarded so that the second call, made by onBubbleClicked right after the interceptor's
        // own dismissal, does nothing.
        if (isPopupShowing()) {
            View v = getSelectedBubbleView();
            if (v != null) {
                CropImageView selectedBubbleIcon = v.findViewById(R.id.left_icon);
                selectedBubbleIcon.setImageDrawable(savedLeftIcon);
                selectedBubbleIcon.setCropEnabled(true);
            }

            popupWindow.dismiss();
            // Cleared so isPopupShowing stays false until the next showBubblePopup.
            popupWindow = null;
        }
    }

    // Read from the configuration on each call, so a configuration change applies to the next
    // event.
    private boolean isAnalyticsEnabled() {
        return ConfigurationRepository.getRepository(getContext()).getConfiguration().getAnalyticsConfig().isEnabled();
    }

    // Bounds of the view in screen coordinates, comparable with a MotionEvent's raw x and y; for
    // example, a 200x60 view at (40, 300) gives (40, 300, 240, 360).
    private Rect getScreenRect(View view) {
        int viewRect[] = new int[2];
        view.getLocationOnScreen(viewRect);
        Rect screenRect = new Rect(viewRect[0], viewRect[1], viewRect[0] + view.getWidth(),
                viewRect[1] + view.getHeight());
        return screenRect;
    }

    private boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    // Called from setupEditField once the input exists.
    private void applyViewId() {
        if (viewId != 0) {
            getAutoCompleteView().setId(viewId);
        }
    }

    // The head view is the label, and tapping it focuses the input. The tail view is the add
    // button, which gets its users_icon id and tap handler here. Both exist before any layout, so
    // updateTouchDelegate can read the tail view.
    private void setupLabelAndButton() {
        final TextView labelView = createLabelView();
        labelView.setText(hint);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        labelView.setLayoutParams(params);
        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAutoCompleteView().requestFocus();
            }
        });

        final AppCompatImageButton button = new AppCompatImageButton(getContext(), null,
                R.style.mapp_contact_button);
        button.setId(R.id.users_icon);
        button.setImageResource(addIconRes);
        button.setBackgroundResource(R.drawable.selectable_item_bg_borderless);
        button.setOnClickListener(iconClickHandler);

        addHeadView(labelView);
        addTailView(button);
        TouchAreaUtil.expandTouchArea(button, 0, 1000, 1000, 0);
    }

    // Takes the bubble's address, stored as its text view's tag, back out of the adapter's
    // excluded list and refreshes the suggestions.
    @Override
    public void onBubbleRemoved(View v) {
        super.onBubbleRemoved(v);
        TextView textView = (TextView) v.findViewById(com.vk.qr.R.id.text);

        ExcludableEmailAdapter emailAdapter = (ExcludableEmailAdapter) getAutoCompleteView().getAdapter();
        if (emailAdapter != null) {
            emailAdapter.removeExcludedEmail((String) textView.getTag());
            emailAdapter.notifyDataSetChanged();
        }
    }

    // Closes any open popup and restores that bubble's avatar before the base class handles the
    // click.
    @Override
    protected void onBubbleClicked(View v) {
        dismissBubblePopup();
        super.onBubbleClicked(v);
    }

    public void setTailVisible(boolean visible) {
        getTailView().setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    // Only acts while no bubble is selected: the base class then handles the bubble and the popup
    // opens for it; otherwise the call is ignored.
    @Override
    protected void onBubbleAdded(ViewGroup bubbleView) {
        if (getSelectedBubbleView() == null) {
            super.onBubbleAdded(bubbleView);
            showBubblePopup(bubbleView);
        }
    }

    // The popup closes before the base class releases the bubble, so the avatar is restored first.
    @Override
    protected void onBubbleReleased(View v) {
        dismissBubblePopup();
        super.onBubbleReleased(v);
    }

    @Override
    public void removeAllBubbles() {
        // Walks the children from the end and removes only bubbles, leaving the edit field and
        // other non-bubble views in place.
        for (int i = getChildCount() - 1; i >= getFirstBubbleIndex(); --i) {
            if (!isNotBubbleAt(i)) {
                View bubble = getChildAt(i);
                String label = bubble.findViewById(com.vk.qr.R.id.text).getTag().toString();
                removeView(bubble);
                ExcludableEmailAdapter emailAdapter = (ExcludableEmailAdapter) getAutoCompleteView().getAdapter();
                if (emailAdapter != null) {
                    emailAdapter.removeExcludedEmail(label);
                }
            }
        }
    }

    // After a change-disappearing transition moves the active bubble while it is selected and its
    // popup is open, the popup is closed and opened again under the bubble's new position.
    LayoutTransition.TransitionListener transitionListener = new LayoutTransition.TransitionListener() {
        @Override
        public void startTransition(LayoutTransition transition, ViewGroup container, View view,
                                    int transitionType) {
        }

        @Override
        public void endTransition(LayoutTransition transition, final ViewGroup container, View view, int transitionType) {
            if (transitionType != LayoutTransition.CHANGE_DISAPPEARING) {
                return;
            }
            final ViewGroup contactTile = (ViewGroup) getActiveBubble();
            if (view.equals(contactTile)
                    && getSelectedBubbleView() != null) {
                if (isPopupShowing()) {
                    dismissBubblePopup();
                    showBubblePopup(contactTile);
                }
            }
        }
    };

    // Keeps the keyboard out of full-screen extract mode, lets the base class install the field,
    // then applies the styled id.
    @Override
    public void setupEditField(EditText field) {
        field.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        super.setupEditField(field);
        applyViewId();
    }

    // Fills a bubble with the display name as text and the address as tag, which every recipient
    // query reads back. It loads the avatar for that address, starts a fade-in, sets the invalid
    // state from the address check and adds the address to the adapter's excluded list.
    @Override
    protected void bindBubbleView(EmailBubble bubble, View bubbleView) {

        final TextView textLabel = (TextView) bubbleView.findViewById(com.vk.qr.R.id.text);
        textLabel.setText(bubble.nick);
        textLabel.setTag(bubble.email);
        CropImageView view = (CropImageView) bubbleView.findViewById(R.id.left_icon);
        Locator.from(getContext())
                .locate(ImageLoaderRepository.class).getImageLoader(bubble.email)
                .loadAvatar(view, bubble.nick, getContext(), null);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.composite_short_fade_in_anim);
        bubbleView.startAnimation(animation);
        updateBubbleValidity(bubble.email, (BubbleView) bubbleView);
        ExcludableEmailAdapter adapter = ((ExcludableEmailAdapter) getAutoCompleteView().getAdapter());
        if (adapter != null) {
            adapter.addExcludedEmail(bubble.email);
        }
    }

    // Matches bubbles by their shown text, not their tag, and replaces every match. It sets both
    // text and tag to the new value, then reloads the avatar for it.
    public void replaceBubbleLogin(String from, String to) {
        int childCount = getChildCount();

        for (int i = getFirstBubbleIndex(); i < childCount; i++) {
            View bubble = getChildAt(i);
            TextView textLabel = (TextView) bubble.findViewById(com.vk.qr.R.id.text);
            CropImageView view = (CropImageView) bubble.findViewById(R.id.left_icon);
            if (from.equals(textLabel.getText().toString())) {
                textLabel.setText(to);
                textLabel.setTag(to);
                Locator.from(getContext())
                        .locate(ImageLoaderRepository.class).getImageLoader(to)
                        .loadAvatar(view, to, getContext(), null);
            }
        }
    }

    @Override
    @NotNull
    public EmailBubble createBubble(String text) {
        // Soft hyphens (U+00AD) are stripped from the typed text before the bubble is made.
        return new EmailBubble(text.replace("\u00AD", ""));
    }

    // For example, two bubbles plus pending text give three tokens joined by a comma and a space.
    public String getRecipientsText() {
        return TextUtils.join(", ", getRecipientTokens());
    }

    // One token per bubble in child order, followed by one for any pending typed text. A bubble
    // whose shown text equals its address gets a null name, so its token carries the address
    // alone; a bubble showing a display name keeps that name.
    public List<Rfc822Token> getRecipientTokens() {
        final List<Rfc822Token> result = new ArrayList<>();
        final int childCount = getChildCount();
        for (int i = getFirstBubbleIndex(); i < childCount; ++i) {
            if (!isNotBubbleAt(i)) {
                TextView bubbleView = (TextView) getChildAt(i).findViewById(com.vk.qr.R.id.text);
                if (bubbleView != null) {
                    String text = bubbleView.getText().toString();
                    String tag = (String) bubbleView.getTag();
                    if (text.equals(tag)) {
                        text = null;
                    }
                    result.add(new Rfc822Token(text, tag, null));
                }
            }
        }
        // Pending text is normalized first, and an empty or null result adds no token.
        final String pending = getPendingText();
        if (!TextUtils.isEmpty(pending)) {
            result.add(new Rfc822Token(null, pending, null));
        }
        return result;
    }

    @Override
    public AutoCompleteTextView getAutoCompleteView() {
        return (AutoCompleteTextView) super.getAutoCompleteView();
    }

    public LayoutInflater getInflater() {
        return inflater;
    }


    // Text typed into the input, passed through the base class's normalizer.
    public String getPendingText() {
        return getTextNormalizer().normalize(getAutoCompleteView().getText().toString());
    }

    // Removing first keeps the listener from being registered twice on the same root, such as the
    // one the constructor already used.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    // The popup closes before the view detaches, and the listener is removed so the root no longer
    // calls into a detached view.
    @Override
    protected void onDetachedFromWindow() {
        dismissBubblePopup();
        getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDetachedFromWindow();
    }

    // The layout transition may be set after construction, so the listener is attached here; the
    // contains check keeps it from being added on every size change.
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        LayoutTransition transition = getLayoutTransition();
        if (transition != null
                && !transition.getTransitionListeners().contains(transitionListener)) {
            transition.addTransitionListener(transitionListener);
        }
    }

    // Compares addresses only, through the text views' tags, so a bubble with a different display
    // name but the same address counts as present.
    @Override
    public boolean containsBubble(@NotNull EmailBubble bubble) {
        final int childCount = getChildCount();
        for (int i = getFirstBubbleIndex(); i < childCount; ++i) {
            if (!isNotBubbleAt(i)) {
                TextView bubbleView = (TextView) getChildAt(i).findViewById(com.vk.qr.R.id.text);
                String tag = (String) bubbleView.getTag();
                if (bubble.email.equals(tag)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected View createBubbleView() {
        return inflater.inflate(bubbleLayoutRes, null);
    }

    // The last child is removed whether or not it is a bubble; only a bubble also has its address
    // taken out of the excluded list. Nothing happens when the last index is below the first
    // bubble index.
    public void removeLastBubble() {
        int childCount = getChildCount() - 1;

        if (childCount < getFirstBubbleIndex()) {
            return;
        }
        if (!isNotBubbleAt(childCount)) {
            View lastBubble = getChildAt(childCount);
            String label = lastBubble.findViewById(com.vk.qr.R.id.text).getTag().toString();
            removeView(getChildAt(childCount));
            ExcludableEmailAdapter emailAdapter = (ExcludableEmailAdapter) getAutoCompleteView().getAdapter();
            if (emailAdapter != null) {
                emailAdapter.removeExcludedEmail(label);
            }
        } else {
            removeView(getChildAt(childCount));
        }
    }

    // Children are toggled first so the label, bubbles and input follow the container's state.
    @Override
    public void setEnabled(boolean enabled) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            getChildAt(i).setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    // The adapter must be both a list adapter and filterable. The input is inflated from the
    // styled layout and installed only if it does not exist yet. The item click handler, drop-down
    // anchor, adapter and text watcher are then set on it.
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        if (getAutoCompleteView() == null) {
            setupEditField((CompoundAutoCompleteTextView) inflater.inflate(autoCompleteLayoutRes, null));
        }
        getAutoCompleteView().setOnItemClickListener(itemClickListener);
        getAutoCompleteView().setDropDownAnchor(dropDownAnchorId);
        getAutoCompleteView().setAdapter(adapter);
        getAutoCompleteView().addTextChangedListener(textObserver);
    }

    @Nullable
    @Override
    protected View getSelectedBubbleView() {
        return super.getSelectedBubbleView();
    }

    // Ignored while the input does not exist yet.
    public void setDropDownHeight(int floatingWindowHeight) {
        AutoCompleteTextView autoCompleteTextView = getAutoCompleteView();
        if (autoCompleteTextView != null) {
            autoCompleteTextView.setDropDownHeight(floatingWindowHeight);
        }
    }


    public void setIconClickListener(IconClickListener listener) {
        iconClickListener = listener;
    }

    public void setOnTextChangedListener(@Nullable OnTextChangedListener listener) {
        onTextChangedListener = listener;
    }


    public void setPermissionRequestListener(PermissionRequestListener permissionRequestListener) {
        this.permissionRequestListener = permissionRequestListener;
    }

    public void setBubbleCountChangedListener(@Nullable BubbleCountChangedListener listener) {
        bubbleCountChangedListener = listener;
    }

    public void setFirstCharDeletedListener(@Nullable FirstCharDeletedListener listener) {
        firstCharDeletedListener = listener;
    }

    /**
     * The watcher through which the input reports its text; removed and added again by callers
     * that change the text without it being reported.
     */
    public TextWatcher getTextWatcher() {
        return textObserver;
    }

    /**
     * The typed text that is not a bubble yet.
     */
    public String getText() {
        return getPendingText();
    }

    /**
     * The addresses of the bubbles, in their order.
     */
    public List<String> getAddresses() {
        final List<String> addresses = new ArrayList<>();
        final int childCount = getChildCount();
        for (int i = getFirstBubbleIndex(); i < childCount; ++i) {
            if (!isNotBubbleAt(i)) {
                TextView bubbleView = (TextView) getChildAt(i).findViewById(com.vk.qr.R.id.text);
                if (bubbleView != null && bubbleView.getTag() != null) {
                    addresses.add((String) bubbleView.getTag());
                }
            }
        }
        return addresses;
    }

    // Every child added or removed schedules a recount.
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        checkBubbleCount();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        checkBubbleCount();
    }

    /**
     * Counted after the change has been applied: a removed view is still a child while it is
     * being removed.
     */
    private void checkBubbleCount() {
        post(new Runnable() {
            @Override
            public void run() {
                int count = getBubbleCount();
                // For example, going from 2 to 3 bubbles reports once, while adding and removing a
                // non-bubble view leaves the count equal and reports nothing.
                if (count != lastBubbleCount) {
                    lastBubbleCount = count;
                    BubbleCountChangedListener listener = bubbleCountChangedListener;
                    if (listener != null) {
                        listener.onBubbleCountChanged();
                    }
                }
            }
        });
    }
}
