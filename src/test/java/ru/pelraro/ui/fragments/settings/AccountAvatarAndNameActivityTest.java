package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;

import com.my.mail.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.CropAvatarActivity;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.fragments.view.CropTransformerView;

/**
 * Job 12, name and avatar: the screen the settings list's "Name and avatar" opens (mailbox, folders
 * drawer, app settings) shows the account's name and avatar; a first name typed and left is kept on
 * the account and sent to the service, and a picture picked from the gallery (the storage
 * permission allowed, the picture cropped) becomes the account's avatar on the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class AccountAvatarAndNameActivityTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void aFirstNameTypedReachesTheServiceAndTheAccount() throws Exception {
        AccountAvatarAndNameActivity screen = open();
        EditText firstName = screen.findViewById(R.id.username);
        firstName.requestFocus();
        firstName.setText("Ann");
        screen.findViewById(R.id.last_name).requestFocus();
        MailboxScreen.await(() -> "Ann".equals(me.server.setting(SignedInMailbox.LOGIN, "first_name")));
        assertEquals("Ann", Authenticator.getAccountManagerWrapper(me.app)
                .getUserData(new Account(SignedInMailbox.LOGIN, "com.my.mail"), "account_key_first_name"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPicturePickedReachesTheServiceAsTheAvatar() throws Exception {
        File picture = new File(me.app.getCacheDir(), "picture.png");
        Bitmap red = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AccountAvatarAndNameActivity screen = open();
        screen.findViewById(R.id.account_avatar).performClick();
        String gallery = screen.getString(R.string.mapp_from_gallery);
        MailboxScreen.await(() -> ShadowDialog.getLatestDialog() != null
                && MailboxScreen.findText(ShadowDialog.getLatestDialog().getWindow(), gallery) != null);
        MailboxScreen.tapRow(ShadowDialog.getLatestDialog().getWindow(), gallery);

        // the system asks for the storage permission and the user allows it
        MailboxScreen.await(() -> shadowOf(screen).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(me.app).grantPermissions(asked.requestedPermissions);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // the gallery hands back the picture, the crop screen its square
        MailboxScreen.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent galleryIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(galleryIntent, Activity.RESULT_OK,
                new Intent().putExtra("EXT_FILE_SET", new LinkedHashSet<>(List.of(picture.getPath()))));
        Intent cropIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropAvatarActivity crop = Robolectric.buildActivity(CropAvatarActivity.class, cropIntent).setup().get();
        CropTransformerView square = crop.findViewById(R.id.image_transformer_view);
        MailboxScreen.await(() -> square.getDrawable() != null);
        crop.findViewById(R.id.ok_btn).performClick();
        MailboxScreen.await(crop::isFinishing);
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        MailboxScreen.await(() -> me.server.avatar(SignedInMailbox.LOGIN) != null);
        byte[] avatar = me.server.avatar(SignedInMailbox.LOGIN);
        Bitmap sent = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
        // red, as the cropped JPEG keeps it
        int pixel = sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2);
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
    }

    /**
     * The settings list as the mailbox opens it, and a tap on its "Name and avatar": the screen
     * shown with the account.
     */
    private AccountAvatarAndNameActivity open() throws Exception {
        Intent opened = MailboxScreen.openEntry(MailboxScreen.openSettings(MailboxScreen.start(me)), "name_and_avatar");
        AccountAvatarAndNameActivity screen = Robolectric.buildActivity(AccountAvatarAndNameActivity.class, opened)
                .setup().get();
        MailboxScreen.await(() -> screen.findViewById(R.id.username) != null);
        return screen;
    }
}
