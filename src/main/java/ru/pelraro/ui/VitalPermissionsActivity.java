/*
 * Shows the vital permissions screen and returns RESULT_OK only when the permission is granted; a
 * denial or Up navigation ends it with RESULT_CANCELED. A performance trace is started on every
 * creation.
 */
package ru.pelraro.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.my.mail.R;

import ru.pelraro.ui.fragments.PermissionsFragment;
import ru.pelraro.ui.fragments.VitalPermissionsFragment;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;

public class VitalPermissionsActivity extends AnalyticActivity implements PermissionsFragment.PermissionGrantListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vital_permissions_activity);
        BackgroundFromNetworkSetter.create(this, (ImageView) findViewById(R.id.picture_background), R.color.bg_placeholder).apply();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new VitalPermissionsFragment()).commit();
        }
        PerformanceMonitor.getInstance(getApplicationContext()).getPermissionsAndWelcomeTrace().start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation finishes without granting anything, with the same result as a denial.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPermissionGranted() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPermissionDenied() {
        setResult(RESULT_CANCELED);
        this.finish();
    }
}
