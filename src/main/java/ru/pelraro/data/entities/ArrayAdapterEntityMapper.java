/*
 * Builds account chooser rows by wrapping each element of a list in its matching entity, keeping
 * the list's order; an empty list gives an empty list.
 */
package ru.pelraro.data.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns mailboxes and granted addresses into account chooser rows, in the order given.
 */
public final class ArrayAdapterEntityMapper {

    private ArrayAdapterEntityMapper() {
    }

    public static List<ArrayAdapterEntity> mapProfiles(List<MailboxProfile> profiles) {
        // Sized to the input, as exactly one row is made per element.
        List<ArrayAdapterEntity> entities = new ArrayList<>(profiles.size());
        for (MailboxProfile profile : profiles) {
            entities.add(new ProfileArrayAdapterEntity(profile));
        }
        return entities;
    }

    public static List<ArrayAdapterEntity> mapAllowedToSendAccounts(List<String> emails) {
        // Same sizing as mapProfiles: one row per address.
        List<ArrayAdapterEntity> entities = new ArrayList<>(emails.size());
        for (String email : emails) {
            entities.add(new AllowedToSendArrayAdapterEntity(email));
        }
        return entities;
    }
}
