/*
 * Base activity for screens with a toolbar. The toolbar's home button and the hardware back key
 * both go through one optional callback before default behaviour runs. Subclasses supply that
 * callback from findBackPressedCallback, and each back event is wrapped in a BackType so one
 * helper calls the matching callback method. Key events are also passed to a BackPressedHandler,
 * whose onKeyUp result can consume the key. Screen capture is blocked for the window unless
 * Authenticator allows it, and the ActionBarController methods show or hide the action bar.
 */
package ru.pelraro.auth;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.my.mail.R;
import ru.pelraro.BackPressedHandler;

public abstract class BaseToolbarActivity extends AppCompatActivity implements ActionBarController {
    private BackPressedHandler mBackPressedHandler = new BackPressedHandler();

    /**
     * Lets a screen take over back handling; returning false from either method leaves the default
     * action to run.
     */
    public interface OnBackPressedCallback{
        /**
         * @return true if handled back press
         */
        boolean handleToolbarBack();

        /**
         * @return true if handled back press
         */
        boolean handleHardwareBack();
    }

     /**
      * Each constant calls its own callback method, so isBackPressedCallbackPerformed serves both
      * the toolbar path and the hardware path.
      */
     enum BackType{
        TOOLBAR {
            @Override
            boolean perform(OnBackPressedCallback callback) {
                return callback.handleToolbarBack();
            }
        },
        HARDWARE {
            @Override
            boolean perform(OnBackPressedCallback callback) {
                return callback.handleHardwareBack();
            }
        };
        abstract boolean perform(OnBackPressedCallback callback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The secure flag is set before super.onCreate, so it is on the window before the subclass
        // creates any content.
        if(!Authenticator.isScreenCaptureAllowed()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // With no callback, or when handleHardwareBack returns false, the platform's default back
        // handling runs.
        if (!isBackPressedCallbackPerformed(BackType.HARDWARE)) {
            super.onBackPressed();
        }
    }

    private boolean isBackPressedCallbackPerformed(BackType handlerType) {
        final OnBackPressedCallback callback = findBackPressedCallback();
        // A null callback short-circuits to false, so perform is never called with null.
        return callback != null && handlerType.perform(callback);
    }

    public void initActionBar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        if (toolbar != null) {
            // The current navigation icon is read before setSupportActionBar and set again after
            // it, so the toolbar keeps the icon it had.
            Drawable navIcon = toolbar.getNavigationIcon();
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(navIcon);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key down also goes on to super; only onKeyUp lets the handler consume the event.
        mBackPressedHandler.onKeyDown(event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When the handler returns true, super.onKeyUp is skipped.
        return mBackPressedHandler.onKeyUp(event, this) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the toolbar's up button; it is always reported as handled, whether the
        // callback or finish does the work.
        if (item.getItemId() == android.R.id.home) {
            onToolbarBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * handler for toolbar back button press
     */
    public void onToolbarBack() {
        if (!isBackPressedCallbackPerformed(BackType.TOOLBAR)) {
            onToolbarBackClicked();
        }
    }

    /**
     * override to add custom back logic
     */
    protected void onToolbarBackClicked() {
        finish();
    }

    /**
     * override to add your own callback on back pressed
     * @return null - standard back behaviour <br/>
     *  non-null {@link BaseToolbarActivity.OnBackPressedCallback} is used for custom behaviour
     */
    @Nullable
    protected OnBackPressedCallback findBackPressedCallback(){
        return null;
    }

    @Override
    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }
}
