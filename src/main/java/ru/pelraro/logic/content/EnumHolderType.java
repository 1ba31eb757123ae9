package ru.pelraro.logic.content;

/**
 * The kind of holder a folder entry belongs to. The tree names no kind yet: entries carry the
 * holder type they were built with.
 */
public enum EnumHolderType {
}
