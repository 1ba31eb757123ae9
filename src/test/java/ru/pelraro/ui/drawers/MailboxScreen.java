package ru.pelraro.ui.drawers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.fragments.settings.SettingsActivity;

/**
 * The mailbox screen as the launcher opens it (see MailboxStartTest), and what the drawer tests
 * look for on it.
 */
public final class MailboxScreen {

    private MailboxScreen() {
    }

    /**
     * The account current as the sign-in leaves it, the launcher started, then the mailbox it opens.
     */
    public static FragmentActivity start(SignedInMailbox me) throws Exception {
        return (FragmentActivity) launch(me).get(1).get();
    }

    /**
     * start's way, with the controllers of the launcher and of the mailbox it opens, in that order.
     */
    public static List<ActivityController<? extends Activity>> launch(SignedInMailbox me) throws Exception {
        // see StartTest: the app's resources wrapper and the sandbox's drawable classes
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        me.dataManager.setAllowedDomains(Collections.emptySet());
        // a new account, as AddAccountAuthDelegate hands it over to the app started: its profile stored
        await(me.dataManager::isInitialized);
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), true);
        ActivityController<SplashScreenActivity> launcher = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = launcher.get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent started = shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        return List.of(launcher, Robolectric.buildActivity(main, started).setup());
    }

    /**
     * A mailbox of the stand-in signed in on the app as the sign-in leaves it (the account with its
     * type and session token, AddAccountAuthDelegate), which makes it the current one.
     */
    public static void signIn(SignedInMailbox me, String login, String password) throws Exception {
        CommandStatus<?> auth = SignedInMailbox.run(new AuthorizeRequestCommand(me.app, login, password));
        Account account = new Account(login, NetworkCommandWithSession.ACCOUNT_TYPE);
        AccountManager.get(me.app).addAccountExplicitly(account, password, null);
        AccountManager.get(me.app).setUserData(account, "type", Authenticator.Type.getDefaultType().toString());
        AccountManager.get(me.app).setAuthToken(account, NetworkCommandWithSession.SESSION_TOKEN_TYPE,
                ((AuthorizeRequestCommand.MpopCookieResult) auth.getData()).getSession());
        me.dataManager.handleProfileChange(me.dataManager.createProfileForLogin(login), true);
    }

    /**
     * The app's settings list as the mailbox opens it: the list's home button opens the folders
     * drawer, whose options list holds the settings.
     */
    public static SettingsActivity openSettings(FragmentActivity mailbox) throws Exception {
        find(mailbox, MailsFragment.class).onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        String title = mailbox.getString(R.string.app_settings_title);
        await(() -> findText(mailbox, title) != null);
        tapRow(mailbox, title);
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(mailbox).getNextStartedActivity()).setup().get();
    }

    /**
     * The settings list scrolled to the entry with the key, and a tap on it: the screen it starts.
     */
    public static Intent openEntry(SettingsActivity settings, String key) throws Exception {
        ListView list = settings.getListView();
        Preference entry = settings.findPreference(key);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == entry) {
                list.setSelection(i);
            }
        }
        await(() -> findText(settings, entry.getTitle().toString()) != null);
        tapRow(settings, entry.getTitle().toString());
        return shadowOf(settings).getNextStartedActivity();
    }

    /**
     * Runs the main looper (and lets the app's threads work) until the condition holds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The fragment of the class shown on the screen (at any depth), or null.
     */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            if (type.isInstance(fragments.get(i)) && fragments.get(i).isAdded()) {
                return type.cast(fragments.get(i));
            }
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /**
     * The screen drawn, as each frame draws it, then a shown text view on it whose text is the
     * text, or null.
     */
    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow(), text);
    }

    public static TextView findText(Window window, String text) {
        View root = window.getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888)));
        List<View> views = new ArrayList<>(List.of(root));
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                return (TextView) view;
            }
            for (int c = 0; view instanceof ViewGroup && c < ((ViewGroup) view).getChildCount(); c++) {
                views.add(((ViewGroup) view).getChildAt(c));
            }
        }
        return null;
    }

    /**
     * A tap on the row that shows the text: the nearest view around it that takes clicks, or the
     * row of the list it is in.
     */
    public static void tapRow(Activity activity, String text) {
        tapRow(activity.getWindow(), text);
    }

    public static void tapRow(Window window, String text) {
        View view = findText(window, text);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), list.getItemIdAtPosition(list.getPositionForView(view)));
        } else {
            view.performClick();
        }
    }
}
