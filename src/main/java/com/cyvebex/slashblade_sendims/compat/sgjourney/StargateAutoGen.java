/*
 * Listens for SGJourney dial events. When a non-spawner gate executes a dial into another solar
 * system that has no registered Stargate, it builds a gate there. onDial filters the event and
 * resolves the target region. ensureStargate scans every loaded dimension of that region, then
 * picks the first eligible one. choosePool prefers a themed template pool for that dimension and
 * otherwise picks a Pegasus or Milky Way pool by galaxy membership. Placement errors are logged,
 * never thrown back into the dial.
 */
package com.cyvebex.slashblade_sendims.compat.sgjourney;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.config.SenDimsConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.povstalec.sgjourney.common.data.StargateNetwork;
import net.povstalec.sgjourney.common.data.Universe;
import net.povstalec.sgjourney.common.events.custom.StargateEvent;
import net.povstalec.sgjourney.common.sgjourney.Address;
import net.povstalec.sgjourney.common.sgjourney.AddressRegion;
import net.povstalec.sgjourney.common.sgjourney.Dialing;
import net.povstalec.sgjourney.common.sgjourney.Galaxy;
import net.povstalec.sgjourney.common.sgjourney.SpaceLocation;
import net.povstalec.sgjourney.common.sgjourney.stargate.SpawnerStargate;
import net.povstalec.sgjourney.common.sgjourney.stargate.Stargate;

/**
 * Builds a Stargate in a solar system that has none when it is dialed.
 *
 * When a Stargate executes a dial to a 7- or 8-chevron address whose solar
 * system differs from its own and holds no Stargate yet, a gate is placed in
 * the first eligible dimension of that system.
 */
public final class StargateAutoGen {
    /**
     * Galaxy ids that isPegasusOnly compares against to choose a fallback pool.
     */
    private static final ResourceLocation MILKY_WAY =
            new ResourceLocation("sgjourney", "milky_way");
    private static final ResourceLocation PEGASUS =
            new ResourceLocation("sgjourney", "pegasus");

    /**
     * Fallback template pool ids. If the registry lacks the chosen one, choosePool returns null
     * and nothing is built.
     */
    private static final ResourceLocation MILKY_WAY_POOL =
            new ResourceLocation("sgjourney", "stargate/milky_way/pedestal/stargate_pedestal");
    private static final ResourceLocation PEGASUS_POOL =
            new ResourceLocation("sgjourney", "stargate/pegasus/pegasus_stargate");

    private StargateAutoGen() {
    }

    public static void init() {
        // The false argument means cancelled dial events are not delivered to onDial.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, StargateEvent.Dial.class,
                StargateAutoGen::onDial);
    }

    private static void onDial(StargateEvent.Dial event) {
        // The config value is read on each dial, so toggling it needs no re-registration. Dial
        // actions other than EXECUTE return here.
        if (!SenDimsConfig.STARGATE_AUTOGEN.get() || event.action() != Dialing.Action.EXECUTE) return;

        Stargate dialing = event.getStargate();
        if (dialing == null) return;
        // Spawner Stargates never trigger auto-generation.
        if (dialing instanceof SpawnerStargate) return;

        MinecraftServer server = event.getServer();
        AddressRegion currentRegion = dialing.getAddressRegion();
        AddressRegion dialedRegion = resolveRegion(server, currentRegion, event.getDialedAddress());
        // A null region comes from an unsupported address type or a failed lookup. A dial within
        // the gate's own region never triggers generation.
        if (dialedRegion == null || dialedRegion.equals(currentRegion)) return;

        // Early exit before any level is scanned. ensureStargate checks again after its scan.
        if (StargateNetwork.get(server).hasStargatesInRegion(dialedRegion.getResourceKey())) return;

        try {
            ensureStargate(server, dialedRegion);
        } catch (RuntimeException e) {
            SenDims.LOGGER.error("Stargate auto-generation failed for solar system {}",
                    dialedRegion.getResourceKey().m_135782_(), e);
        }
    }

    /**
     * The region a dialed address points to: 7-chevron addresses stay in the
     * current galaxy, 8-chevron addresses are extragalactic; anything else
     * resolves to none.
     */
    private static AddressRegion resolveRegion(MinecraftServer server, AddressRegion currentRegion,
                                               Address address) {
        return switch (address.getType()) {
            case ADDRESS_7_CHEVRON -> Universe.get(server).getSameGalaxyAddressRegion(currentRegion, address);
            case ADDRESS_8_CHEVRON -> Universe.get(server).getAddressRegionFromExtragalacticAddress(address);
            default -> null;
        };
    }

    /**
     * Runs the level scan before the second registration check, so gates that exist in a level but
     * were not yet registered stop a duplicate from being built.
     */
    private static void ensureStargate(MinecraftServer server, AddressRegion region) {
        ResourceKey<AddressRegion> regionKey = region.getResourceKey();
        StargateNetwork network = StargateNetwork.get(server);

        List<ServerLevel> eligible = new ArrayList<>();
        for (SpaceLocation location : region.getSpaceLocations()) {
            ResourceKey<Level> dimension = location.getDimension();
            // A location with a null dimension, or one that yields no level, is skipped entirely:
            // it is neither scanned nor eligible.
            ServerLevel level = dimension == null ? null : server.m_129880_(dimension);
            if (level != null) {
                StargateNetwork.findStargatesInLevel(level); // the find includes the registration
            } else {
                continue;
            }
            // Order follows getSpaceLocations, so the first listed in-network, non-excluded
            // dimension becomes the target.
            if (location.isInStargateNetwork() && !isExcluded(dimension.m_135782_())) eligible.add(level);
        }

        // Either the scan registered an existing gate or no dimension may take one; both cases end
        // without building.
        if (network.hasStargatesInRegion(regionKey) || eligible.isEmpty()) return;

        ServerLevel target = eligible.get(0);
        Holder<StructureTemplatePool> pool = choosePool(server, regionKey, target.m_46472_().m_135782_());
        if (pool == null) {
            SenDims.LOGGER.warn("Stargate auto-generation: no template pool for {}", target.m_46472_().m_135782_());
            return;
        }

        // A null position and a region still without a registered gate both lead to the warning
        // branch below.
        BlockPos gate = StargatePlacer.place(target, pool);
        if (gate != null && network.hasStargatesInRegion(regionKey)) {
            SenDims.LOGGER.info("Stargate auto-generation: solar system {} has a new Stargate in {} at {}",
                    regionKey.m_135782_(), target.m_46472_().m_135782_(), gate.m_123344_());
        } else {
            // Placed, but nothing answered to a network address: never a
            // silent success.
            SenDims.LOGGER.warn("Stargate auto-generation: built {} in {} but no Stargate was registered",
                    pool.m_203543_().map(ResourceKey::m_135782_).orElse(null), target.m_46472_().m_135782_());
        }
    }

    /** Orbit dimensions and configured dimension ids never get a gate. */
    private static boolean isExcluded(ResourceLocation dimension) {
        // This suffix test runs before the config list, so orbit dimensions are excluded without
        // being configured.
        if (dimension.m_135815_().endsWith("_orbit")) return true;
        String id = dimension.toString();
        // Each configured entry must equal the full id string exactly; there is no pattern or
        // case-insensitive matching.
        for (String excluded : SenDimsConfig.STARGATE_AUTOGEN_EXCLUDED.get()) {
            if (id.equals(excluded)) return true;
        }
        return false;
    }

    private static Holder<StructureTemplatePool> choosePool(MinecraftServer server,
                                                            ResourceKey<AddressRegion> regionKey,
                                                            ResourceLocation dimension) {
        var pools = server.m_206579_().m_175515_(Registries.f_256948_);

        // Themed pool per dimension: <prefix><namespace>/<path>, used if it exists.
        ResourceLocation prefix = ResourceLocation.m_135820_(SenDimsConfig.STARGATE_AUTOGEN_THEME_POOLS.get());
        // A null prefix skips the themed lookup. For example, prefix mymod:gates/ with dimension
        // minecraft:the_nether looks up mymod:gates/minecraft/the_nether.
        if (prefix != null) {
            ResourceLocation themed = new ResourceLocation(prefix.m_135827_(),
                    prefix.m_135815_() + dimension.m_135827_() + "/" + dimension.m_135815_());
            Holder<StructureTemplatePool> holder =
                    pools.m_203636_(ResourceKey.m_135785_(Registries.f_256948_, themed)).orElse(null);
            // A themed id with no registry entry falls through to the galaxy-based fallback.
            if (holder != null) return holder;
        }

        // Example: a region listed only under pegasus uses PEGASUS_POOL, and any other region uses
        // MILKY_WAY_POOL.
        ResourceLocation fallback = isPegasusOnly(server, regionKey) ? PEGASUS_POOL : MILKY_WAY_POOL;
        return pools.m_203636_(ResourceKey.m_135785_(Registries.f_256948_, fallback)).orElse(null);
    }

    /**
     * True when the region lies in Pegasus but not in the Milky Way; every
     * other answer falls back to the Milky Way pedestal.
     */
    private static boolean isPegasusOnly(MinecraftServer server, ResourceKey<AddressRegion> regionKey) {
        Map<ResourceKey<Galaxy>, ?> galaxies =
                Universe.get(server).getGalaxiesFromAddressRegionKey(regionKey);
        // A region with no galaxy map falls back to the Milky Way pool.
        if (galaxies == null) return false;

        boolean pegasus = false;
        for (ResourceKey<Galaxy> galaxy : galaxies.keySet()) {
            // Milky Way membership wins as soon as it is seen. So {pegasus, milky_way} gives
            // false, {pegasus} gives true, and an empty map gives false.
            if (galaxy.m_135782_().equals(MILKY_WAY)) return false;
            pegasus |= galaxy.m_135782_().equals(PEGASUS);
        }
        return pegasus;
    }
}
