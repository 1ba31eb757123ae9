package ru.pelraro.auth;

/**
 * A host that can turn off the animations of the fragments it shows.
 */
public interface AnimationStateProvider {

    boolean isAnimationEnabled();
}
