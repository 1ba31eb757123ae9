/*
 * Turns a list of sound key strings into a set of Configuration.SoundKey values, resolving each
 * string through SoundKey.Companion.fromString.
 */
package ru.pelraro.config.dto;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

import ru.pelraro.config.Configuration;

public class DTOSoundsMapper implements DTOMapper<List<String>, Set<Configuration.SoundKey>>{
    @Override
    public Set<Configuration.SoundKey> map(List<String> input) {
        Collection<Configuration.SoundKey> result = CollectionUtils.collect(input, new Transformer<String, Configuration.SoundKey>() {
            @Override
            public Configuration.SoundKey transform(String input) {
                return Configuration.SoundKey.Companion.fromString(input);
            }
        });
        // Copying into a HashSet drops duplicates, so two strings that resolve to the same key
        // give one entry, and input order is lost.
        return new HashSet<>(result);
    }
}
