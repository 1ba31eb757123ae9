/*
 * Splits a list of push filters into lists keyed by filter type, keeping input order within each
 * list. The constructor puts an empty list under every type. group() then feeds each filter to
 * execute, which appends it to the list for its type.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.Closure;
import org.apache.commons.collections4.IterableUtils;

import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;

public class GrouperByFilterType implements Closure<PushFilterEntity> {
    private final List<PushFilterEntity> filters;
    private final Map<PushFilter.Type, List<PushFilterEntity>> groups;

    public GrouperByFilterType(List<PushFilterEntity> filters) {
        this.filters = filters;
        this.groups = new HashMap<>();
        for (PushFilter.Type type : PushFilter.Type.values()) {
            groups.put(type, new ArrayList<PushFilterEntity>());
        }
    }

    @Override
    public void execute(PushFilterEntity filter) {
        // getFilterType() must be non-null, since only real types have a list in the map.
        groups.get(filter.getFilterType()).add(filter);
    }

    /**
     * Each call appends the filters again to the same lists, so a second call doubles every entry.
     * It returns the internal map itself.
     */
    public Map<PushFilter.Type, List<PushFilterEntity>> group() {
        IterableUtils.forEach(filters, this);
        return groups;
    }

}
