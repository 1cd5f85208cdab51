/*
 * Runs Stargate auto-generation from start to finish. It registers a pedestal template pool, adds
 * address regions to the Stargate Journey universe, and posts a Dial event on the Forge bus. It
 * then reads the target dimension's block entities to check three things: dialing an empty system
 * places exactly one generated gate and DHD, a second dial places none, and enabled = false in the
 * mod's config file stops generation. The systems counter gives each new region its own first
 * address symbol, and each dial targets the region made most recently.
 */
package com.cyvebex.slashblade_sendims.compat.sgjourney;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.cyvebex.slashblade_sendims.config.SenDimsConfig;
import com.mojang.datafixers.util.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.povstalec.sgjourney.common.block_entities.dhd.AbstractDHDEntity;
import net.povstalec.sgjourney.common.block_entities.stargate.AbstractStargateEntity;
import net.povstalec.sgjourney.common.data.StargateNetwork;
import net.povstalec.sgjourney.common.data.Universe;
import net.povstalec.sgjourney.common.events.custom.StargateEvent;
import net.povstalec.sgjourney.common.sgjourney.Address;
import net.povstalec.sgjourney.common.sgjourney.AddressRegion;
import net.povstalec.sgjourney.common.sgjourney.Dialing;
import net.povstalec.sgjourney.common.sgjourney.Galaxy;
import net.povstalec.sgjourney.common.sgjourney.SpaceLocation;
import net.povstalec.sgjourney.common.sgjourney.stargate.Stargate;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

/** Stargate Journey's milky-way pedestal pool, as its data would give it: a stone pad with a gate and a DHD. */
class StargateAutoGenTest {
    /**
     * The milky-way galaxy key, used as the map key for every region's galaxy address.
     */
    private static final ResourceKey<Galaxy> MILKY_WAY =
            ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("sgjourney", "galaxy")), new ResourceLocation("sgjourney", "milky_way"));

    /**
     * Gate and Dhd are separate classes so the test can pick out placed gates and DHDs by their
     * class.
     */
    static final class Gate extends AbstractStargateEntity<Gate> {
        Gate(BlockPos pos, BlockState state) {
            super(new BlockEntityType<>(), pos, state);
        }
    }

    static final class Dhd extends AbstractDHDEntity {
        Dhd(BlockPos pos, BlockState state) {
            super(new BlockEntityType<>(), pos, state);
        }
    }

    /**
     * One block class makes either a DHD or a gate entity, depending on the flag given at
     * construction.
     */
    static final class GateBlock extends Block implements EntityBlock {
        private final boolean dhd;

        GateBlock(boolean dhd) {
            super(-1.0F, true);
            this.dhd = dhd;
        }

        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return dhd ? new Dhd(pos, state) : new Gate(pos, state);
        }
    }

    private final StandInHost host = StandInHost.load(Dist.CLIENT);
    private final MinecraftServer server = host.server();
    private int systems;

    /**
     * Registers the pedestal pool on the server. If the id already resolves to a pool, it returns
     * early and skips a second registration.
     */
    private static void pedestalPool(MinecraftServer server) {
        ResourceLocation id = new ResourceLocation("sgjourney", "stargate/milky_way/pedestal/stargate_pedestal");
        var pools = server.m_206579_().m_175515_(Registries.f_256948_);
        if (pools.m_7745_(id) != null) return;
        Map<BlockPos, BlockState> blocks = new java.util.HashMap<>();
        // Builds a 7 by 7 stone pad at y 0. The gate goes at the centre (3, 1, 3) and the DHD at
        // the edge (3, 1, 0), one layer above the pad.
        for (int x = 0; x < 7; x++) for (int z = 0; z < 7; z++) blocks.put(new BlockPos(x, 0, z), Blocks.f_50069_.m_49966_());
        blocks.put(new BlockPos(3, 1, 3), new GateBlock(false).m_49966_());
        blocks.put(new BlockPos(3, 1, 0), new GateBlock(true).m_49966_());
        StructurePoolElement pedestal = new SinglePoolElement(new StructureTemplate(new BlockPos(7, 6, 7), blocks));
        // The pool holds this one element with weight 1, so it is the only piece that can be
        // chosen.
        pools.register(id, new StructureTemplatePool(List.of(Pair.of(pedestal, 1))));
    }

    /** A solar system of one flat dimension of the test data (bedrock and three stone layers), with its milky-way address. */
    private AddressRegion emptySystem(String name) {
        ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("sendims_test", name));
        AddressRegion region = new AddressRegion(new ResourceLocation("sendims_test", name), List.of(new SpaceLocation(dimension, true)));
        // The pre-increment numbers regions 1, 2 and so on. That number is the first symbol of
        // both addresses, so dial(home, systems) reaches the region just made.
        int n = ++systems;
        // The galaxy address (n, 9, 10, 11, 12, 13) is the one that dial builds.
        Universe.get(server).addAddressRegion(region, new Address(n, 2, 3, 4, 5, 6, 7), Map.of(MILKY_WAY, new Address(n, 9, 10, 11, 12, 13)));
        return region;
    }

    private AddressRegion home() {
        AddressRegion home = new AddressRegion(new ResourceLocation("sendims_test", "home"), List.of(new SpaceLocation(Level.OVERWORLD, true)));
        // Home uses 30 as its first symbol, which the counter does not reach here, so its
        // addresses never collide with a system's.
        Universe.get(server).addAddressRegion(home, new Address(30, 2, 3, 4, 5, 6, 7), Map.of(MILKY_WAY, new Address(30, 9, 10, 11, 12, 13)));
        return home;
    }

    private void dial(AddressRegion from, int system) {
        // Only the first symbol varies. The other five match the galaxy addresses made by
        // emptySystem and home.
        MinecraftForge.EVENT_BUS.post(new StargateEvent.Dial(server, new Stargate(from), new Address(system, 9, 10, 11, 12, 13), Dialing.Action.EXECUTE));
    }

    private static List<Gate> gates(ServerLevel level) {
        // Filtering by the Gate class leaves the DHD entities out of the count.
        return level.blockEntities().stream().filter(Gate.class::isInstance).map(Gate.class::cast).toList();
    }

    @Test
    void dialIntoAnEmptySystemPlacesOneGateOnItsFlatGround() throws Exception {
        pedestalPool(server);
        AddressRegion home = home();
        AddressRegion target = emptySystem("flat_a");
        // The region's single space location names the dimension where the gate should appear.
        ServerLevel level = server.m_129880_(target.getSpaceLocations().get(0).getDimension());

        // systems is 1 at this point, so this dials flat_a.
        dial(home, systems);
        List<Gate> placed = gates(level);
        assertEquals(1, placed.size());
        Gate gate = placed.get(0);
        // The placed gate must report all four flags: generated, primary, protected and a local
        // point of origin.
        assertTrue(gate.isGenerated() && gate.isPrimary() && gate.isProtected() && gate.hasLocalPointOfOrigin());
        assertTrue(level.blockEntities().stream().anyMatch(be -> be instanceof Dhd dhd && dhd.isGenerated() && dhd.isProtected()));
        assertTrue(StargateNetwork.get(server).hasStargatesInRegion(target.getResourceKey()));
        BlockPos at = gate.m_58899_();
        // This is the horizontal distance from the world origin, using x and z only. The gate must
        // land between 40 and 60 blocks out.
        double distance = Math.sqrt((double) at.m_123341_() * at.m_123341_() + (double) at.m_123343_() * at.m_123343_());
        assertTrue(distance > 40 && distance < 60, "on the first ring: " + at);
        // The pad's bottom layer sits on the ground's top layer (y -61), the gate one above it.
        assertEquals(-60, at.m_123342_());

        // A second dial into a system that already has a gate must not add another one.
        dial(home, systems);
        assertEquals(1, gates(level).size());

        // The mod's config file sits in the host's game directory. Writing it and then reloading
        // the configs applies the new values.
        Path config = host.gameDir().resolve("config").resolve(SenDimsConfig.FILE_NAME);
        // flat_b becomes system 2, so the next dial targets it while autogen is off.
        AddressRegion other = emptySystem("flat_b");
        try {
            Files.writeString(config, "[stargateAutogen]\nenabled = false\n");
            host.reloadConfigs();
            dial(home, systems);
        } finally {
            // Emptying the file and reloading in finally restores the defaults even if dialing
            // throws, so later tests start from the defaults.
            Files.writeString(config, "");
            host.reloadConfigs();
        }
        // With autogen off, the network has no gate in flat_b's region and flat_b's level holds no
        // Gate entity.
        assertFalse(StargateNetwork.get(server).hasStargatesInRegion(other.getResourceKey()));
        assertTrue(gates(server.m_129880_(other.getSpaceLocations().get(0).getDimension())).isEmpty());
    }
}
