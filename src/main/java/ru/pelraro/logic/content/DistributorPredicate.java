/*
 * Accepts a distributor whose build info, as equals receiver, matches the current device's build.
 */
package ru.pelraro.logic.content;

import org.apache.commons.collections4.Predicate;

public class DistributorPredicate implements Predicate<Distributor> {

    @Override
    public boolean evaluate(Distributor object) {
        return object.getBuildInfo().equals(Distributor.BuildInfo.getCurrent());
    }
}
