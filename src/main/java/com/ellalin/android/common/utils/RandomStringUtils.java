/*
 * Builds strings of random decimal digits from a shared SecureRandom.
 */
package com.ellalin.android.common.utils;

import java.security.SecureRandom;

/**
 * 随机字符串
 */
public class RandomStringUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * @return count 位随机数字，可以 0 开头
     */
    public static String randomNumeric(int count) {
        StringBuilder builder = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            // nextInt(10) gives 0 to 9, which is added to '0' to make the digit; a count of 0
            // yields an empty string, and a negative count makes the StringBuilder constructor
            // throw.
            builder.append((char) ('0' + RANDOM.nextInt(10)));
        }
        return builder.toString();
    }
}
