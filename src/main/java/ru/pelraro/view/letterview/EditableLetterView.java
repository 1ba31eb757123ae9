package ru.pelraro.view.letterview;

import android.animation.LayoutTransition;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An address row the user edits: a label, the bubbles of the entered addresses and an input
 * field. Text typed into the field becomes a bubble when a separator is typed or the input is
 * confirmed. A tap selects a bubble, a second tap on the selected bubble removes it; delete in an
 * empty field selects the last bubble, and a second delete removes it.
 *
 * Children are kept in this order: the label, the tail view, the input field, then the bubbles.
 */
public abstract class EditableLetterView<B> extends LetterView {

    public interface OnSelectedBubbleListener {
        void onBubbleSelected(View letterView, View bubble);
    }

    public interface RemoveOnTouchBubbleListener {
        void onBubbleRemoved();
    }

    public interface TextNormalizer {
        String normalize(String text);
    }

    /**
     * Trims blanks and the separators a user types between addresses.
     */
    private static final TextNormalizer SEPARATOR_NORMALIZER = new TextNormalizer() {
        @Override
        public String normalize(String text) {
            return text.replaceAll("^[\\s,;]+|[\\s,;]+$", "");
        }
    };

    @Nullable
    private View headView;
    @Nullable
    private View tailView;
    @Nullable
    private EditText editField;
    @Nullable
    private View selectedBubble;
    @Nullable
    private View activeBubble;
    @Nullable
    private OnSelectedBubbleListener onSelectedBubbleListener;
    @Nullable
    private RemoveOnTouchBubbleListener removeOnTouchBubbleListener;
    @Nullable
    private OnFocusChangeListener inputFocusChangeListener;

    public EditableLetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutTransition(new LayoutTransition());
    }

    public abstract B createBubble(String text);

    public abstract boolean containsBubble(B bubble);

    protected abstract void bindBubbleView(B bubble, View bubbleView);

    protected abstract View createBubbleView();

    protected void addHeadView(View view) {
        headView = view;
        addView(view, 0);
    }

    /**
     * The tail view sits at the end of the first row, after the label.
     */
    protected void addTailView(View view) {
        tailView = view;
        if (headView != null) {
            setHeaderViews(headView, view);
        } else {
            addView(view);
        }
    }

    public View getTailView() {
        return tailView;
    }

    public TextNormalizer getTextNormalizer() {
        return SEPARATOR_NORMALIZER;
    }

    public EditText getAutoCompleteView() {
        return editField;
    }

    public int getFirstBubbleIndex() {
        int index = 0;
        while (index < getChildCount() && isNotBubbleAt(index)) {
            index++;
        }
        return index;
    }

    public boolean isNotBubbleAt(int index) {
        View child = getChildAt(index);
        return child == headView || child == tailView || child == editField;
    }

    public int getBubbleCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (!isNotBubbleAt(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * An address already in the row is not added twice.
     */
    public void addBubble(B bubble) {
        if (containsBubble(bubble)) {
            return;
        }
        View bubbleView = createBubbleView();
        bindBubbleView(bubble, bubbleView);
        setupBubbleClickListener(bubbleView);
        addView(bubbleView);
    }

    protected void setupBubbleClickListener(final View bubble) {
        bubble.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBubbleClicked(v);
            }
        });
    }

    /**
     * The first tap selects the bubble, a tap on the selected bubble removes it.
     */
    protected void onBubbleClicked(View bubble) {
        if (bubble == selectedBubble) {
            selectedBubble = null;
            removeView(bubble);
            onBubbleRemoved(bubble);
            return;
        }
        if (selectedBubble != null) {
            onBubbleReleased(selectedBubble);
        }
        onBubbleAdded((android.view.ViewGroup) bubble);
    }

    /**
     * Adds the bubble to the selection.
     */
    protected void onBubbleAdded(android.view.ViewGroup bubble) {
        selectedBubble = bubble;
        activeBubble = bubble;
        bubble.setSelected(true);
        if (onSelectedBubbleListener != null) {
            onSelectedBubbleListener.onBubbleSelected(this, bubble);
        }
    }

    protected void onBubbleReleased(View bubble) {
        bubble.setSelected(false);
        if (selectedBubble == bubble) {
            selectedBubble = null;
        }
    }

    public void onBubbleRemoved(View bubble) {
        if (removeOnTouchBubbleListener != null) {
            removeOnTouchBubbleListener.onBubbleRemoved();
        }
    }

    @Nullable
    protected View getSelectedBubbleView() {
        return selectedBubble;
    }

    @Nullable
    protected View getActiveBubble() {
        return activeBubble;
    }

    public void removeAllBubbles() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (!isNotBubbleAt(i)) {
                removeViewAt(i);
            }
        }
        selectedBubble = null;
    }

    /**
     * Removes the bubbles and the typed text; the label, the tail and the input stay.
     */
    @Override
    public void clear() {
        removeAllBubbles();
        if (editField != null) {
            editField.setText("");
        }
    }

    /**
     * Makes the field the row's input, placed before the bubbles.
     */
    public void setupEditField(EditText field) {
        if (editField != null) {
            removeView(editField);
        }
        editField = field;
        addView(field, getFirstBubbleIndex());
        field.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    commitPendingText();
                }
                if (inputFocusChangeListener != null) {
                    inputFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
        field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    commitPendingText();
                }
                return false;
            }
        });
        field.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && editField.getText().length() == 0 && getBubbleCount() > 0) {
                    onBubbleClicked(getChildAt(getChildCount() - 1));
                    return true;
                }
                return false;
            }
        });
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                if (length > 0 && (s.charAt(length - 1) == ',' || s.charAt(length - 1) == ';')) {
                    commitPendingText();
                }
            }
        });
    }

    /**
     * Turns the typed text into a bubble and empties the field.
     */
    private void commitPendingText() {
        if (editField == null) {
            return;
        }
        String text = getTextNormalizer().normalize(editField.getText().toString());
        if (!text.isEmpty()) {
            addBubble(createBubble(text));
            editField.setText("");
        }
    }

    public void setOnSelectedBubbleListener(@Nullable OnSelectedBubbleListener listener) {
        onSelectedBubbleListener = listener;
    }

    public void setRemoveOnTouchBubbleListener(@Nullable RemoveOnTouchBubbleListener listener) {
        removeOnTouchBubbleListener = listener;
    }

    public void setInputFocusChangeListener(@Nullable OnFocusChangeListener listener) {
        inputFocusChangeListener = listener;
    }
}
