/*
 * Dialog that implements AlertDialog by passing its title, message, icon, buttons, list and key
 * handling to an AlertController built on its own window. The controller builds its content in
 * onCreate, after the base dialog is set up. Theme ids below the first real resource id are
 * replaced by the theme's alertDialogTheme attribute.
 */
package ru.pelraro.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import ru.pelraro.uikit.R;

public class AlertDialogImpl extends Dialog implements AlertDialog {

    AlertController mAlert;

    AlertDialogImpl(Context context, int themeResId, boolean createContextThemeWrapper) {
        super(context, resolveThemeId(context, themeResId));

        // getContext here is the themed context created by the Dialog constructor, so the
        // controller inflates its views with the resolved theme.
        mAlert = new AlertController(getContext(), this, getWindow());
    }

    /**
     * Example: the Builder passes 0, and 0 is below 0x01000000, so the resourceId of the context
     * theme's alertDialogTheme attribute is returned. An app resource id such as 0x7f0a0001 is at
     * or above the threshold and is returned unchanged.
     */
    static int resolveThemeId(Context context, int themeResId) {
        if (themeResId >= 0x01000000) { // start of real resource IDs.
            return themeResId;
        } else {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, outValue, true);
            return outValue.resourceId;
        }
    }

    public Button getButton(int whichButton) {
        return mAlert.getButton(whichButton);
    }

    public ListView getListView() {
        return mAlert.getListView();
    }

    @Override
    public Dialog getDialog() {
        return this;
    }

    @Override
    public TextView getTitleView() {
        // Looks up the controller's title view by id in the dialog's current view hierarchy each
        // time it is called.
        return (TextView) findViewById(R.id.alert_title);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sets both the window title kept by Dialog and the title shown by the controller, so the
        // two never differ.
        super.setTitle(title);
        mAlert.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        mAlert.setMessage(message);
    }

    public void setIcon(int resId) {
        mAlert.setIcon(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the dialog content once the base Dialog has finished creating its window.
        mAlert.setupContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets the key first; the default Dialog handling runs only when the
        // controller does not consume it.
        if (mAlert.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mAlert.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Sets a click listener for the given button.
     *
     * @param whichButton Which button, can be one of
     *                    {@link DialogInterface#BUTTON_POSITIVE}, {@link DialogInterface#BUTTON_NEGATIVE},
     *                    or {@link DialogInterface#BUTTON_NEUTRAL}
     * @param text The text to display in the button.
     * @param listener The {@link DialogInterface.OnClickListener} to use.
     */
    public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        // Passes null as the controller's fourth argument, so only the text and listener are set.
        mAlert.setButton(whichButton, text, listener, null);
    }

    /**
     * @deprecated Use
     *   {@link #setButton(int, CharSequence, DialogInterface.OnClickListener)}
     */
    @Deprecated
    public void setButton(CharSequence text, final OnClickListener listener) {
        // The deprecated form always targets the positive button.
        setButton(BUTTON_POSITIVE, text, listener);
    }
}
