package ru.pelraro.logic.navigation.restoreauth;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Where an unfinished sign-in or registration stopped, saved so the user can be brought back to
 * it. Travels in the restore notification's intent and in the options of the login activity.
 */
public abstract class ReturnParams implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String EXTRA_RETURN_PARAMS = "extra_return_params";
    private static final String NAME_NONE = "none";

    private final boolean hasAccounts;

    protected ReturnParams(boolean hasAccounts) {
        this.hasAccounts = hasAccounts;
    }

    /**
     * Whether other accounts were signed in when the flow was left.
     */
    public boolean hasAccounts() {
        return hasAccounts;
    }

    /**
     * The flow's name, as reported to analytics.
     */
    @NonNull
    public abstract String getName();

    /**
     * Puts what the login activity needs to reopen the flow at this point; the params themselves
     * go along under EXTRA_RETURN_PARAMS.
     */
    public void appendParamsToStartLoginActivity(@NonNull Bundle options) {
        options.putSerializable(EXTRA_RETURN_PARAMS, this);
    }

    @Nullable
    public static ReturnParams fromIntent(@Nullable Intent intent) {
        return intent == null ? null : fromBundle(intent.getExtras());
    }

    @Nullable
    public static ReturnParams fromBundle(@Nullable Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Serializable params = bundle.getSerializable(EXTRA_RETURN_PARAMS);
        return params instanceof ReturnParams ? (ReturnParams) params : null;
    }

    @NonNull
    public static String resolveName(@Nullable ReturnParams params) {
        return params == null ? NAME_NONE : params.getName();
    }

    public static boolean resolveIsRestore(@Nullable ReturnParams params) {
        return params != null;
    }

    public static boolean resolveHasAccounts(@Nullable ReturnParams params) {
        return params != null && params.hasAccounts();
    }
}
