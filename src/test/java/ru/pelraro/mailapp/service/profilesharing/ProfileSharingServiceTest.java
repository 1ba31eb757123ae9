package ru.pelraro.mailapp.service.profilesharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.GetUserProfileDataCommand;
import ru.pelraro.stub.server.SignedInMailbox;

/**
 * Job 18: the profile sharing service another app binds to. The signed-in account's profile is
 * kept once its user data is refreshed, and an app that the allowed-apps list doesn't name gets
 * no profile from it (this build has no allowed-apps asset, so no app is served).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class ProfileSharingServiceTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void anAppNotAllowedGetsNoProfile() throws Exception {
        me.dataManager.updateProfile(me.mailbox.getProfile());
        me.dataManager.refreshUserData().getOrThrow();
        AsyncDbHandler.CommonResponse<UserProfileData, String> kept = null;
        for (int i = 0; i < 100 && (kept == null || kept.getItems().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            kept = SignedInMailbox.run(new GetUserProfileDataCommand(me.app));
        }
        assertEquals(SignedInMailbox.LOGIN, kept.getItems().get(0).getEmail());

        int uid = 10123;
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.signatures = new Signature[]{new Signature("0102030405")};
        shadowOf(me.app.getPackageManager()).installPackage(other);
        shadowOf(me.app.getPackageManager()).setNameForUid(uid, other.packageName);
        ShadowBinder.setCallingUid(uid);

        IProfileSharingService service = IProfileSharingService.Stub.asInterface(
                Robolectric.buildService(ProfileSharingService.class, new Intent()).create().get().onBind(new Intent()));
        assertTrue(service.getProfiles().isEmpty());
    }
}
