/*
 * Handles the user's answer to the contacts permission request. A grant backs up the phone's
 * contacts only when the current configuration enables contacts export, and a denial is only
 * logged.
 */
package ru.pelraro.logic.addressbook.permission;

import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Once the contacts may be read, the phone's contacts are backed up into the address book when
 * the configuration exports contacts.
 */
@LogConfig(logTag = "ContactPermissionPresenterImpl", logLevel = Level.D)
public class ContactPermissionPresenterImpl implements ContactPermissionPresenter {

    private static final Log LOG = Log.getLog(ContactPermissionPresenterImpl.class);

    private final ConfigurationRepository configurationRepository;
    private final SystemContactsBackuperFactory backuperFactory;

    public ContactPermissionPresenterImpl(ConfigurationRepository configurationRepository,
                                          SystemContactsBackuperFactory backuperFactory) {
        this.configurationRepository = configurationRepository;
        this.backuperFactory = backuperFactory;
    }

    @Override
    public void onPermissionGranted() {
        // The configuration is read again on each grant, so a changed export setting applies to
        // the next grant. When export is disabled, no backuper is created.
        if (configurationRepository.getConfiguration().getContactsExportConfig().isEnabled()) {
            // The factory makes a new backuper on each grant instead of keeping one in a field.
            backuperFactory.create().backup();
        }
    }

    @Override
    public void onPermissionDenied() {
        LOG.d("Contacts permission denied: the phone's contacts are not backed up");
    }
}
