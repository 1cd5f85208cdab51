/*
 * Reads an int or boolean from a tag, first writing a default of 0 or false when the key is
 * absent, so every read leaves the key present in the tag.
 */
package com.cyvebex.slashblade_sendims.utils;

import net.minecraft.nbt.CompoundTag;

public class NBTUtils {
    public static int getSpecificIntField(CompoundTag nbt, String keyName) {
        if (!nbt.m_128441_(keyName)) {
            nbt.m_128405_(keyName, 0);
        }
        return nbt.m_128451_(keyName);
    }

    public static boolean getSpecificBoolField(CompoundTag nbt, String keyName) {
        if (!nbt.m_128441_(keyName)) {
            nbt.m_128379_(keyName, false);
        }
        return nbt.m_128471_(keyName);
    }
}
