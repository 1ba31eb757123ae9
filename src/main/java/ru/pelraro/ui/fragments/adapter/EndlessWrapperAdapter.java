/*
 * Abstract EndlessAdapter over any RecyclerView adapter that only hands its context and wrapped
 * adapter to the parent.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessWrapperAdapter<T extends BaseMailMessagesAdapter<?>> extends EndlessAdapter<RecyclerView.Adapter<?>> {
	public EndlessWrapperAdapter(Context context, RecyclerView.Adapter<?> adapter) {
		super(context, adapter);
	}
}
