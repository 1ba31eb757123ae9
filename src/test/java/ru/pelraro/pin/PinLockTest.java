package ru.pelraro.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.AuthenticatorBuildConfig;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.pin.check.CheckPinStatus;
import ru.pelraro.util.pin.PinValidationServiceImpl;
import ru.pelraro.utils.Locator;

/**
 * Job 13, the PIN lock: the data manager (what the PIN screens' resolver calls) sets a PIN, checks
 * it, changes it; the validation service asks for it only once one is set.
 */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DataManager dataManager = CommonDataManager.getInstance(app);

    @Test
    public void setChangeAndCheck() throws Exception {
        AccountManager.get(app).addAccountExplicitly(
                new Account("me@pelraro.ru", AuthenticatorBuildConfig.getAccountType()), "secret", null);
        PinValidationServiceImpl validation = (PinValidationServiceImpl) Locator.from(app).locate(PinValidationService.class);
        assertFalse(validation.isPinExpired());

        save("1234");
        assertEquals(CheckPinStatus.CORRECT, check("1234"));
        assertEquals(CheckPinStatus.WRONG, check("4321"));

        save("5678");
        assertEquals(CheckPinStatus.WRONG, check("1234"));
        assertEquals(CheckPinStatus.CORRECT, check("5678"));

        new AccountManagerPinStorage(app).setPinTimeout(PinValidationServiceImpl.PinExpiredTimeout.IMMEDIATELY.name());
        validation.refresh();
        assertTrue(validation.isPinExpired());
    }

    private void save(String pin) throws Exception {
        AtomicReference<Boolean> done = new AtomicReference<>();
        dataManager.savePin(new PinCode(pin), () -> done.set(true));
        await(done);
    }

    private CheckPinStatus check(String pin) throws Exception {
        AtomicReference<CheckPinStatus> status = new AtomicReference<>();
        dataManager.checkPin(new PinCode(pin), status::set);
        return await(status);
    }

    private static <T> T await(AtomicReference<T> value) throws Exception {
        for (int i = 0; i < 200 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return value.get();
    }
}
