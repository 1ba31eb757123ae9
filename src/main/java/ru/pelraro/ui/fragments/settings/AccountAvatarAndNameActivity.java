/*
 * Hosts AccountAvatarAndNameFragment in the fragment_container of its layout, and sends permission
 * requests to the base activity under the external storage request code.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Account Avatar and Name Activity
 *
 */
@LogConfig(logLevel = Level.D, logTag = "AccountAvatarAndNameActivity")
public class AccountAvatarAndNameActivity extends BaseMailActivity {

    @Override
    public void startRequestPermissions(List<Permission> permissions) {
        requestPermissionsFor(permissions, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_avatar_name);
        replaceFragment(R.id.fragment_container, new AccountAvatarAndNameFragment());
    }
}
