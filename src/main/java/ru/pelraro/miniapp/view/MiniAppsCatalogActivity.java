package ru.pelraro.miniapp.view;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel;
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker;

/**
 * The list of mini-apps; the time spent on it is counted while it is shown.
 */
@AndroidEntryPoint
public class MiniAppsCatalogActivity extends Hilt_MiniAppsCatalogActivity implements MiniAppsCatalogViewModel.View {

    @Inject
    TimeSpentSessionTracker timeSpentSessionTracker;

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        setContentView(list);
        MiniAppsCatalogViewModel viewModel = ViewModelObtainerKt.obtainViewModel(this, MiniAppsCatalogViewModel.class,
                (MiniAppsCatalogViewModel.View) this);
        list.setOnItemClickListener((parent, view, position, id) -> viewModel.onMiniappClicked(adapter.getItem(position)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        timeSpentSessionTracker.start();
    }

    @Override
    protected void onPause() {
        timeSpentSessionTracker.stop();
        super.onPause();
    }

    @Override
    public void showMiniapps(List<String> urls) {
        adapter.clear();
        adapter.addAll(urls);
    }

    @Override
    public void openMiniapp(String url) {
        startActivity(MiniappActivity.createIntent(this, url));
    }
}
