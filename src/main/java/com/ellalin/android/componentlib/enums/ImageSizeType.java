package com.ellalin.android.componentlib.enums;

/**
 * Thumbnail size levels, smallest first; OSSImageBuilder maps each to its dp size.
 */
public enum ImageSizeType {
    VerySmall,
    Small,
    Normal,
    Bigger,
    VeryBigger,
    Biggest
}
