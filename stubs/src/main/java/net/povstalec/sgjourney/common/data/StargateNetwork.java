// Stand-in for Stargate Journey's StargateNetwork: the gates known to a server, by solar system (not the real class).
package net.povstalec.sgjourney.common.data;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.povstalec.sgjourney.common.block_entities.stargate.AbstractStargateEntity;
import net.povstalec.sgjourney.common.sgjourney.AddressRegion;
import net.povstalec.sgjourney.common.sgjourney.stargate.Stargate;

public class StargateNetwork {
    private static final Map<MinecraftServer, StargateNetwork> NETWORKS = new WeakHashMap<>();

    private final MinecraftServer server;
    private final Map<AbstractStargateEntity<?>, Stargate> stargates = new WeakHashMap<>();

    private StargateNetwork(MinecraftServer server) {
        this.server = server;
    }

    public static synchronized StargateNetwork get(MinecraftServer server) {
        return NETWORKS.computeIfAbsent(server, StargateNetwork::new);
    }

    public boolean hasStargatesInRegion(ResourceKey<AddressRegion> region) {
        return stargates.values().stream().anyMatch(stargate -> stargate.getAddressRegion().getResourceKey() == region);
    }

    /** Adds a gate standing in a level of a known solar system; a gate is added once. */
    public void addStargate(AbstractStargateEntity<?> stargate) {
        if (!(stargate.m_58904_() instanceof ServerLevel level) || stargate.m_58901_()) return;
        AddressRegion region = Universe.get(server).regionOf(level.m_46472_());
        if (region != null) stargates.putIfAbsent(stargate, new Stargate(region));
    }

    /** Adds every gate of the level to its server's network. */
    public static void findStargatesInLevel(ServerLevel level) {
        for (BlockEntity blockEntity : level.blockEntities()) {
            if (blockEntity instanceof AbstractStargateEntity<?> stargate) get(level.m_7654_()).addStargate(stargate);
        }
    }
}
