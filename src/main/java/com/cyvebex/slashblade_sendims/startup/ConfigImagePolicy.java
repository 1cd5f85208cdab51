package com.cyvebex.slashblade_sendims.startup;

/**
 * Which config preview images lazyConfigImages leaves out of the first image reload: the Sounds
 * mod's previews. Quest HUD images and every other namespace load eagerly.
 */
public final class ConfigImagePolicy {
    private static final String SOUNDS = "sounds";

    private ConfigImagePolicy() {}

    public static boolean defer(String namespace, String path) {
        return SOUNDS.equals(namespace);
    }
}
