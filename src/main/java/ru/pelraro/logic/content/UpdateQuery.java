/*
 * Serializable holder for one container id of any type; serializing it succeeds only if that id is
 * itself serializable.
 */
package ru.pelraro.logic.content;

import java.io.Serializable;

public class UpdateQuery<ID> implements Serializable {
    private final ID mContainerId;

    public UpdateQuery(ID containerId) {
        mContainerId = containerId;
    }

    public ID getContainerId() {
        return mContainerId;
    }

    @Override
    public String toString() {
        return "UpdateQuery{" +
                "mContainerId=" + mContainerId +
                '}';
    }
}
