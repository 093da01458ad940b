package com.ellalin.android.componentlib;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide's annotation processor generates GlideApp in this package from this module.
 */
@GlideModule
public final class ComponentGlideModule extends AppGlideModule {

    /**
     * No manifest-declared modules are in use.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
