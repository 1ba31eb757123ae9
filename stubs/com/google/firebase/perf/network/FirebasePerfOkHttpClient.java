// Stand-in for Firebase Performance's OkHttp instrumentation (not served by Maven Central): enqueues
// the call as OkHttp does and keeps the URL of each request, so they can be read back.
package com.google.firebase.perf.network;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;

public final class FirebasePerfOkHttpClient {
    private static final List<String> requests = new ArrayList<>();

    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        synchronized (requests) {
            requests.add(call.request().url().toString());
        }
        call.enqueue(callback);
    }

    public static List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }
}
