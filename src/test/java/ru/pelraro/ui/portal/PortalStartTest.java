package ru.pelraro.ui.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;

/**
 * Job 16, the portal: with the portal mode on (the configuration's switch, which the bundled
 * configuration keeps off and the service serves on here), the launcher opens the mail in the portal, whose mail tab shows the
 * folder's mail list. On a tablet: on a phone the data manager turns the portal off when the
 * account is chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp")
public class PortalStartTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void theLauncherOpensTheMailInThePortal() throws Exception {
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        // the portal switch, as the service serves it: the app's own PortalManager reads it from
        // the configuration the app loads (portal.portal_mode_enabled)
        SignedInMailbox.serve(me.app, me.server, new JSONObject().put("config",
                new JSONObject().put("portal", new JSONObject().put("portal_mode_enabled", true))));
        me.dataManager.setAllowedDomains(Collections.emptySet());
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), false);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent started = null;
        for (int i = 0; i < 300 && (started = shadowOf(splash).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull("the portal started", started);
        assertEquals(MailPortalActivity.class.getName(), started.getComponent().getClassName());

        MailPortalActivity portal = Robolectric.buildActivity(MailPortalActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(portal.isFinishing());
        List<Fragment> fragments = new ArrayList<>(portal.getSupportFragmentManager().getFragments());
        boolean mails = false;
        for (int i = 0; i < fragments.size() && !mails; i++) {
            mails = fragments.get(i) instanceof MailsFragment && fragments.get(i).isResumed();
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        assertTrue("the mail list shown in the portal", mails);
    }
}
