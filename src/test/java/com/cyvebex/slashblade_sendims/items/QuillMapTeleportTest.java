/*
 * Checks map teleporting. A map with a written target moves its holder at once for a near target.
 * A farther target needs one ender pearl from the off hand and uses it up. Beyond that, or in
 * another dimension, the map refuses with a message and spends nothing, and after each use the map
 * cools down. On landing, a breakable block at head height is cleared; otherwise the player stands
 * on top of it or drops to the nearest floor below. Players sit on rows far apart on z, and all of
 * them are discarded afterwards.
 */
package com.cyvebex.slashblade_sendims.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

/**
 * Each player starts at x 0.5, z 0.5 on its own row far from the others, at height 64, in air. Each map's
 * target column has a stone floor at 63.
 */
class QuillMapTeleportTest {
    /**
     * Static so each new player in the run gets a fresh row, even across test instances.
     */
    private static int rows;
    private final StandInHost host = StandInHost.load(Dist.CLIENT);
    private final ServerLevel level = host.overworld();
    private final List<Entity> made = new ArrayList<>();

    @AfterEach
    void discardMadeEntities() {
        made.forEach(Entity::m_146870_);
    }

    private ServerPlayer player() {
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Traveller"));
        // Row n puts the player at z 0.5 + 100000n, so blocks and teleports of different tests
        // never overlap.
        player.m_6034_(0.5D, 64.0D, 0.5D + 100_000 * ++rows);
        level.m_7967_(player);
        made.add(player);
        return player;
    }

    /** Puts a map to the target, as far along x from the player, into the main hand. */
    private ItemStack holdMap(ServerPlayer player, ResourceKey<Level> dimension, int distance) {
        // Stone at y 63 under the target column gives the landing a floor, so the player stands at
        // 64.
        level.m_46597_(new BlockPos(distance, 63, player.m_20183_().m_123343_()), Blocks.f_50069_.m_49966_());
        ItemStack map = new ItemStack(Items.f_42573_);
        QuillMapTeleport.writeTarget(map, dimension, new BlockPos(distance, 90, player.m_20183_().m_123343_()),
                new ResourceLocation("minecraft", "village"));
        player.m_8061_(EquipmentSlot.MAINHAND, map);
        return map;
    }

    private static InteractionResult use(ServerPlayer player) {
        return ForgeHooks.onItemRightClick(player, InteractionHand.MAIN_HAND);
    }

    private static Component lastMessage(ServerPlayer player) {
        // Latest message the player received, read from the message list the host records.
        return player.messages().get(player.messages().size() - 1).text();
    }

    @Test
    void nearTargetTeleportsAtOnceThenTheMapCoolsDown() {
        ServerPlayer player = player();
        holdMap(player, Level.OVERWORLD, 150);
        // 150 blocks is in near range, so the use returns CONSUME and the player lands at block
        // centre 150.5 on its own z.
        assertEquals(InteractionResult.CONSUME, use(player));
        assertEquals(new Vec3(150.5D, 64.0D, player.m_20189_()), player.m_20182_());

        holdMap(player, Level.OVERWORLD, 0);
        use(player);
        // Still at 150.5, so the map was cooling down and did nothing.
        assertEquals(150.5D, player.m_20185_());
        // 20 ticks are enough for the cooldown to end, so the same use then succeeds.
        host.tick(20);
        use(player);
        assertEquals(0.5D, player.m_20185_());
    }

    @Test
    void fartherTargetNeedsAnEnderPearlInTheOffHand() {
        ServerPlayer player = player();
        holdMap(player, Level.OVERWORLD, 3000);
        use(player);
        // 3000 blocks with no pearl: no move, only the need_pearl message.
        assertEquals(0.5D, player.m_20185_());
        assertEquals("message.slashblade_sendims.quill_map.need_pearl", lastMessage(player).getString());

        ItemStack pearls = new ItemStack(Items.f_42584_, 2);
        player.m_8061_(EquipmentSlot.OFFHAND, pearls);
        use(player);
        assertEquals(3000.5D, player.m_20185_());
        // With two pearls the teleport goes through and costs one.
        assertEquals(1, pearls.m_41613_());
    }

    @Test
    void beyondPearlRangeOrInAnotherDimensionTheMapRefuses() {
        ServerPlayer player = player();
        player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42584_, 2));
        // 3002 is refused even with pearls in hand, so the pearl range ends between 3000 and 3002.
        holdMap(player, Level.OVERWORLD, 3002);
        use(player);
        assertEquals(0.5D, player.m_20185_());
        assertEquals("message.slashblade_sendims.quill_map.need_ritual", lastMessage(player).getString());

        holdMap(player, ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "the_nether")), 10);
        use(player);
        assertEquals(0.5D, player.m_20185_());
        assertEquals("message.slashblade_sendims.quill_map.wrong_dimension", lastMessage(player).getString());
        // A nether target is refused whatever the distance, and neither refusal spent a pearl.
        assertEquals(2, player.m_21206_().m_41613_());
    }

    @Test
    void landingBreaksASolidHeadBlockAndStandsOnTheNearestFloorElse() {
        ServerPlayer player = player();
        int z = player.m_20183_().m_123343_();
        level.m_46597_(new BlockPos(20, 65, z), Blocks.f_50069_.m_49966_());
        holdMap(player, Level.OVERWORLD, 20);
        use(player);
        assertEquals(64.0D, player.m_20186_());
        // Stone at 65 is at head height for a landing at 64, so it is broken to air and the
        // landing stays at 64.
        assertEquals(Blocks.f_50016_.m_49966_(), level.m_8055_(new BlockPos(20, 65, z)));

        level.m_46597_(new BlockPos(40, 65, z), Blocks.f_50752_.m_49966_());
        holdMap(player, Level.OVERWORLD, 40);
        // The cooldown from the previous use must end before the next one.
        host.tick(20);
        use(player);
        assertEquals(new Vec3(40.5D, 66.0D, z + 0.5D), player.m_20182_());
        // This block is not broken; the player stands on top of it at 66.
        assertEquals(Blocks.f_50752_.m_49966_(), level.m_8055_(new BlockPos(40, 65, z)));

        holdMap(player, Level.OVERWORLD, 60);
        // Removed only after holdMap, which would otherwise put the floor at 63 back.
        level.m_46597_(new BlockPos(60, 63, z), Blocks.f_50016_.m_49966_());
        level.m_46597_(new BlockPos(60, 57, z), Blocks.f_50069_.m_49966_());
        host.tick(20);
        use(player);
        // With no floor at 63, the player drops to stand on the stone at 57, at height 58.
        assertEquals(58.0D, player.m_20186_());
    }
}
