package com.fenririx.imageloader;

import com.bumptech.glide.module.a_2;

/**
 * Adds nothing of its own; all behaviour comes from a_2.
 */
public class CustomGlideModule extends a_2 {
    // Intentionally empty.
}
