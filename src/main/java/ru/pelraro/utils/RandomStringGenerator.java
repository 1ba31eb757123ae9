/*
 * Builds random strings of Latin letters and digits, drawing each character independently and
 * uniformly from a 62-character alphabet with one shared SecureRandom.
 */
package ru.pelraro.utils;

import java.security.SecureRandom;

public class RandomStringGenerator {

    private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomStringGenerator() {
    }

    /**
     * A string of the given length of random latin letters and digits.
     */
    public static String generate(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) returns 0 to 61, so every alphabet index can be drawn; a length of zero
            // gives an empty string.
            builder.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return builder.toString();
    }
}
