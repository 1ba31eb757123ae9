package ru.pelraro.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.registration.request.SocialAuthKnownFields;

/**
 * The registration of a mailbox of the service, opened with the token of a prepared registration
 * and what a social account already tells about the user ("signup_token", "known_fields"): the
 * known values fill the form.
 */
@AndroidEntryPoint
public class RegistrationLibverifyFragment extends Hilt_RegistrationLibverifyFragment {

    @Inject
    MailAppAnalytics analytics;

    @Inject
    ConfigurationRepository configurationRepository;

    private boolean socialRegistration;

    public static RegistrationLibverifyFragment newInstance(@Nullable String signupToken, @Nullable SocialAuthKnownFields knownFields) {
        RegistrationLibverifyFragment fragment = new RegistrationLibverifyFragment();
        Bundle args = new Bundle();
        args.putString("signup_token", signupToken);
        args.putSerializable("known_fields", knownFields);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The plain registration form, rather than the short one after a social sign-in.
     */
    protected boolean isRegularRegistration() {
        return true;
    }

    /**
     * The mailbox is registered for a social account, with the token of its prepared registration.
     */
    protected void setSocialRegistration(boolean socialRegistration) {
        this.socialRegistration = socialRegistration;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (savedInstanceState != null || args == null) {
            return;
        }
        String token = args.getString("signup_token");
        if (!TextUtils.isEmpty(token)) {
            getAccountData().setSignupPrepareToken(token);
        }
        SocialAuthKnownFields knownFields = (SocialAuthKnownFields) args.getSerializable("known_fields");
        if (knownFields != null && knownFields.getFieldValues() != null && (socialRegistration || isRegularRegistration())) {
            onKnownFieldsLoaded(knownFields.getFieldValues());
        }
    }

    /**
     * What the social account tells fills the form; a login and domain it suggests are taken as
     * they are.
     */
    protected void onKnownFieldsLoaded(SocialAuthKnownFields.KnownFieldValues fieldValues) {
        if (!TextUtils.isEmpty(fieldValues.getFirstName())) {
            getFirstName().setText(fieldValues.getFirstName());
        }
        if (!TextUtils.isEmpty(fieldValues.getLastName())) {
            getSecondName().setText(fieldValues.getLastName());
        }
        setSex(fieldValues.getGender());
        if (fieldValues.getBirthday() != null) {
            setBirthday(fieldValues.getBirthday());
        }
        if (!TextUtils.isEmpty(fieldValues.getLogin())) {
            getLoginView().setText(fieldValues.getLogin());
        }
        if (!TextUtils.isEmpty(fieldValues.getDomain())) {
            setDomain(fieldValues.getDomain());
        }
    }
}
