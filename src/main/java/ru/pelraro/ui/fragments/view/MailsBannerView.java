/*
 * Banner-style row for the mail list. Each child added to it is matched by id and kept in a field,
 * and the measure and layout overrides then arrange those fields into lines. The subject line
 * holds the ad label, subject, law-info label, label and AdChoices container, with the subject
 * taking the flexible space. A second line pairs the snippet with the install view, which is
 * capped at 40 percent of the width. A progress text view is measured against the item's full
 * specs and centered over the padded area after the base layout.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MailsBannerView extends AbstractMailsItemView {

    /**
     * Child references filled in by registerChild as views are added. Each stays null if the
     * layout has no child with the matching id.
     */
    private View contentView;
    private View labelView;
    private View snippetView;
    private View leftView;
    private View progressTextView;

    private View googleAdLabel;
    private View adChoicesContainer;
    private View lawInfoLabel;

    public MailsBannerView(Context context) {
    	this(context, null);
    }

    public MailsBannerView(Context context, AttributeSet attrs) {
    	this(context, attrs, 0);
    }

    public MailsBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The snippet takes the leftover width while the install view is capped at 40 percent.
     * Multiplying before dividing keeps precision: a parentWidth of 333 gives 13320 / 100 = 133
     * pixels.
     */
    private void layoutTopLine(int parentWidth) {
        measureLine(parentWidth,
                ViewLine.of(LineElement.of(snippetView).setFlexible(),
                        LineElement.of(contentView).setAtMostWidth(parentWidth * 40 / 100)));
    }

    private void setLabelView(View view) {
        this.labelView = view;
    }

    private void setProgressTextView(View textView) {
        this.progressTextView = textView;
    }

    /**
     * Centers the progress text in the padded box. Example: width 400, padding 16 on each side and
     * text width 100 give hFreeSpace 368 and a left edge of 16 + 134 = 150.
     */
    protected void layoutProgressTextView() {
        int hFreeSpace = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int layoutL = getPaddingLeft() + (hFreeSpace - progressTextView.getMeasuredWidth()) / 2;

        int vFreeSpace = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int layoutT = getPaddingTop() + (vFreeSpace - progressTextView.getMeasuredHeight()) / 2;

        progressTextView.layout(layoutL, layoutT,
                layoutL + progressTextView.getMeasuredWidth(),
                layoutT + progressTextView.getMeasuredHeight());
    }

    protected void setContentView(View view) {
        this.contentView = view;
    }

    protected void setLeftView(View view) {
        this.leftView = view;
    }

    protected void setSnippetView(View view) {
        snippetView = view;
    }


    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // The child is recorded before the base class adds it, so its field is already set when
        // measuring starts.
        registerChild(child);
        super.addView(child, params);
    }

    @Override
    protected void registerChild(View child) {
        // Ids not handled here go to the base class. The checkbox id fills leftView, which
        // getContentView returns.
        switch (child.getId()) {
            case com.vk.qr.R.id.checkbox:
                setLeftView(child);
                break;
            case R.id.snippet:
                setSnippetView(child);
                break;
            case R.id.label:
                setLabelView(child);
                break;
            case R.id.progress_text:
                setProgressTextView(child);
                break;
            case R.id.install:
                setContentView(child);
                break;
            case R.id.google_ad_label:
                googleAdLabel = child;
                break;
            case R.id.ad_choices_container:
                adChoicesContainer = child;
                break;
            case R.id.law_info_lable:
                lawInfoLabel = child;
                break;
            default:
                super.registerChild(child);
        }

    }

    @Override
    protected View getContentView() {
        // Returns leftView, not contentView; getInstallView exposes the install view.
        return leftView;
    }

    @Override
    protected List<View> getSubjectViews() {
        // Adds the snippet to the list built by the base class, which must therefore be mutable.
        List<View> subjectViews = super.getSubjectViews();
        subjectViews.add(getSnippetLine());
        return subjectViews;
    }

    @Override
    protected int layoutSecondaryContent(int l, int t) {
        // The ad label, subject, law-info label, label and AdChoices row is laid out first, and
        // the text row starts below it at the returned top.
        int top = layoutHorizontally(l, t, 1, googleAdLabel, getSubjectView(), lawInfoLabel, labelView, adChoicesContainer);
        // The text row is placed from the top returned by the first row, using the views in
        // getTextViews order.
        top = layoutHorizontally(l, top, 0, getTextViews());
        return top;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The progress text is positioned after the base layout and on its own, outside the line
        // arrangement.
        layoutProgressTextView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The progress text is measured against the item's own specs instead of a line, so the
        // centering in onLayout uses its full natural size.
        measureChild(progressTextView, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void measureSubjectLine(int parentWidth) {
        // The subject grows or shrinks to fill whatever its fixed-size neighbors leave; the
        // snippet line is measured right after.
        measureLine(parentWidth, ViewLine.of(LineElement.of(googleAdLabel),
                LineElement.of(getSubjectView()).setFlexible(),
                LineElement.of(lawInfoLabel),
                LineElement.of(labelView),
                LineElement.of(adChoicesContainer)));
        layoutTopLine(parentWidth);
    }

    @Nullable
    public View getAdChoicesContainer() {
        return adChoicesContainer;
    }

    protected View getSnippetLine() {
        return snippetView;
    }

    @NotNull
    protected View[] getTextViews() {
        // The array order, snippet first, is the order handed to layoutHorizontally for the text
        // row.
        return new View[] { snippetView, contentView };
    }

    protected View getInstallView() {
        return contentView;
    }

    protected View getLabelView() {
        return labelView;
    }

    public View getLawInfoLabel() {
        return lawInfoLabel;
    }

    public View getSnippetView() {
        return snippetView;
    }
}
