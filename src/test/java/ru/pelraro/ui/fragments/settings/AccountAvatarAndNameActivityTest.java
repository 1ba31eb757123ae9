package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.res.Resources;
import android.os.Looper;

import java.time.Duration;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ru.pelraro.MailApplication;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.database.UpdateSessionWithProfileCmd;
import ru.pelraro.logic.profile.UserProfileManager;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.permissions.PermissionManager;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.utils.Locator;

/**
 * Job 12, name: a first name typed on the name and avatar screen is kept on the account and sent
 * to the service. The screen's fragment has no content in the first commit, and the
 * PermissionManager its interactor factory locates has no implementation, so the name goes through
 * the screen's interactor (UserProfileInteractorImpl, built as InteractorFactoryImpl builds it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class AccountAvatarAndNameActivityTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    private UserProfileInteractor.ChangeNameResult result;

    @Test
    public void aNewFirstNameIsKeptAndSentToTheService() throws Exception {
        // see StartTest: the app's resources wrapper and the sandbox's drawable classes
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        SignedInMailbox.run(new UpdateSessionWithProfileCmd(me.app, me.mailbox.getProfile()));
        me.dataManager.setAllowedDomains(Collections.emptySet());
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), false);

        AccountAvatarAndNameActivity screen = Robolectric.buildActivity(AccountAvatarAndNameActivity.class).setup().get();
        UserProfileInteractorImpl interactor = InteractorObtainers.from(screen).obtain(UserProfileInteractorImpl.class,
                "user_profile", () -> new UserProfileInteractorImpl(Locator.from(me.app).locate(UserProfileManager.class),
                        me.dataManager, new NoPermissions(), Authenticator.getAccountManagerWrapper(me.app)));
        interactor.getChangeNameChannel().observe(changed -> result = changed);
        // the screen keeps the typed name on the account, then reports the change
        interactor.setAccountUserData(SignedInMailbox.LOGIN, "account_key_first_name", "Ann");
        interactor.onUserDataChanged(SignedInMailbox.LOGIN, "account_key_first_name", "Ann", null);
        for (int i = 0; i < 100 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull("the name change reported", result);
        assertTrue(result.getSuccess());
        assertEquals("Ann", me.server.setting(SignedInMailbox.LOGIN, "first_name"));
        assertEquals("Ann", Authenticator.getAccountManagerWrapper(me.app)
                .getUserData(new Account(SignedInMailbox.LOGIN, "com.my.mail"), "account_key_first_name"));
    }

    /**
     * A name change asks for no permission.
     */
    private static class NoPermissions implements PermissionManager {
        @Override
        public boolean isPermissionGranted(String permission) {
            throw new AssertionError(permission);
        }

        @Override
        public void request(String[] permissions, Function1<? super PermissionCallbacks, Unit> callbacks) {
            throw new AssertionError();
        }

        @Override
        public void requestPermissions(String[] permissions, Function1<? super PermissionCallbacks, Unit> callbacks) {
            throw new AssertionError();
        }
    }
}
