// Stand-in for Minecraft's RecordItem: a music disc (not the real class).
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.registries.ForgeRegistries;

public class RecordItem extends Item {
    public RecordItem(Properties properties) {
        super(properties);
    }

    /** getDisplayName: the disc's description, "<item key>.desc" */
    public MutableComponent m_43050_() {
        var id = ForgeRegistries.ITEMS.getKey(this);
        return Component.m_237115_("item." + id.m_135827_() + "." + id.m_135815_() + ".desc");
    }
}
