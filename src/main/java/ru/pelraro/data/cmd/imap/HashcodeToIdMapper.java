/*
 * Turns object hash codes into unique ids by probing upward from the absolute hash code until it
 * finds an id that is neither used nor reserved. Example: hash 5 with 5 and 6 taken gives 7.
 */
package ru.pelraro.data.cmd.imap;

import java.util.Set;
import java.util.TreeSet;

class HashcodeToIdMapper {
    private Set<Long> usedIds = new TreeSet<Long>();

    public long allocateId(Object obj) {
        long id = Math.abs(obj.hashCode());
        while (usedIds.contains(id)) {
            ++id;
        }
        usedIds.add(id);
        return id;
    }

    public void reserveIds(long... ids) {
        for (long id : ids) {
            usedIds.add(id);
        }
    }
}
