/*
 * No-op listener: new-mail pushes passed to it are ignored, and no notification is shown.
 */
package ru.pelraro.util.push;

import android.content.Context;

public class StubShowNotificationTaskListener implements ShowNotificationTaskListener {
    @Override
    public void onNewMailPush(NewMailPush message, Context context) {
        // do nothing
    }
}
