/*
 * Answers questions about the license agreement by reading the agreement config afresh from the
 * configuration repository on each call, and compares its date with the stored privacy-policy
 * acceptance date. Accepting notifies the registered listeners first and then the relocation
 * manager. Nothing here records the acceptance itself.
 */
package ru.pelraro.util;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.relocation.AccountRelocationManager;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeUtils;

@LogConfig(logLevel = Level.D, logTag = "LicenseAgreementManager")
public class LicenseAgreementManager {

    private static final Log log = Log.getLog(LicenseAgreementManager.class);

    /**
     * A copy-on-write list lets notifyListeners iterate over a snapshot, so a listener that adds
     * or removes listeners from its callback does not break the loop.
     */
    private final CopyOnWriteArrayList<LicenseAgreementListener> listeners = new CopyOnWriteArrayList<LicenseAgreementListener>();
    private final Context context;
    private final AccountRelocationManager relocationManager;

    public LicenseAgreementManager(Context context, AccountRelocationManager relocationManager) {
        this.context = context;
        this.relocationManager = relocationManager;
    }

    public static @NonNull LicenseAgreementManager from(Context context) {
        return Locator.from(context).locate(LicenseAgreementManager.class);
    }

    private Configuration.LicenseAgreementConfig getLicenseAgreementConfig() {
        return ConfigurationRepository.getRepository(context).getConfiguration().getLicenseAgreementConfig();
    }

    private void notifyListeners() {
        log.d("Notify listeners about accept license agreement");
        for (LicenseAgreementListener listener : listeners) {
            listener.onAgreementAccepted();
        }
    }

    public void addListener(LicenseAgreementListener listener) {
        listeners.add(listener);
    }

    /**
     * True when no agreement date is configured, or when isAgreementActual rejects the date.
     */
    public boolean needsAgreement() {
        return getAgreementDate() == null || !isAgreementActual();
    }

    public boolean hasAgreement() {
        return getAgreementDate() != null;
    }

    /**
     * Per the TimeUtils comparisons, the agreement date must be now or earlier, and a stored
     * privacy-policy date must come before it. Example: policy accepted at 100, agreement at 200,
     * now 300 gives true; an agreement at 50 gives false.
     */
    public boolean isAgreementActual() {
        Date acceptAgreementDate = getAgreementDate();
        Date privacyPolicyAcceptanceDate = CommonDataManager.getPrivacyPolicyAcceptanceDate(context);
        long now = new Date().getTime();
        return acceptAgreementDate != null
                && (TimeUtils.isAfter(now, acceptAgreementDate.getTime()) || TimeUtils.isSame(now, acceptAgreementDate.getTime()))
                && (privacyPolicyAcceptanceDate == null || TimeUtils.isBefore(privacyPolicyAcceptanceDate.getTime(), acceptAgreementDate.getTime()));
    }

    public Date getAgreementDate() {
        return getLicenseAgreementConfig().getDate();
    }

    public void removeListener(LicenseAgreementListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners run before the relocation manager is told, and an exception from a listener stops
     * the remaining listeners and the relocation call.
     */
    public void acceptAgreement() {
        notifyListeners();
        relocationManager.onLicenseAgreementAccepted();
    }

    public boolean isAgreementRequired() {
        return getLicenseAgreementConfig().isRequired();
    }

    public boolean isAgreementShown() {
        return getLicenseAgreementConfig().isShown();
    }

    public boolean isNewslettersChecked() {
        return isNewsletterChecked(getLicenseAgreementConfig().getNewslettersCheckbox());
    }

    public boolean isPartnerNewslettersChecked() {
        return isNewsletterChecked(getLicenseAgreementConfig().getPartnerNewslettersCheckbox());
    }

    /**
     * Ordinal 1 counts as checked only while background sync is disabled, ordinal 2 always counts,
     * and every other ordinal counts as unchecked. Reordering the enum constants changes these
     * answers, and a null checkbox throws on ordinal().
     */
    private boolean isNewsletterChecked(Configuration.LicenseAgreementConfig.NewslettersCheckbox newslettersCheckbox) {
        // Decided by the checkbox state's position in its enum
        switch (newslettersCheckbox.ordinal()) {
            case 1:
                return !CommonDataManager.getInstance(context).isBackgroundSyncEnabled();
            case 2:
                return true;
            default:
                return false;
        }
    }

    public interface LicenseAgreementListener {
        void onAgreementAccepted();
    }
}
