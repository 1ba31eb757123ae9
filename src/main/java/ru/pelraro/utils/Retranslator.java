package ru.pelraro.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns text typed in the wrong keyboard layout into what was meant: each character becomes the
 * one on the same key of the other layout (Russian ЙЦУКЕН and English QWERTY), both ways, so
 * "ghbdtn" gives "привет" and "руддщ" gives "hello". Other characters stay.
 */
public class Retranslator {

    private static final Retranslator INSTANCE = new Retranslator();

    private static final String ENGLISH = "qwertyuiop[]asdfghjkl;'zxcvbnm,.`QWERTYUIOP{}ASDFGHJKL:\"ZXCVBNM<>~";
    private static final String RUSSIAN = "йцукенгшщзхъфывапролджэячсмитьбюёЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮЁ";

    private final Map<Character, Character> keys = new HashMap<>();

    private Retranslator() {
        for (int i = 0; i < ENGLISH.length(); i++) {
            keys.put(ENGLISH.charAt(i), RUSSIAN.charAt(i));
            keys.put(RUSSIAN.charAt(i), ENGLISH.charAt(i));
        }
    }

    public static Retranslator getInstance() {
        return INSTANCE;
    }

    public String retranslate(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            Character other = keys.get(c);
            result.append(other != null ? other : c);
        }
        return result.toString();
    }
}
