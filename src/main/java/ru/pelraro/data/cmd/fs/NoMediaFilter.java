/*
 * A filename filter that rejects only the file named exactly ".nomedia" and accepts every other
 * name. Its instances are interchangeable, so equals and hashCode treat them all as one value.
 */
package ru.pelraro.data.cmd.fs;

import java.io.File;
import java.io.FilenameFilter;

public class NoMediaFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String filename) {
        // The comparison is case-sensitive, so a name such as ".NOMEDIA" is accepted.
        return !filename.equals(".nomedia");
    }

    @Override
    public boolean equals(Object o) {
        return (o != null) && (o instanceof NoMediaFilter);
    }

    @Override
    public int hashCode() {
        return NoMediaFilter.class.hashCode();
    }

}
