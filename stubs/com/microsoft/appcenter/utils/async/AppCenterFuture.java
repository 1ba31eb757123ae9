// Stand-in for App Center's future (not served by Maven Central): holds a value that is already
// known and hands it to consumers at once.
package com.microsoft.appcenter.utils.async;

public final class AppCenterFuture<T> {
    private final T value;

    private AppCenterFuture(T value) {
        this.value = value;
    }

    public static <T> AppCenterFuture<T> completed(T value) {
        return new AppCenterFuture<>(value);
    }

    public T get() {
        return value;
    }

    public void thenAccept(AppCenterConsumer<T> consumer) {
        consumer.accept(value);
    }
}
