package ru.pelraro.logic.content;

/**
 * Marks the attachment kinds whose rows may hold a prefetched copy of the file
 * (the "path_to_prefetch" column).
 */
public interface PrefetchableAttach {
}
