/*
 * Builds a code string by appending parts to one buffer in call order, and build returns the text.
 * For example, bsn().time().random() gives "BSN", then a 17-digit timestamp, then 6 random digits:
 * 26 characters in all.
 */
package com.ellalin.android.componentlib.factory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class UniqueCodeBuilder {
    private final String BSN_PREFIX = "BSN";
    private final String BOS_PREFIX = "BOS";
    private final String POS_PREFIX = "POS";
    private final String QR_PREFIX = "QR";

    private StringBuilder mUniqueCodeSB;

    public UniqueCodeBuilder() {
        mUniqueCodeSB = new StringBuilder();
        mUniqueCodeSB.setLength(0);
    }

    public UniqueCodeBuilder bsn() {
        mUniqueCodeSB.append(BSN_PREFIX);
        return this;
    }

    public UniqueCodeBuilder pos() {
        mUniqueCodeSB.append(POS_PREFIX);
        return this;
    }

    public UniqueCodeBuilder bos() {
        mUniqueCodeSB.append(BOS_PREFIX);
        return this;
    }

    public UniqueCodeBuilder qr() {
        mUniqueCodeSB.append(QR_PREFIX);
        return this;
    }

    public UniqueCodeBuilder prefix(String prefix) {
        mUniqueCodeSB.append(prefix);
        return this;
    }

    public UniqueCodeBuilder time() {
        // The pattern always produces 17 digits: year(4), month, day, hour, minute, second (2
        // each) and milliseconds(3), read from the current clock.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
        String time = format.format(new Date());
        mUniqueCodeSB.append(time);
        return this;
    }

    /**
     * Appends length digits, each from 0 to 9, with leading zeros allowed; a length of zero or
     * less appends nothing.
     */
    public UniqueCodeBuilder random(int length) {
        Random random = new Random();
        String randomCode = "";
        for (int index = 0; index < length; index++) {
            randomCode += random.nextInt(10);
        }
        mUniqueCodeSB.append(randomCode);
        return this;
    }

    public UniqueCodeBuilder random() {
        return random(6);
    }

    /**
     * Leaves the buffer as it is, so a second build returns the same text and any later appends
     * extend it.
     */
    public String build() {
        return mUniqueCodeSB.toString();
    }
}
