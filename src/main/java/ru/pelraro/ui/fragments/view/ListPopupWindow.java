/*
 * Shows a popup window that lists items through a ListPopupAdapter. Its width comes from the
 * widest measured item and its height from the item count. The constructor builds the content,
 * sets touch and focus behavior, and registers a global layout listener. That listener keeps the
 * screen height and the height outside the visible display frame, such as an open keyboard. A
 * touch interceptor handles outside touches, and dismiss detaches every listener and drops the
 * content.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.ui.dialogs.ArraySelectionDialog;
import ru.pelraro.ui.fragments.adapter.ListPopupAdapter;

public class ListPopupWindow<T extends ArraySelectionDialog.ActionEnum> extends PopupWindow {
	private ViewGroup contentGroup;
	private ListPopupAdapter adapter;
	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			View contentView = getContentView().getRootView();
			contentView.getWindowVisibleDisplayFrame(r);
			screenHeight = contentView.getRootView().getHeight();
			// The root height minus the visible frame's height, so this also counts any other area
			// outside that frame.
			keyboardHeight = screenHeight - (r.bottom - r.top);
		}
	};
	private int screenHeight;
	private int keyboardHeight;

	public ListPopupWindow(Context context, List<T> items, AdapterView.OnItemClickListener itemClickListener) {
		super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentGroup = createContentView(context, R.layout.list_popup_content, items);

		setElevation(context.getResources().getDimension(R.dimen.popup_elevation));
		setContentView(contentGroup);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		// An empty BitmapDrawable is the background, so the window draws nothing of its own behind
		// the content.
		setBackgroundDrawable(new BitmapDrawable(context.getResources()));

		contentGroup.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		setTouchInterceptor(new TouchInterceptor());
		setItemClickListener(itemClickListener);
		// Both sizes are read from the adapter, so createContentView must have run first.
		setHeight(calcPopupHeight(context));
		setWidth(calcPopupWidth(context));
	}

	protected ViewGroup createContentView(Context context, int contentViewId, List<T> items) {
		ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(contentViewId, null);
		this.adapter = new ListPopupAdapter<>(context.getApplicationContext(), items);
		ListView listView = (ListView) group.findViewById(R.id.popup_list);
		listView.setAdapter(adapter);
		return group;
	}

	protected ListView getListView() {
		return (ListView) contentGroup.findViewById(R.id.popup_list);
	}

	public ListPopupAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (contentGroup != null) {
			// getListView reads contentGroup rather than the content view, so it still works after
			// setContentView(null). contentGroup is cleared last, which makes a second dismiss
			// skip this block.
			setContentView(null);
			getListView().setOnItemClickListener(null);
			contentGroup.setOnTouchListener(null);
			setTouchInterceptor(null);
			contentGroup.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
			contentGroup = null;
		}
	}

	/**
	 * Example: a widest item of 300 px plus padding 16 + 16 gives 332. That is kept if it lies
	 * within the min and max dimensions; otherwise it is raised to the min or cut to the max.
	 */
	private int calcPopupWidth(Context context) {
		int width = 0;
		for (int index = 0; index < getAdapter().getCount(); index++) {
			int itemWidth = measureItemWidth(context, index);
			if (itemWidth > width) {
				width = itemWidth;
			}
		}
		Rect backgroundPadding = getBackgroundPadding(context);
		width += (backgroundPadding.left + backgroundPadding.right);
		if (width < getMinPopupWidth(context)) {
			width = getMinPopupWidth(context);
		} else if (width > getMaxPopupWidth(context)) {
			width = getMaxPopupWidth(context);
		}
		return width;
	}

	private Rect getBackgroundPadding(Context context) {
		Rect result = new Rect();
		context.getResources().getDrawable(R.drawable.window_popup_bg).getPadding(result);
		return result;
	}

	private int getMinPopupWidth(Context context) {
		return context.getResources().getDimensionPixelSize(R.dimen.overflow_popup_min_width);
	}

	private int getMaxPopupWidth(Context context) {
		return context.getResources().getDimensionPixelSize(R.dimen.overflow_popup_max_width);
	}

	public int calcPopupHeight(Context context) {
		Rect backgroundPadding = getBackgroundPadding(context);
		// Assumes every row is exactly the item-height dimension. Example: 4 items of 48 px with
		// padding 8 + 8 gives 208.
		return getAdapter().getCount() * context.getResources().getDimensionPixelSize(R.dimen.listpopup_window_item_height)
			+ backgroundPadding.top + backgroundPadding.bottom;
	}

	private int measureItemWidth(Context context, int position) {
		// Rows are built without a parent and measured at up to the max width with unconstrained
		// height, which gives each row's natural width up to that cap.
		View itemView = getAdapter().getView(position, null, null);
		itemView.measure(View.MeasureSpec.makeMeasureSpec(getMaxPopupWidth(context), View.MeasureSpec.AT_MOST),
			View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return itemView.getMeasuredWidth();
	}

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		getListView().setOnItemClickListener(listener);
	}

	private class TouchInterceptor implements View.OnTouchListener {
		private boolean isTouchOutside(MotionEvent event) {
			// True for a touch reported at raw (0, 0), or, while showing, for one below the
			// visible frame's bottom as derived from screenHeight and keyboardHeight.
			return event.getRawX() == 0 && event.getRawY() == 0 || isShowing() && event.getRawY() > (screenHeight - keyboardHeight);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only outside touches are handled here, and they are always consumed. A point inside
			// the content's on-screen rect dismisses the popup. Other events return false and go
			// through normal dispatch.
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				Rect bounds = new Rect();
				getContentView().getGlobalVisibleRect(bounds);
				if (bounds.contains((int)event.getRawX(), (int)event.getRawY())) {
					dismiss();
					return true;
				} else {
					isTouchOutside(event);
					return true;
				}
			}
			return false;
		}
	}
}
