/*
 * Registers the contacts database's schema steps with the shared graph migration factory as one
 * chained sequence that starts at version 1 and runs through From8To9.
 */
package ru.pelraro.data.contact.migration;

import android.content.Context;

import ru.pelraro.data.migration.GraphMigrationFactory;

public class ContactsGraphMigrationFactory extends GraphMigrationFactory {

    public ContactsGraphMigrationFactory(Context context) {
        super(context);
    }

    @Override
    protected void collectMigrations(MigrationsCollector collector) {
        // The steps are listed in version order after the starting version 1, so a new schema step
        // belongs at the end, after From8To9.
        collector.addSequence(1, new From1To2(),
                new From2To3(),
                new From3To4(),
                new From4To5(),
                new From5To6(),
                new From6To7(),
                new From7To8(),
                new From8To9()
        );
    }
}
