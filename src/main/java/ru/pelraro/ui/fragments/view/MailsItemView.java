/*
 * Row for the mail list. Each child added to it is matched by id into a field, and the measure and
 * layout overrides arrange those fields into lines. A status line runs the unread, reply, forward,
 * sender, folder, reminder, transaction, attach, important, date and flag views, with the sender
 * as the flexible element; the subject gets its own flexible line. An extra container and an
 * optional tags group are measured on full-width lines only when visible, and are pinned to the
 * bottom of the item after the base layout. getSubjectViews adds the sender and any visible extra
 * views to the list the base class receives.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.List;

public class MailsItemView extends AbstractMailsItemView {

    /**
     * The null checks allow a layout without a tags group. extraContainer is used without a check,
     * so the layout must contain it.
     */
    protected View tagsGroup;

    /**
     * Filled from the checkbox id and returned by getContentView. Its horizontal space sets the
     * left offset of the views pinned to the bottom.
     */
    private View checkBox;
    protected View extraContainer;
    private View avatarIconView;

    private View unreadView;
    private View replyView;
    private View forwardView;
    private View senderView;
    private View folderView;
    private View transactionIconView;
    private View reminderView;

    private View attachView;

    private View importantView;
    private View dateView;
    private View flagView;

    public MailsItemView(Context context) {
        this(context, null);
    }

    public MailsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public View getReplyView() {
        return replyView;
    }

    public View getSenderView() {
        return senderView;
    }

    public View getTransactionIconView() {
        return transactionIconView;
    }

    public View getUnreadView() {
        return unreadView;
    }

    /**
     * Places the subject view as one row starting at vOffset and returns the top for whatever
     * comes below.
     */
    protected int measureSender(int l, int vOffset) {
        return layoutHorizontally(l, vOffset, 0, getSubjectView());
    }

    /**
     * The subject is the only element on this line, so it can take the whole available width.
     */
    protected void layoutPrimaryLine(int parentWidth) {
        measureLine(parentWidth, ViewLine.of(LineElement.of(getSubjectView()).setFlexible()));
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // The child is recorded before the base class adds it, so every field is set before the
        // first measure.
        registerChild(child);
        super.addView(child, params);
    }

    @Override
    protected void registerChild(View child) {
        switch (child.getId()) {
            case com.vk.qr.R.id.checkbox:
                checkBox = child;
                break;
            case R.id.avatar_icon:
                avatarIconView = child;
                break;
            case R.id.unread:
                unreadView = child;
                break;
            case R.id.reply:
                replyView = child;
                break;
            case R.id.forward:
                forwardView = child;
                break;
            case R.id.sender:
                senderView = child;
                break;
            case R.id.folder:
                folderView = child;
                break;
            case R.id.transaction_icon:
                transactionIconView = child;
                break;
            case R.id.reminder:
                reminderView = child;
                break;
            case R.id.attach:
                attachView = child;
                break;
            case R.id.important:
                importantView = child;
                break;
            case R.id.date:
                dateView = child;
                break;
            case R.id.flag:
                flagView = child;
                break;
            case R.id.extra_container:
                extraContainer = child;
                break;
            case R.id.tags_group:
                tagsGroup = child;
                break;
            default:
                super.registerChild(child);
        }

    }

    @Override
    protected View getContentView() {
        return checkBox;
    }

    @Override
    public View getAvatarView() {
        return avatarIconView;
    }

    @Override
    protected List<View> getSubjectViews() {
        List<View> subjectViews = super.getSubjectViews();
        subjectViews.add(senderView);
        // GONE views are left out, while INVISIBLE ones still count because they keep their space.
        if (extraContainer.getVisibility() != View.GONE) {
            subjectViews.add(extraContainer);
        }
        if (tagsGroup != null && tagsGroup.getVisibility() != View.GONE) {
            subjectViews.add(tagsGroup);
        }
        return subjectViews;
    }

    @Override
    protected int layoutSecondaryContent(int l, int t) {
        // All status views are placed in one row starting at t. The returned top is where the
        // subject row begins.
        int top = layoutHorizontally(l, t, 3,
                unreadView, replyView, forwardView,
                senderView, folderView, transactionIconView,
                reminderView, attachView,
                importantView,
                dateView, flagView);
        // A GONE subject adds no row, so the result stays at the bottom of the status row.
        if (getSubjectView().getVisibility() != View.GONE) {
            top = measureSender(l, top);
        }
        return top;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Coordinates are relative to this view, so b - t is its height. Example: height 120,
        // bottom padding 8 and child height 24 place the container from 88 to 112.
        if (extraContainer.getVisibility() != View.GONE) {
            int vMargin = (b - t) - getPaddingBottom() - extraContainer.getMeasuredHeight();
            // The left edge skips the padding plus the space given to the checkbox column.
            int left = getPaddingLeft() + getHorizontalSpace(getContentView());

            extraContainer.layout(left, vMargin,
                    left + extraContainer.getMeasuredWidth(),
                    (b - t) - getPaddingBottom());
        }

        // Same bottom placement rule as the extra container.
        if (tagsGroup != null && tagsGroup.getVisibility() != View.GONE) {
            int vMargin = (b - t) - getPaddingBottom() - tagsGroup.getMeasuredHeight();
            int left = getPaddingLeft() + getHorizontalSpace(getContentView());

            tagsGroup.layout(left, vMargin,
                    left + tagsGroup.getMeasuredWidth(),
                    (b - t) - getPaddingBottom());
        }
    }

    @Override
    protected void measureSubjectLine(int parentWidth) {
        // The subject line is measured first, then the status row with the sender as its only
        // flexible element.
        layoutPrimaryLine(parentWidth);
        measureLine(parentWidth, ViewLine.of(LineElement.of(unreadView),
                LineElement.of(replyView),
                LineElement.of(forwardView),
                LineElement.of(senderView).setFlexible(),
                LineElement.of(folderView),
                LineElement.of(reminderView), LineElement.of(transactionIconView),
                LineElement.of(attachView),
                LineElement.of(importantView),
                LineElement.of(dateView), LineElement.of(flagView)));

        // The extra lines are measured only when visible, matching the conditions in onLayout and
        // getSubjectViews.
        if (extraContainer.getVisibility() != View.GONE) {
            measureLine(parentWidth, ViewLine.of(LineElement.of(extraContainer).setFlexible()));
        }

        if (tagsGroup != null && tagsGroup.getVisibility() != View.GONE) {
            measureLine(parentWidth, ViewLine.of(LineElement.of(tagsGroup).setFlexible()));
        }
    }

    public View getAttachView() {
        return attachView;
    }

    public View getDateView() {
        return dateView;
    }

    public View getFlagView() {
        return flagView;
    }

    public View getFolderView() {
        return folderView;
    }

    public View getForwardView() {
        return forwardView;
    }

    public View getImportantView() {
        return importantView;
    }

    public View getReminderView() {
        return reminderView;
    }

}
