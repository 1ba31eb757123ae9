package ru.pelraro.auth.webview;

import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.auth.AuthMessageCallback;

/**
 * A sign-in flow (a provider's SDK or web page) that lives alongside the sign-in activity: it
 * follows the activity's lifecycle, reports through the activity's message callback, and is
 * saved with the activity's state.
 */
public interface LifecycleDelegate extends Parcelable {

    void onCreate(FragmentActivity activity, AuthMessageCallback callback);

    void onResume(FragmentActivity activity, AuthMessageCallback callback);

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();
}
