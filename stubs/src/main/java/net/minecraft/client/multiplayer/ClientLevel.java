// Stand-in for Minecraft's ClientLevel: the level a client shows (not the real class).
package net.minecraft.client.multiplayer;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.BlockHitResult;

public class ClientLevel extends Level {
    /** The server level whose world this level shows, or null for a level of its own. */
    @Nullable
    private final Level shown;

    public ClientLevel(ResourceKey<Level> dimension, DimensionType dimensionType, RegistryAccess registryAccess, long seed) {
        super(dimension, dimensionType, true, registryAccess, seed);
        this.shown = null;
    }

    /**
     * The host's part: a client level showing a server level's time, blocks and entities as they are there, in place of
     * the copies the server would send a client.
     */
    public ClientLevel(Level shown) {
        super(shown.m_46472_(), shown.m_6042_(), true, shown.m_9598_(), 0L);
        this.shown = shown;
    }

    @Override
    public long m_46467_() {
        return shown != null ? shown.m_46467_() : super.m_46467_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return shown != null ? shown.m_8055_(pos) : super.m_8055_(pos);
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return shown != null ? shown.m_7702_(pos) : super.m_7702_(pos);
    }

    @Override
    public BlockHitResult m_45547_(ClipContext context) {
        return shown != null ? shown.m_45547_(context) : super.m_45547_(context);
    }

    @Override
    @Nullable
    public Entity m_6815_(int id) {
        return shown != null ? shown.m_6815_(id) : super.m_6815_(id);
    }

    @Override
    public List<Entity> entities() {
        return shown != null ? shown.entities() : super.entities();
    }
}
