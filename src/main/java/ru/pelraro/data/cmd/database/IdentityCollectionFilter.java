/*
 * Collection filter that returns its input unchanged. The target class is used only for equality,
 * so two of these filters are equal exactly when built for the same class, and hashCode follows
 * that field.
 */
package ru.pelraro.data.cmd.database;

import java.util.Collection;

public class IdentityCollectionFilter<T> implements CollectionFilter<T> {

	private final Class<T> targetClass;

	public IdentityCollectionFilter(Class<T> clazz) {
		this.targetClass = clazz;
	}

	@Override
	public Collection<T> filter(Collection<T> cursors) {
		return cursors;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		IdentityCollectionFilter<?> that = (IdentityCollectionFilter<?>) o;
		return targetClass != null ? targetClass.equals(that.targetClass) : that.targetClass == null;
	}

	@Override
	public int hashCode() {
		return targetClass != null ? targetClass.hashCode() : 0;
	}
}
