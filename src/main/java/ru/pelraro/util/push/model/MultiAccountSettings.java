/*
 * Holds push settings for several accounts on top of the base server-command parameters: a
 * mail-app push flag, a list of account strings and an optional filter accessor. Equality and hash
 * combine the base parameters with the flag and the account list, so two instances whose accounts
 * appear in a different order are not equal.
 */
package ru.pelraro.util.push.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandBaseParams;

public class MultiAccountSettings extends ServerCommandBaseParams {

    private final boolean mIsPushesForMailAppEnabled;
    private final Collection<String> mAccounts;
    private final FilterAccessor mFilterAccessor;

    public MultiAccountSettings(boolean isPushesForMailAppEnabled, @NotNull Collection<String> accounts,
                                @Nullable FilterAccessor filterAccessor,
                                @NotNull AccountInfo accountInfo, @Nullable FolderState folderStates) {
        super(accountInfo, folderStates);
        mIsPushesForMailAppEnabled = isPushesForMailAppEnabled;
        // Copies the caller's collection into a new list, so later changes to that collection do
        // not reach this object; a null collection throws NullPointerException here.
        mAccounts = new ArrayList<>(accounts);
        mFilterAccessor = filterAccessor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        MultiAccountSettings that = (MultiAccountSettings) o;

        // The filter accessor takes no part in equality, so instances that differ only in it
        // compare equal, matching hashCode, which also leaves it out.
        return mIsPushesForMailAppEnabled == that.mIsPushesForMailAppEnabled && mAccounts.equals(that.mAccounts);
    }

    /**
     * Returns the internal list itself, so changes made through it also change equals and
     * hashCode.
     */
    public Collection<String> getAccounts() {
        return mAccounts;
    }

    public FilterAccessor getFilterAccessor() {
        return mFilterAccessor;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), mAccounts, mIsPushesForMailAppEnabled);
    }

    public boolean isPushesForMailAppEnabled() {
        return mIsPushesForMailAppEnabled;
    }

    @NotNull
    @Override
    public String toString() {
        // Prints only the accounts, for example [a, b]; the flag and the base parameters do not
        // appear.
        return Arrays.toString(mAccounts.toArray(new String[0]));
    }
}
