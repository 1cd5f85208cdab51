// Stand-in for Minecraft's RecordItem: a music disc (not the real class).
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class RecordItem extends Item {
    /**
     * Takes no sound, unlike the game's.
     */
    public RecordItem(Properties properties) {
        super(properties);
    }

    /** getDisplayName: the disc's description, "<item key>.desc" */
    public MutableComponent m_43050_() {
        return Component.m_237115_(m_5524_() + ".desc");
    }
}
