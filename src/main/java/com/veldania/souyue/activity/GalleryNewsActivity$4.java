/*
 * Runnable that gets the EmojiManager singleton and calls init on it, passing the
 * GalleryNewsActivity it was built with.
 */
package com.veldania.souyue.activity;

import emoji.EmojiManager;

final class GalleryNewsActivity$4 implements Runnable {
    GalleryNewsActivity$4(GalleryNewsActivity galleryNewsActivity) {
        activity = galleryNewsActivity;
    }

    @Override
    public final void run() {
        EmojiManager emojimanager = EmojiManager.getInstance();
        GalleryNewsActivity galleryactivity = activity;
        emojimanager.init(galleryactivity);
    }

    private final GalleryNewsActivity activity;
}
