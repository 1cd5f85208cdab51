// Stand-in for Minecraft's ServerLevelAccessor: a view of a server level (not the real interface).
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends BlockGetter {
    /** getLevel */
    ServerLevel m_6018_();
}
