/*
 * Base for use cases that send their work through a shared accessor; subclasses pass actions only
 * through performAction, never the accessor itself.
 */
package ru.pelraro.logic.usecase;

import ru.pelraro.logic.content.AccessibilityAction;
import ru.pelraro.logic.content.UseCaseAccessor;

public abstract class AccessUseCase {

	private final UseCaseAccessor accessor;

	protected AccessUseCase(UseCaseAccessor accessor) {
		this.accessor = accessor;
	}

	protected final void performAction(AccessibilityAction action) {
		accessor.access(action);
	}
}
