// Stand-in for App Center's async callback (not served by Maven Central).
package com.microsoft.appcenter.utils.async;

public interface AppCenterConsumer<T> {
    void accept(T value);
}
