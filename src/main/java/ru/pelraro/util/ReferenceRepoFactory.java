package ru.pelraro.util;

import ru.pelraro.data.cmd.database.DatabaseDaoProvider;
import ru.pelraro.data.cmd.database.MailEntityReferenceRepository;

/**
 * Creates the repository of mail list references (mail_entity_reference) that works through the
 * DAOs of the database command using it.
 */
public interface ReferenceRepoFactory {

    MailEntityReferenceRepository create(DatabaseDaoProvider daoProvider);

    default MailEntityReferenceRepository createRepository(DatabaseDaoProvider daoProvider) {
        return create(daoProvider);
    }
}
