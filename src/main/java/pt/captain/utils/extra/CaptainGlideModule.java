package pt.captain.utils.extra;

import com.bumptech.glide.module.AppGlideModule;

/**
 * The (Captain) Glide module for this application.
 * This module describes configuration information about how Glide is put together (its modules),
 * as well as optional adjustments to Glide's default configuration.
 */
public final class CaptainGlideModule extends AppGlideModule {
}
