/*
 * Activity that finishes itself as soon as it is created, showing no content.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.os.Bundle;

public class ClearTaskActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
