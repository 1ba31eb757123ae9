package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import ru.pelraro.registration.ui.PhoneTextLengthChanged;
import ru.pelraro.registration.validator.PhoneNumberValidator;
import ru.pelraro.utils.ContextResourceProvider;

/**
 * A field for a phone number that tells its listener whenever the entered number turns valid or
 * invalid (see PhoneNumberValidator).
 */
public class RegPhoneEditor extends AppCompatEditText {

    private final PhoneNumberValidator validator;
    @Nullable
    private PhoneTextLengthChanged phoneLengthListener;
    private boolean phoneValid;

    public RegPhoneEditor(Context context) {
        this(context, null);
    }

    public RegPhoneEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        validator = new PhoneNumberValidator(ContextResourceProvider.from(context));
        setInputType(InputType.TYPE_CLASS_PHONE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Validity is judged on the text after the change.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validity is judged once the change is complete, in afterTextChanged.
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateValidity();
            }
        });
    }

    /**
     * The listener is told the current validity at once, then on every change of it.
     */
    public void setPhoneLengthListener(@Nullable PhoneTextLengthChanged listener) {
        phoneLengthListener = listener;
        phoneValid = isValid();
        if (listener != null) {
            listener.onPhoneValidationChanged(phoneValid);
        }
    }

    /**
     * The number as typed, with its spaces and brackets.
     */
    public String getPhoneNumber() {
        return getText() == null ? "" : getText().toString();
    }

    private boolean isValid() {
        return !validator.getValidationResult(getPhoneNumber()).isError();
    }

    private void updateValidity() {
        // The validator is set after the super constructor, which may already set text.
        if (validator == null) {
            return;
        }
        boolean valid = isValid();
        if (valid != phoneValid) {
            phoneValid = valid;
            if (phoneLengthListener != null) {
                phoneLengthListener.onPhoneValidationChanged(valid);
            }
        }
    }
}
