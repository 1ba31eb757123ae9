package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ru.pelraro.MailApplication;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.database.UpdateSessionWithProfileCmd;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.profile.ChangeAvatarResult;
import ru.pelraro.logic.profile.UserProfileManager;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.permissions.PermissionManager;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.utils.Locator;

/**
 * Job 12, name: a first name typed on the name and avatar screen is kept on the account and sent
 * to the service. The screen's fragment has no content in the first commit, and the
 * PermissionManager its interactor factory locates has no implementation, so the name (and the
 * avatar) go through the screen's interactor (UserProfileInteractorImpl, built as
 * InteractorFactoryImpl builds it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class AccountAvatarAndNameActivityTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    private UserProfileInteractor.ChangeNameResult result;

    @Before
    public void signedIn() throws Exception {
        // see StartTest: the app's resources wrapper and the sandbox's drawable classes
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        SignedInMailbox.run(new UpdateSessionWithProfileCmd(me.app, me.mailbox.getProfile()));
        me.dataManager.setAllowedDomains(Collections.emptySet());
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), false);
    }

    @Test
    public void aNewFirstNameIsKeptAndSentToTheService() throws Exception {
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
     * Job 12, avatar: a picture set as the avatar reaches the service and its temporary file is
     * removed; the avatar the app then loads for the account (as the accounts list loads it, from
     * the avatar host) is the new picture, also where it showed another one before.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewAvatarReachesTheServiceAndReplacesTheShownOne() throws Exception {
        AccountAvatarAndNameActivity screen = Robolectric.buildActivity(AccountAvatarAndNameActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(me.app).edit().putString("avatar", me.server.authority())
                .putString("avatar_scheme", "http").commit();
        UserProfileInteractorImpl interactor = InteractorObtainers.from(screen).obtain(UserProfileInteractorImpl.class,
                "user_profile", () -> new UserProfileInteractorImpl(Locator.from(me.app).locate(UserProfileManager.class),
                        me.dataManager, new NoPermissions(), Authenticator.getAccountManagerWrapper(me.app)));
        ChangeAvatarResult[] changed = new ChangeAvatarResult[1];
        interactor.getAvatarChannel().observe(avatarResult -> changed[0] = avatarResult);
        File picture = new File(me.app.getCacheDir(), "avatar.png");
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            byte[] sent = Files.readAllBytes(picture.toPath());
            changed[0] = null;
            interactor.changeAvatar(SignedInMailbox.LOGIN, picture.getPath());
            waitFor(() -> changed[0] != null);
            assertSame(ChangeAvatarResult.Success.INSTANCE, changed[0]);
            assertArrayEquals(sent, me.server.avatar(SignedInMailbox.LOGIN));
            assertFalse("the temporary file is removed", picture.exists());

            ImageView avatar = new ImageView(screen);
            avatar.setLayoutParams(new ViewGroup.LayoutParams(90, 90));
            Locator.from(me.app).locate(ImageLoaderRepository.class).getImageLoader(SignedInMailbox.LOGIN)
                    .loadAvatar(avatar, "Ann", screen, null);
            waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
            assertTrue("the avatar is loaded", avatar.getDrawable() instanceof BitmapDrawable);
            assertEquals(color, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0));
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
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
