/*
 * Runnable that initialises the shared EmojiManager instance with the detail activity as its
 * context each time it runs.
 */
package com.veldania.souyue.circle.activity;

import emoji.EmojiManager;

final class DetailModuleActivity$12 implements Runnable
{

    DetailModuleActivity$12(DetailModuleActivity ref)
    {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void run()
    {
        EmojiManager.getInstance().init(activity);
    }
}
