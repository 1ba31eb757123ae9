/*
 * Lists named links that all share one fixed row height, for use as a KnownHeightAdapter section.
 * Items are built from two parallel string-array resources. Each row shows the name, and a tap
 * asks the Navigator found through Locator to open the URI as a string, observing the pending
 * action on the main thread and running it against the row's activity.
 */
package ru.pelraro.ui.fragments.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.PendingActionObserver;
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

public class UriListAdapter extends KnownHeightAdapter<RecyclerView.ViewHolder> {
	private final List<NamedUri> items = new ArrayList<NamedUri>();
	private final int itemHeight;

	public UriListAdapter(List<NamedUri> uris, int itemHeight) {
		// addAll copies the entries into this adapter's own list, so later changes to the caller's
		// list do not show here.
		this.items.addAll(uris);
		this.itemHeight = itemHeight;
	}

	private static void checkArrayLengths(String[] names, String[] urls) {
		// For example, 3 names and 2 URLs raise IllegalArgumentException with the message
		// "Expecting equal array lengths. 3 and 2 are passed".
		if (names.length != urls.length) {
			throw new IllegalArgumentException(String.format(
					"Expecting equal array lengths. %d and %d are passed", names.length, urls.length));
		}
	}

	public static List<NamedUri> loadNamedUris(Context context, @ArrayRes int namesArrayId, @ArrayRes int urlsArrayId) {
		String[] names = context.getResources().getStringArray(namesArrayId);
		String[] urls = context.getResources().getStringArray(urlsArrayId);

		checkArrayLengths(names, urls);

		List<NamedUri> uris = new ArrayList<NamedUri>(names.length);
		// Names and URLs pair by index: names[i] goes with urls[i].
		for (int it = 0; it < names.length; it++) {
			uris.add(createNamedUri(names[it], urls[it]));
		}
		return uris;
	}

	public static NamedUri createNamedUri(String name, String url) {
		return new NamedUri(name, Uri.parse(url));
	}

	@Override
	public int getItemHeight(int itemPosition) {
		return itemHeight;
	}

	public NamedUri getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// NamedUri does not override hashCode, so the id follows object identity: two items with
		// the same name and URI still get different ids.
		return getItem(position).hashCode();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder creates only NamedUriViewHolder, whatever the
		// view type.
		NamedUriViewHolder uriViewHolder = (NamedUriViewHolder) holder;
		uriViewHolder.bind(getItem(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup inflater, int viewType) {
		// The text_item root must be a ViewGroup holding the settings_name TextView; attachToRoot
		// is false because RecyclerView adds the view itself.
		ViewGroup parentView =
				(ViewGroup) LayoutInflater.from(inflater.getContext()).inflate(R.layout.text_item, inflater, false);
		return new NamedUriViewHolder(parentView);
	}

	public static class NamedUri {
		private final String name;
		private final Uri uri;

		public NamedUri(String name, Uri uri) {
			this.name = name;
			this.uri = uri;
		}

		public String getName() {
			return name;
		}
	}

	public class NamedUriViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private NamedUri item;

		private final TextView nameView;

		public NamedUriViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			nameView = (TextView) itemView.findViewById(R.id.settings_name);
		}

		@Override
		public void onClick(View v) {
			// A tap before bind does nothing; the view's context must be an Activity, or the cast
			// below throws ClassCastException.
			if (item != null) {
				Navigator navigator = Locator.from(v.getContext()).locate(Navigator.class);
				navigator.navigate(item.uri.toString())
						.observe(Schedulers.mainThread(), new PendingActionObserver(new ActivityContextExecutor((Activity)v.getContext())));
			}
		}

		public void bind(NamedUri item) {
			this.item = item;
			nameView.setText(item.getName());
		}
	}
}
