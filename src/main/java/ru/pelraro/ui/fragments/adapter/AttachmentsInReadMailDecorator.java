/*
 * Supplies the first attachment's left inset in the read-mail strip from the
 * attachment_first_padding dimension, read once at construction.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import com.my.mail.R;

public class AttachmentsInReadMailDecorator extends BaseAttachmentsDecorator {

    private final int firstPadding;

    public AttachmentsInReadMailDecorator(Context context) {
        super(context);
        firstPadding = context.getResources().getDimensionPixelOffset(R.dimen.attachment_first_padding);
    }

    @Override
    protected int getFirstPadding() {
        return firstPadding;
    }
}
