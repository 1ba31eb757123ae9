package ru.pelraro.logic.content;

import ru.pelraro.data.entities.RawId;

/**
 * The database row id of a mail list item. Its own type so that items used raw see it as Object.
 */
public interface GeneratedIdHolder<G> extends RawId<G> {

    G getGeneratedId();

    void setGeneratedId(G generatedId);
}
