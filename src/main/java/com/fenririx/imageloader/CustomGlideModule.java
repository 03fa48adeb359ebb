package com.fenririx.imageloader;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Adds nothing of its own; all behaviour comes from AppGlideModule.
 */
public class CustomGlideModule extends AppGlideModule {
    // Intentionally empty.
}
