package ru.pelraro.registration;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import ru.pelraro.auth.Analytics;

/**
 * The activity a new mailbox is registered in; a subclass gives its layout (with the container
 * its registration screens go in) and puts the first screen there.
 */
@AndroidEntryPoint
public abstract class RegistrationActivity extends Hilt_RegistrationActivity {

    @Inject
    Analytics analytics;

    @LayoutRes
    protected abstract int getLayoutRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
    }
}
