package ru.pelraro.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Spells Russian text in Latin letters, so that a contact written one way is found when typed the
 * other: "Пётр" gives "Petr".
 */
public class TranslitRuEn {

    private static final TranslitRuEn INSTANCE = new TranslitRuEn();

    private static final String RUSSIAN = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";
    private static final String[] LATIN = {
            "a", "b", "v", "g", "d", "e", "e", "zh", "z", "i", "y", "k", "l", "m", "n", "o", "p", "r", "s",
            "t", "u", "f", "kh", "ts", "ch", "sh", "shch", "", "y", "", "e", "yu", "ya"
    };

    private final Map<Character, String> letters = new HashMap<>();

    private TranslitRuEn() {
        for (int i = 0; i < RUSSIAN.length(); i++) {
            letters.put(RUSSIAN.charAt(i), LATIN[i]);
        }
    }

    public static TranslitRuEn getInstance() {
        return INSTANCE;
    }

    /**
     * The text with its Russian letters spelled in Latin (capitals kept), the other characters as
     * they are; an empty string when the text has no Russian letter, as there is nothing to
     * transliterate then.
     */
    public String transliterate(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder result = new StringBuilder(text.length());
        boolean hasRussian = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String latin = letters.get(Character.toLowerCase(c));
            if (latin == null) {
                result.append(c);
                continue;
            }
            hasRussian = true;
            if (Character.isUpperCase(c) && !latin.isEmpty()) {
                result.append(Character.toUpperCase(latin.charAt(0))).append(latin.substring(1));
            } else {
                result.append(latin);
            }
        }
        return hasRussian ? result.toString() : "";
    }
}
