package ru.pelraro.logic.addressbook;

import android.content.Context;
import android.text.TextUtils;

import ru.pelraro.uikit.view.FilteredAutoCompleteTextView;

/**
 * Текстовое поле для автокомплита адресов.
 *
 */

public class AutoCompleteTextViewCustom extends FilteredAutoCompleteTextView {

    public AutoCompleteTextViewCustom(Context context) {
        super(context);

    }

    @Override
    protected void replaceText(CharSequence text) {
        String value = getText().toString();
        String result;

        if (!TextUtils.isEmpty(value)) {  //если текущая строка не пуста, вырезаем то что было набрано до запятой или точки с зяпятой
            // The later of ',' and ';' marks where the last typed address starts.
            int begin = Math.max(value.lastIndexOf(','), value.lastIndexOf(';'));
            if (begin != -1) {
                String tmp = value.substring(0, begin);
                String trimmedText = tmp.trim();
                // пустой префикс не требует разделителя
                char lastSymbol = trimmedText.isEmpty() ? ',' : trimmedText.charAt(trimmedText.length() - 1);
                // When the kept prefix already ends in ',' or ';', no extra ", " is inserted,
                // which avoids a doubled separator.
                if (lastSymbol == ','
                    || lastSymbol == ';') {
                    result = new StringBuffer(tmp).append(text).toString();
                } else {
                    result = new StringBuffer(tmp)
                        .append(", ")
                        .append(text)
                        .toString();
                }
            } else { //если запятой или точки с запятой нет, возвращаем текст из результатов автокомплита  - текст одного адреса
                result = text.toString();
            }
        } else {  //возвращаем текст из результатов автокомплита - текст одного адреса
            result = text.toString();
        }

        // The base class receives the whole new field text, not just the chosen suggestion.
        super.replaceText(result);
    }

}
