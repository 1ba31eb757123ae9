package ru.pelraro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;

/**
 * Job 1, the start with an account: the launcher opens the mailbox, which shows the folder's mail
 * list. A class of its own, so its account doesn't meet the start with no account.
 */
@RunWith(RobolectricTestRunner.class)
public class MailboxStartTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void withAnAccountTheLauncherOpensTheMailbox() throws Exception {
        // see StartTest: the app's resources wrapper and the sandbox's drawable classes
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        // the current account, as the sign-in leaves it
        me.dataManager.setAllowedDomains(Collections.emptySet());
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), false);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent started = null;
        for (int i = 0; i < 300 && (started = shadowOf(splash).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull("the mailbox started", started);
        assertTrue(splash.isFinishing());

        // the mailbox starts and shows the folder's mail list
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        FragmentActivity mailbox = (FragmentActivity) Robolectric.buildActivity(main, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mailbox.isFinishing());
        List<Fragment> fragments = new ArrayList<>(mailbox.getSupportFragmentManager().getFragments());
        boolean mails = false;
        for (int i = 0; i < fragments.size() && !mails; i++) {
            mails = fragments.get(i) instanceof MailsFragment && fragments.get(i).isResumed();
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        assertTrue("the mail list shown", mails);
    }
}
