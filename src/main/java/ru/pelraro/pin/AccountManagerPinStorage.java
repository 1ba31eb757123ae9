/*
 * Stores the PIN lock settings in the app's accounts rather than in preferences. Each write sets
 * the value on every account of the app's type. Each read returns the first non-null value,
 * following the order in which the account manager lists the accounts. Nothing is cached, so every
 * call asks the account manager again. With no accounts, writes change nothing and reads give
 * null.
 */
package ru.pelraro.pin;

import android.accounts.Account;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ru.pelraro.AuthenticatorBuildConfig;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.pin.check.CheckPinStatus;

/**
 * Keeps the PIN lock settings in the user data of the app's accounts: a hash of the PIN (never the
 * PIN itself), the lock timeout and whether a fingerprint may unlock. Every account carries the same
 * values, so they go when the last account goes.
 */
public class AccountManagerPinStorage {

    private static final String KEY_PIN_HASH = "pin_code_hash";
    private static final String KEY_PIN_TIMEOUT = "pin_timeout";
    private static final String KEY_FINGERPRINT = "pin_fingerprint_enabled";

    private final Context context;

    public AccountManagerPinStorage(Context context) {
        // Keeps only the application context, so the storage never holds on to an Activity.
        this.context = context.getApplicationContext();
    }

    private AccountManagerWrapper getAccountManager() {
        return Authenticator.getAccountManagerWrapper(context);
    }

    private Account[] getAccounts() {
        return getAccountManager().getAccountsByType(AuthenticatorBuildConfig.getAccountType());
    }

    private String read(String key) {
        for (Account account : getAccounts()) {
            String value = getAccountManager().getUserData(account, key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private void write(String key, String value) {
        for (Account account : getAccounts()) {
            getAccountManager().setUserData(account, key, value);
        }
    }

    public void savePin(PinCode pinCode) {
        write(KEY_PIN_HASH, hash(pinCode.getPin()));
    }

    public CheckPinStatus checkPin(PinCode pinCode) {
        String saved = read(KEY_PIN_HASH);
        // A missing stored hash, PIN code or PIN all give WRONG, so no PIN matches before one is
        // saved.
        boolean correct = saved != null && pinCode != null && pinCode.getPin() != null && saved.equals(hash(pinCode.getPin()));
        return correct ? CheckPinStatus.CORRECT : CheckPinStatus.WRONG;
    }

    public boolean isPinEnabled() {
        return read(KEY_PIN_HASH) != null;
    }

    public void clearPin() {
        // Writing null clears the hash on every account; read skips null values, so isPinEnabled
        // then reports false.
        write(KEY_PIN_HASH, null);
    }

    public void setPinTimeout(String timeout) {
        write(KEY_PIN_TIMEOUT, timeout);
    }

    /** The stored lock timeout, null when none was set. */
    public String getPinTimeout() {
        return read(KEY_PIN_TIMEOUT);
    }

    public boolean isFingerprintEnabled() {
        // Boolean.parseBoolean(null) is false, so the fingerprint setting is off until one is
        // written.
        return Boolean.parseBoolean(read(KEY_FINGERPRINT));
    }

    public void setFingerprintEnabled(boolean enabled) {
        write(KEY_FINGERPRINT, Boolean.toString(enabled));
    }

    private static String hash(String pin) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(pin.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, with negatives as unsigned (0x0a
                // gives "0a", -1 gives "ff"), so a SHA-256 hash is always 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must support SHA-256, so this case is turned into an unchecked
            // exception rather than declared.
            throw new IllegalStateException(e);
        }
    }
}
