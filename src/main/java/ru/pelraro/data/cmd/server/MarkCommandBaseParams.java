package ru.pelraro.data.cmd.server;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Params of a request that sets or unsets marks (read, flag) on items of the account: for each
 * operation, the ids of the items by their folder. They are sent as the POST parameter "marks",
 * a JSON array of {"mark": "unread"|"flag", "method": "set"|"unset", "folder": id, "ids": [...]}.
 *
 * @param <ID> the type of the item ids
 */
public abstract class MarkCommandBaseParams<ID> extends ServerCommandBaseParams {

    @Param(method = HttpMethod.POST, name = "marks", useGetter = true, getterName = "getMarksJson")
    private final Map<MarkOperation, Map<Long, List<ID>>> operationsIdsMap;

    public MarkCommandBaseParams(@NonNull Map<MarkOperation, Map<Long, List<ID>>> operationsIdsMap,
                                 @NonNull AccountInfo accountInfo, @Nullable FolderState folderState) {
        super(accountInfo, folderState);
        this.operationsIdsMap = operationsIdsMap;
    }

    public Map<MarkOperation, Map<Long, List<ID>>> getOperationsIdsMap() {
        return operationsIdsMap;
    }

    public String getMarksJson() {
        JSONArray marks = new JSONArray();
        try {
            for (Map.Entry<MarkOperation, Map<Long, List<ID>>> operation : operationsIdsMap.entrySet()) {
                for (Map.Entry<Long, List<ID>> folder : operation.getValue().entrySet()) {
                    JSONObject mark = new JSONObject();
                    mark.put("mark", operation.getKey().getBitIndex() == 0 ? "unread" : "flag");
                    mark.put("method", operation.getKey().getMethod());
                    mark.put("folder", folder.getKey());
                    mark.put("ids", new JSONArray(folder.getValue()));
                    marks.put(mark);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException("Can't write marks", e);
        }
        return marks.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        return Objects.equals(operationsIdsMap, ((MarkCommandBaseParams<?>) o).operationsIdsMap);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(operationsIdsMap);
    }

    /**
     * Collects the marks item by item; an item marked twice with one operation is sent once.
     */
    public static class Builder<ID> {

        private final Map<MarkOperation, Map<Long, List<ID>>> marks = new EnumMap<>(MarkOperation.class);

        public void addMark(MarkOperation operation, ID id, long folderId) {
            Map<Long, List<ID>> byFolder = marks.get(operation);
            if (byFolder == null) {
                byFolder = new HashMap<>();
                marks.put(operation, byFolder);
            }
            List<ID> ids = byFolder.get(folderId);
            if (ids == null) {
                ids = new ArrayList<>();
                byFolder.put(folderId, ids);
            }
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }

        public Map<MarkOperation, Map<Long, List<ID>>> build() {
            return marks;
        }
    }
}
