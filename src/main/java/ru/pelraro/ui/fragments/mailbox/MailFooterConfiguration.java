/*
 * Keeps the footer cells of a mail view in one vertical LinearLayout, ordered by their enum key.
 * The sorted list of keys and the container's children run in parallel: the key at index i belongs
 * to the child at index i, so adding and removing a cell must change both together. Cell heights
 * and offsets are read back from those children, and calculateOutRect turns a visible cell into a
 * rectangle in the container's parent. Bottom padding set through setFooterPadding goes only on
 * the last child.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.utils.datastructures.SortedList;

/**
 * T is an enum whose constant order fixes where each cell sits, and whose delegate puts a cell
 * view into the container.
 */
public class MailFooterConfiguration<T extends Enum<T> & AddFooterComponentDelegate.DelegateProvider> {

	public interface MailFooterContainer {
		boolean canShowFooter();
	}

	/**
	 * Sorted keys, one for each container child and in the same order; removeCell finds a key's
	 * child index here by binary search.
	 */
	@NonNull
	private SortedList<T> cells = new SortedList<T>();

	@NonNull
	private final LinearLayout container;
	@NonNull
	private final MailFooterContainer footerContainer;

	/**
	 * Kept so that updatePadding can give it again to whichever child is last after the children
	 * change.
	 */
	private int footerPadding;

	public MailFooterConfiguration(@NonNull Context context, @NonNull MailFooterContainer footerContainer) {
		this.container = inflateContainer(context);
		this.footerContainer = footerContainer;
	}

	private View lastChild() {
		return container.getChildAt(container.getChildCount() - 1);
	}

	/**
	 * Depth-first search by identity: true when child is parent itself or any view anywhere below
	 * it.
	 */
	private boolean containsView(@Nullable View child, View parent) {
		if (child == parent) {
			return true;
		}

		if (parent instanceof ViewGroup) {
			final ViewGroup parentViewGroup = (ViewGroup) parent;
			for (int pos = 0; pos < parentViewGroup.getChildCount(); pos++) {
				final View v = parentViewGroup.getChildAt(pos);
				if (containsView(child, v)) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean isAttached() {
		return container.getParent() != null;
	}

	private boolean shouldAddView(@Nullable View view) {
		return view != null && !containsView(view, container);
	}

	private boolean isVisibleInContainer(@Nullable View view) {
		return view != null && containsView(view, container) && view.getVisibility() == View.VISIBLE;
	}

	private LinearLayout inflateContainer(Context context) {
		return (LinearLayout) LayoutInflater.from(context).inflate(R.layout.footer_container, null);
	}

	private void resetPaddings() {
		// Stops one short of the last child, so every child except the last gets a bottom padding
		// of 0.
		for (int i = 0; i < container.getChildCount() - 1; i++) {
			setBottomPadding(container.getChildAt(i), 0);
		}
	}

	private void setBottomPadding(@Nullable View child, int padding) {
		if (child != null) {
			child.setPadding(child.getPaddingLeft(),
					child.getPaddingTop(),
					child.getPaddingRight(),
					padding
			);
		}
	}

	private void applyPadding(@Nullable View child) {
		setBottomPadding(child, footerPadding);
	}

	/**
	 * Only a visible cell inside an attached container, with the footer allowed, yields a
	 * rectangle; in every other case headerRect is emptied. Top and bottom are the cell's position
	 * in the parent, clamped to [0, parent height]: container y 500, cell y 100, height 200 and
	 * parent height 700 give top 600 and bottom 700.
	 */
	public void calculateOutRect(@NonNull View currentCell, @NonNull RectF headerRect) {
		if (isVisibleInContainer(currentCell) && isAttached() && footerContainer.canShowFooter()) {
			final View parent = (View) container.getParent();
			final float top = Math.max(0, Math.min(container.getY() + currentCell.getY(), parent.getHeight()));
			final float bottom = Math.max(0, Math.min(container.getY() + currentCell.getY() + currentCell.getHeight(),
					parent.getHeight()));
			headerRect.set(container.getLeft(), top, container.getRight(), bottom);
		} else {
			headerRect.setEmpty();
		}
	}

	public ViewGroup getContainer() {
		return container;
	}

	/**
	 * Keys are enum constants, so == matches them; a key that is not present gives 0.
	 */
	public int getCellHeight(T cell) {
		if (!containsCell(cell)) {
			return 0;
		}
		int height = 0;
		for (int i = 0; i < cells.size(); i++) {
			if ((cells.get(i)) == cell) {
				height = container.getChildAt(i).getHeight();
			}
		}
		return height;
	}

	/**
	 * Sums the heights of the children before the cell's index: with children of height 40 and 60
	 * ahead of it, the offset is 100.
	 */
	public int getCellOffset(T cell) {
		if (!containsCell(cell)) {
			return 0;
		}
		int offset = 0;
		for (int i = 0; i < cells.size(); i++) {
			if (cells.get(i) == cell) {
				break;
			}
			offset += container.getChildAt(i).getHeight();
		}
		return offset;
	}

	public boolean containsCell(T cell) {
		return cells.contains(cell);
	}

	/**
	 * A view that is already somewhere in the container is ignored. Otherwise any older cell under
	 * the same key is removed first, so the new view replaces it, and the insert index tells the
	 * delegate where the new view belongs.
	 */
	public void addCell(@NonNull View cellView, T cell) {
		if (shouldAddView(cellView)) {
			removeCell(cell);
			final int index = cells.insert(cell);
			if (index == 0 && cells.size() > 1) {
				View v = container.getChildAt(0);
				// The new cell goes first: clear the content of the current first frame
				if (((ViewGroup) v).getChildCount() > 0) {
					((ViewGroup) v).removeViewAt(0);
				}
			}
			cell.getDelegate().addToFooter(this, cellView, index);
		}
	}


	public void removeCell(T cell) {
		int index = cells.binarySearch(cell);
		// Clears the child's own views, then removes the child and the key at the same index,
		// which keeps the list and the container aligned; an index outside the list leaves
		// everything unchanged.
		if (index >= 0 && index < cells.size()) {
			((ViewGroup) container.getChildAt(index)).removeAllViews();
			container.removeViewAt(index);
			cells.remove(index);
		}
	}

	public void setFooterPadding(int footerPadding) {
		this.footerPadding = footerPadding;
		updatePadding();
	}

	/**
	 * This method adds bottom padding to the last cell that we have and also we need to reset bottom padding to 0 for
	 * all other.
	 */
	void updatePadding() {
		// ViewGroup.getChildAt returns null for an empty container, and setBottomPadding skips
		// null.
		applyPadding(lastChild());
		resetPaddings();
	}

}
