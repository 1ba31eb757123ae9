package ru.pelraro.config.dto;

/**
 * Maps one section of the parsed configuration into the type the app reads.
 */
public interface DTOMapper<F, T> {

	T map(F from);
}
