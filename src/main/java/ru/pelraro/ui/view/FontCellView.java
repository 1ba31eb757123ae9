package ru.pelraro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.roomorama.caldroid.CellView;

import ru.pelraro.ui.R;
import ru.pelraro.ui.utils.TypeFaceUtil;

/**
 * Calendar cell that reuses the FontTextView font attributes.
 */
public class FontCellView extends CellView {
    public FontCellView(Context context) {
        this(context, null);
    }

    public FontCellView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 16842884);
    }

    public FontCellView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        applyFont(getContext(), this, attributeSet);
    }

    /**
     * Returns the asset path it applied, such as "fonts/<name>.ttf", or null when fontFamily is
     * unset. The TypedArray is recycled on every path.
     */
    public static String applyFont(Context context, TextView textView, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.FontTextView, 16842862, 0);
        if (obtainStyledAttributes != null) {
            int i = obtainStyledAttributes.getInt(R.styleable.FontTextView_fontFamily, -1);
            if (i != -1) {
                String str = "fonts/" + FontTextView.getFontFileName(i);
                textView.setTypeface(TypeFaceUtil.getTypeface(context, str));
                obtainStyledAttributes.recycle();
                return str;
            }
            obtainStyledAttributes.recycle();
        }
        return null;
    }
}
