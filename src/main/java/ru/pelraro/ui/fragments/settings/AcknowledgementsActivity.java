/*
 * A screen listing acknowledgements in a RecyclerView. The list is driven by a
 * SectionedRecyclerViewAdapter that chains two adapters: a header showing a formatted title, then
 * a list of named URIs. The URIs are loaded from a keys string array and a values string array.
 * After the list is set up, the toolbar gets a title and a back icon whose click is handled by
 * FinishActivityListener, and the status bar is configured.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.utils.FinishActivityListener;
import ru.pelraro.ui.fragments.utils.SectionedRecyclerViewAdapter;
import ru.pelraro.ui.fragments.utils.StaticViewAdapter;
import ru.pelraro.ui.fragments.utils.UriListAdapter;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AcknowledgementsActivity")
public class AcknowledgementsActivity extends BaseMailActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acknowlegements);
		RecyclerView listView = (RecyclerView) findViewById(R.id.acknowledgements_list);
		// A RecyclerView lays out no items without a layout manager, so this must be set before
		// the list is shown.
		listView.setLayoutManager(new LinearLayoutManager(this));
		listView.setAdapter(createAdapter());
		setupToolbar();
		setupStatusBar();
	}


	private RecyclerView.Adapter createAdapter() {
		// Sections appear in the order they are added: the header first, then the URI entries.
		SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter = new SectionedRecyclerViewAdapter();
		sectionedRecyclerViewAdapter.addAdapter(new HeaderAdapter());
		sectionedRecyclerViewAdapter.addAdapter(createUriAdapter());
		return sectionedRecyclerViewAdapter;
	}

	private UriListAdapter createUriAdapter() {
		// Names come from the keys array and URIs from the values array.
		List<UriListAdapter.NamedUri> uris = UriListAdapter.loadNamedUris(this, R.array.acknowledgements_keys, R.array.acknowledgements_values);
		return new UriListAdapter(uris, 0);
	}

	private void setupStatusBar() {
		StatusBarConfigurator.configure(this);
	}

	private void setupToolbar() {
		View actionBarShadow = findViewById(R.id.action_bar_shadow);
		CustomToolbar mailToolbar = (CustomToolbar) findViewById(R.id.toolbar);
		mailToolbar.setTitle(R.string.acknowlegements);
		// The back icon comes from the configuration of a toolbar manager, which is also given the
		// shadow view.
		mailToolbar.setNavigationIcon(new ToolbarConfigurator().createManagerWithShadow(this, mailToolbar, actionBarShadow).getConfiguration().getBackIcon());
		mailToolbar.setNavigationOnClickListener(new FinishActivityListener(this));
	}

	/**
	 * A static single-view section whose only content is the inflated header TextView.
	 */
	private static class HeaderAdapter extends StaticViewAdapter {

		public int getItemCount(int section) {
			return 0;
		}

		/**
		 * The header wraps its text, so its height is not known before layout; this screen's list
		 * lays items out by measuring them and reads no item heights (0, as SingleTextItemAdapter).
		 */
		@Override
		public int getItemHeight(int position) {
			return 0;
		}

		@Override
		protected View createView(ViewGroup parent) {
			Context ctx = parent.getContext();
			TextView view = (TextView) LayoutInflater.from(ctx).inflate(R.layout.acknowlegements_header, parent, false);
			// The title string is formatted with the app-name string as its argument.
			view.setText(ctx.getString(R.string.acknowlegements_title, ctx.getString(R.string.acknowlegements_title_app_name)));
			return view;
		}
	}
}
