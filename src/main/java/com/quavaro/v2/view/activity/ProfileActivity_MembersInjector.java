package com.quavaro.v2.view.activity;

import com.quavaro.data.source.DeathNoteSource;
import com.quavaro.v2.util.ImageLoader;

/** Sets the profile's injected fields, as Dagger generates it beside the screen. */
public final class ProfileActivity_MembersInjector {
    private ProfileActivity_MembersInjector() {
    }

    public static void injectMembers(ProfileActivity instance, DeathNoteSource deathNoteSource, ImageLoader imageLoader) {
        instance.deathNoteSource = deathNoteSource;
        instance.imageLoader = imageLoader;
    }
}
