/*
 * Holds an alert dialog's content, which can be set before or after the window's views exist.
 * AlertParams gathers a builder's values, and apply() copies them into a controller, some through
 * setters and some by writing fields directly. setupContent() then inflates the layout, finds the
 * views, replays the stored values and wires the list and buttons. The three buttons share the
 * index order 0 positive, 1 negative, 2 neutral across four parallel arrays. Setters called after
 * setupContent also update the views, except setView and the list fields, which only setupContent
 * reads.
 */
package ru.pelraro.uikit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import ru.pelraro.uikit.R;

/**
 * Builds and holds the content of an {@link AlertDialogImpl}: title with icon, message, a custom
 * view or a list, and up to three buttons. Values set before {@link #setupContent()} are kept and
 * applied when the content is built; later calls update the views directly.
 */
class AlertController {

    private final Context mContext;
    /**
     * Passed to every click listener as the dialog, and dismissed after a button click or a click
     * on an item of a list that is not single-choice.
     */
    private final DialogInterface mDialogInterface;
    private final Window mWindow;

    private CharSequence mTitle;
    private CharSequence mMessage;
    private int mIconId;
    private Drawable mIcon;
    private View mView;
    private ListAdapter mAdapter;
    /**
     * -1 means no item is checked; it is read only when mSingleChoice is set.
     */
    private int mCheckedItem = -1;
    private boolean mSingleChoice;
    private DialogInterface.OnClickListener mItemClickListener;

    /**
     * Indexed as indexOf maps the DialogInterface button constants; a button is shown only when
     * its text is non-empty.
     */
    private final CharSequence[] mButtonTexts = new CharSequence[3];
    private final DialogInterface.OnClickListener[] mButtonListeners = new DialogInterface.OnClickListener[3];
    private final android.os.Message[] mButtonMessages = new android.os.Message[3];
    /**
     * Stays null until setupContent; setButton relies on this to tell whether the views exist yet.
     */
    private final Button[] mButtons = new Button[3];

    /**
     * These view fields are null before setupContent, which is why each setter checks them before
     * touching a view.
     */
    private TextView mTitleView;
    private TextView mMessageView;
    private ImageView mIconView;
    private ScrollView mScrollView;
    private ListView mListView;

    AlertController(Context context, DialogInterface di, Window window) {
        mContext = context;
        mDialogInterface = di;
        mWindow = window;
    }

    void setupContent() {
        // requestFeature has to come before setContentView, because the window refuses feature
        // requests once content is set.
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        mWindow.setContentView(R.layout.uikit_alert_dialog_screens2);
        mTitleView = (TextView) mWindow.findViewById(R.id.alert_title);
        mIconView = (ImageView) mWindow.findViewById(R.id.alert_icon);
        mMessageView = (TextView) mWindow.findViewById(R.id.alert_message);
        mScrollView = (ScrollView) mWindow.findViewById(R.id.alert_scroll_view);
        mListView = (ListView) mWindow.findViewById(R.id.alert_list);
        mButtons[0] = (Button) mWindow.findViewById(R.id.alert_button_positive);
        mButtons[1] = (Button) mWindow.findViewById(R.id.alert_button_negative);
        mButtons[2] = (Button) mWindow.findViewById(R.id.alert_button_neutral);

        // These setters now see non-null views, so values stored earlier reach the layout.
        setTitle(mTitle);
        applyIcon();
        setMessage(mMessage);

        FrameLayout custom = (FrameLayout) mWindow.findViewById(R.id.alert_custom_panel);
        // A custom view is added at full width and wrapped height; without one the panel takes no
        // space.
        if (mView != null) {
            custom.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            custom.setVisibility(View.VISIBLE);
        } else {
            custom.setVisibility(View.GONE);
        }

        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
            if (mSingleChoice) {
                mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                // With -1 nothing is checked; otherwise setSelection scrolls the checked row into
                // view.
                if (mCheckedItem > -1) {
                    mListView.setItemChecked(mCheckedItem, true);
                    mListView.setSelection(mCheckedItem);
                }
            }
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onClick(mDialogInterface, position);
                    }
                    // A single-choice list stays open after a tap, so the choice can change; a
                    // plain list closes on the first tap.
                    if (!mSingleChoice) {
                        mDialogInterface.dismiss();
                    }
                }
            });
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
        }

        // With |= every button is set up even after one is found, and the panel is hidden only
        // when all three texts are empty.
        boolean anyButton = false;
        for (int i = 0; i < mButtons.length; i++) {
            anyButton |= setupButton(i);
        }
        mWindow.findViewById(R.id.alert_button_panel).setVisibility(anyButton ? View.VISIBLE : View.GONE);
    }

    private boolean setupButton(final int index) {
        Button button = mButtons[index];
        // Null and "" both hide the button.
        if (TextUtils.isEmpty(mButtonTexts[index])) {
            button.setVisibility(View.GONE);
            return false;
        }
        button.setText(mButtonTexts[index]);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener takes precedence over a Message. Message.obtain sends a copy, so the
                // stored message can be sent again on a later click.
                if (mButtonListeners[index] != null) {
                    mButtonListeners[index].onClick(mDialogInterface, whichOf(index));
                } else if (mButtonMessages[index] != null) {
                    android.os.Message.obtain(mButtonMessages[index]).sendToTarget();
                }
                mDialogInterface.dismiss();
            }
        });
        return true;
    }

    /**
     * Maps a DialogInterface button constant to an array index, e.g. BUTTON_NEGATIVE gives 1; any
     * other value throws.
     */
    private static int indexOf(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return 0;
            case DialogInterface.BUTTON_NEGATIVE:
                return 1;
            case DialogInterface.BUTTON_NEUTRAL:
                return 2;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Reverse of indexOf: index 0 gives BUTTON_POSITIVE, 1 gives BUTTON_NEGATIVE, any other index
     * gives BUTTON_NEUTRAL.
     */
    private static int whichOf(int index) {
        return index == 0 ? DialogInterface.BUTTON_POSITIVE
                : index == 1 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
    }

    void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, android.os.Message msg) {
        int index = indexOf(whichButton);
        mButtonTexts[index] = text;
        mButtonListeners[index] = listener;
        mButtonMessages[index] = msg;
        // Non-null only after setupContent, so the button is only rebuilt once its view exists.
        if (mButtons[index] != null) {
            setupButton(index);
        }
    }

    Button getButton(int whichButton) {
        return mButtons[indexOf(whichButton)];
    }

    ListView getListView() {
        return mListView;
    }

    void setTitle(CharSequence title) {
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
            // The whole top panel, icon included, is hidden when the title is null or empty.
            mWindow.findViewById(R.id.alert_top_panel)
                    .setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    void setMessage(CharSequence message) {
        mMessage = message;
        if (mMessageView != null) {
            mMessageView.setText(message);
            // Only a null message hides the scroll view; an empty one keeps it shown.
            mScrollView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        }
    }

    void setIcon(int resId) {
        // A resource icon and a drawable icon exclude each other; each setter clears the other
        // field.
        mIconId = resId;
        mIcon = null;
        applyIcon();
    }

    void setIcon(Drawable icon) {
        mIcon = icon;
        mIconId = 0;
        applyIcon();
    }

    /**
     * The drawable is checked first, then the resource id; with neither set the icon view is
     * hidden. Before setupContent this does nothing.
     */
    private void applyIcon() {
        if (mIconView == null) {
            return;
        }
        if (mIcon != null) {
            mIconView.setImageDrawable(mIcon);
            mIconView.setVisibility(View.VISIBLE);
        } else if (mIconId != 0) {
            mIconView.setImageResource(mIconId);
            mIconView.setVisibility(View.VISIBLE);
        } else {
            mIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Only stored; setupContent alone adds it to the layout.
     */
    void setView(View view) {
        mView = view;
    }

    boolean onKeyDown(int keyCode, KeyEvent event) {
        // Lets key events scroll the message area; returns false before setupContent, when there
        // is no scroll view.
        return mScrollView != null && mScrollView.executeKeyEvent(event);
    }

    boolean onKeyUp(int keyCode, KeyEvent event) {
        return mScrollView != null && mScrollView.executeKeyEvent(event);
    }

    /**
     * What a {@link AlertDialog.Builder} collects; {@link #apply} hands it to a controller.
     */
    static class AlertParams {
        final Context context;
        CharSequence title;
        CharSequence message;
        View view;
        View customView;
        boolean viewSpacingSpecified;
        int iconId;
        Drawable icon;
        CharSequence positiveButtonText;
        DialogInterface.OnClickListener positiveButtonListener;
        CharSequence negativeButtonText;
        DialogInterface.OnClickListener negativeButtonListener;
        CharSequence neutralButtonText;
        DialogInterface.OnClickListener neutralButtonListener;
        DialogInterface.OnCancelListener onCancelListener;
        boolean cancelable = true;
        CharSequence[] items;
        ListAdapter adapter;
        DialogInterface.OnClickListener onClickListener;
        int checkedItem = -1;
        boolean isSingleChoice;
        boolean recycleOnMeasure;

        AlertParams(Context context) {
            this.context = context;
        }

        View contentView() {
            // customView takes precedence over view when both are set.
            return customView != null ? customView : view;
        }

        /**
         * An explicit adapter takes precedence over items; returns null when neither is set, which
         * hides the list.
         */
        ListAdapter listAdapter() {
            if (adapter != null) {
                return adapter;
            }
            if (items == null) {
                return null;
            }
            // A single-choice list of items gets the platform's row with a radio button, any other
            // list the plain one-line text row.
            int layout = isSingleChoice ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_1;
            return new ArrayAdapter<CharSequence>(context, layout, android.R.id.text1, items);
        }

        /**
         * Buttons and icons are set only when given, so apply leaves those the controller already
         * has. The list fields are written directly, so they show only if apply runs before
         * setupContent.
         */
        void apply(AlertController dialog) {
            dialog.setTitle(title);
            if (icon != null) {
                dialog.setIcon(icon);
            } else if (iconId != 0) {
                dialog.setIcon(iconId);
            }
            dialog.setMessage(message);
            if (positiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener, null);
            }
            if (negativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener, null);
            }
            if (neutralButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralButtonListener, null);
            }
            dialog.setView(contentView());
            dialog.mAdapter = listAdapter();
            dialog.mItemClickListener = onClickListener;
            dialog.mCheckedItem = checkedItem;
            dialog.mSingleChoice = isSingleChoice;
        }
    }
}
