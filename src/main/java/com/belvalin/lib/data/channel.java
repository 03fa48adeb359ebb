/*
 * Names seven channel values, with invalid as the first constant.
 */
package com.belvalin.lib.data;

public enum channel {
    invalid,
    sunit,
    ione,
    oppo,
    vivo,
    ksgp,
    chuanyin
}
