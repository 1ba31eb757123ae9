/*
 * Shows a list of reply strings as tappable text rows and passes the tapped string to a listener.
 * Binding stores each row's position as the tag of its text view, and one shared click handler
 * reads that tag back to look up the string, so the listener gets the reply text itself together
 * with a false flag.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

public class SmartReplyAdapter extends RecyclerView.Adapter<SmartReplyAdapter.SmartReplyViewHolder> {
	private final List<String> smartReplies;
	private final SmartReplyClickListener replyListener;

	/**
	 * One handler serves every row; it depends on onBindViewHolder having set an Integer tag, or
	 * the cast would fail.
	 */
	private final View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int position = (int) view.getTag();
			String smartReply = smartReplies.get(position);
			replyListener.onSmartReplyClick(smartReply, false);
		}
	};

	public SmartReplyAdapter(List<String> smartReplies, SmartReplyClickListener listener) {
		this.smartReplies = smartReplies;
		this.replyListener = listener;
	}

	@Override
	public void onBindViewHolder(SmartReplyViewHolder holder, final int position) {
		holder.text.setText(smartReplies.get(position));
		// Re-tagged on every bind because recycled views move between positions.
		holder.text.setTag(position);
		holder.text.setOnClickListener(itemClickListener);
	}

	@Override
	public SmartReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_reply_item, parent, false);
		return new SmartReplyViewHolder(item);
	}

	@Override
	public int getItemCount() {
		return smartReplies.size();
	}

	public static class SmartReplyViewHolder extends RecyclerView.ViewHolder {

		public final TextView text;

		public SmartReplyViewHolder(View itemView) {
			super(itemView);
			text = (TextView) itemView.findViewById(R.id.smart_reply_text);
		}
	}
}
