package com.cyvebex.slashblade_sendims.items;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * The recorded-location map flow. Tier by range resolved at use time:
 * ≤200 directly (20 tick cooldown), ≤3000 consuming an ender pearl in the
 * off-hand, beyond that a ritual is needed.
 */
@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class QuillMapTeleport {

    public static final String TAG_TARGET = "sbsdQuillTarget";
    public static final double DIRECT_RANGE = 200.0;
    public static final double PEARL_RANGE = 3000.0;
    /** Vertical search range around the start height for a free destination. */
    public static final int SHIFT_LIMIT = 64;

    private static final int COOLDOWN_TICKS = 20;
    private static final String MSG = "message.slashblade_sendims.quill_map.";

    private QuillMapTeleport() {}

    public record Target(ResourceKey<Level> dimension, int x, int y, int z, String structure) {}

    public static void writeTarget(ItemStack map, ResourceKey<Level> dim, BlockPos pos, ResourceLocation structure) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("dimension", dim.m_135782_().toString());
        tag.m_128405_("x", pos.m_123341_());
        tag.m_128405_("y", pos.m_123342_());
        tag.m_128405_("z", pos.m_123343_());
        tag.m_128359_("structure", structure.toString());
        map.m_41784_().m_128365_(TAG_TARGET, tag);
    }

    @Nullable
    public static Target readTarget(ItemStack stack) {
        if (!stack.m_150930_(Items.f_42573_)) return null;
        CompoundTag root = stack.m_41783_();
        // A missing or wrongly typed target tag means the map has no target, so it behaves as a
        // normal map.
        if (root == null || !root.m_128425_(TAG_TARGET, 10)) return null; // 10 = compound tag type
        CompoundTag tag = root.m_128469_(TAG_TARGET);
        ResourceLocation dimId = ResourceLocation.m_135820_(tag.m_128461_("dimension"));
        // An unparsable dimension string makes the whole target unreadable rather than pointing it
        // at a default dimension.
        if (dimId == null) return null;
        return new Target(
                ResourceKey.m_135785_(Registries.f_256858_, dimId),
                tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z"),
                tag.m_128461_("structure"));
    }

    /** Horizontal distance to the target centre column. */
    public static double horizontalDistance(Entity player, Target target) {
        // The distance is measured to the block centre, so it matches the centred landing x and z
        // set in teleport.
        double dx = player.m_20185_() - (target.x() + 0.5D);
        double dz = player.m_20189_() - (target.z() + 0.5D);
        return Math.sqrt(dx * dx + dz * dz);
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        Target target = readTarget(event.getItemStack());
        if (target == null) return;

        Player player = event.getEntity();
        event.setCanceled(true);
        // The event is cancelled on both sides so the normal item use never runs. The client is
        // given success and the server is given consume, which keeps the hand animation in step.
        event.setCancellationResult(InteractionResult.m_19078_(player.m_9236_().f_46443_));
        if (!(player instanceof ServerPlayer sp)) return;
        // The cooldown is keyed to the map item itself, so it stops every recorded map at once. It
        // is only set after a teleport succeeds.
        if (sp.m_36335_().m_41519_(Items.f_42573_)) return;

        if (!sp.m_9236_().m_46472_().equals(target.dimension())) {
            sp.m_5661_(Component.m_237115_(MSG + "wrong_dimension")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }

        double distance = horizontalDistance(sp, target);
        String distText = String.valueOf(Math.round(distance));
        if (distance <= DIRECT_RANGE) {
            teleport(sp, target);
        } else if (distance <= PEARL_RANGE) {
            ItemStack offHand = sp.m_21206_();
            if (!offHand.m_150930_(Items.f_42584_)) {
                sp.m_5661_(Component.m_237110_(MSG + "need_pearl", distText)
                        .m_130940_(ChatFormatting.YELLOW), true);
                return;
            }
            // The pearl is only used up when the teleport actually happens, and never in creative
            // mode, so a blocked destination costs nothing.
            if (teleport(sp, target) && !sp.m_150110_().f_35937_) {
                offHand.m_41774_(1);
            }
        } else {
            sp.m_5661_(Component.m_237110_(MSG + "need_ritual", distText)
                    .m_130940_(ChatFormatting.YELLOW), true);
        }
    }

    /**
     * Ritual gate: the map needs a target in the player's current dimension.
     * Returns the blocking message key, or null when usable.
     */
    @Nullable
    public static String checkRitual(ServerPlayer player, ItemStack map) {
        Target target = readTarget(map);
        if (target == null) return MSG + "no_target";
        if (!player.m_9236_().m_46472_().equals(target.dimension())) return MSG + "wrong_dimension";
        return null;
    }

    /** Ritual endpoint: teleports to the map's target regardless of distance. */
    public static boolean ritualTeleport(ServerPlayer player, ItemStack map) {
        Target target = readTarget(map);
        if (target == null || !player.m_9236_().m_46472_().equals(target.dimension())) return false;
        return teleport(player, target);
    }

    /** Shared endpoint; false when no standable block was found near the target. */
    public static boolean teleport(ServerPlayer player, Target target) {
        ServerLevel level = player.m_284548_();
        // The search starts at the player's current floored height, not the stored target y. The
        // stored y is written but never used for the destination.
        BlockPos feet = prepareDestination(level, target.x(), Mth.m_14107_(player.m_20186_()), target.z(), player);
        if (feet == null) {
            player.m_5661_(Component.m_237115_(MSG + "blocked")
                    .m_130940_(ChatFormatting.RED), true);
            return false;
        }
        double dx = feet.m_123341_() + 0.5D, dy = feet.m_123342_(), dz = feet.m_123343_() + 0.5D;
        // The sound plays at the departure point before the move, and the second sound below plays
        // at the arrival point.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11852_, SoundSource.PLAYERS, 1f, 1f);
        player.m_8999_(level, dx, dy, dz, player.m_146908_(), player.m_146909_());
        // This resets accumulated fall distance, so landing after a drop at the old spot does not
        // cause fall damage at the new one.
        player.m_183634_();
        level.m_6263_(null, dx, dy, dz, SoundEvents.f_11852_, SoundSource.PLAYERS, 1f, 1f);
        player.m_36335_().m_41524_(Items.f_42573_, COOLDOWN_TICKS);
        return true;
    }

    /**
     * A destination in the target column: grow shift from the start height
     * within ±{@link #SHIFT_LIMIT}, upward first, until the feet cell is passable
     * above a solid floor and the head cell is air
     * or a breakable block without a block entity. A breakable head block with
     * a collision shape is destroyed. Returns the feet position, or null when
     * nothing within range qualifies.
     */
    @Nullable
    public static BlockPos prepareDestination(ServerLevel level, int x, int startY, int z, @Nullable Entity breaker) {
        // Forces the chunk holding the target column to load before any block is read; without it
        // the block-entity and block-state lookups below would run against a chunk that may not be
        // present.
        level.m_6325_(x >> 4, z >> 4);      // load the target chunk
        int minFeet = level.m_141937_();
        // The topmost feet height leaves one cell above for the head inside the build limit, so
        // the head position built below never goes past the top of the world.
        int maxFeet = level.m_151558_() - 2;
        // A start height outside the world is pulled into range first. For example, a start of 400
        // under a top limit of 320 gives a base of 318.
        int base = Mth.m_14045_(startY, minFeet, maxFeet);

        for (int shift = 0; shift <= SHIFT_LIMIT; shift++) {
            for (int dir : new int[]{1, -1}) {
                // At shift 0 both directions give the same height, so only the upward pass runs.
                // The order tried is base, base+1, base-1, base+2, base-2 and so on, up to 64 each
                // way.
                if (shift == 0 && dir < 0) continue;     // avoid testing the same height twice
                int feetY = base + dir * shift;
                // Heights near the floor or ceiling drop out one side at a time while the search
                // keeps going on the other side, so the loop can still succeed near the world
                // edges.
                if (feetY < minFeet || feetY > maxFeet) continue;
                BlockPos feetPos = new BlockPos(x, feetY, z);
                if (!level.m_8055_(feetPos).m_60812_(level, feetPos).m_83281_()) continue; // feet must be passable
                BlockPos floor = feetPos.m_7495_();
                if (level.m_8055_(floor).m_60812_(level, floor).m_83281_()) continue; // needs ground underneath
                BlockPos head = new BlockPos(x, feetY + 1, z);
                if (level.m_7702_(head) != null) continue; // never break a block entity
                BlockState state = level.m_8055_(head);
                if (state.m_60795_()) return new BlockPos(x, feetY, z);
                // A negative destroy speed marks an unbreakable block, and the search moves to the
                // next height instead of breaking it.
                if (state.m_60800_(level, head) < 0) continue; // bedrock and the like
                // A breakable head block with no collision shape, such as grass, is left in place
                // because the player can stand through it. Only blocks with a solid shape are
                // destroyed, and they drop their items.
                if (!state.m_60812_(level, head).m_83281_()) {
                    level.m_46953_(head, true, breaker);
                }
                // Only the head cell is cleared. The feet cell was checked as passable and the
                // cell under it as solid before this point.
                return new BlockPos(x, feetY, z);
            }
        }
        return null;
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        Target target = readTarget(event.getItemStack());
        if (target == null) return;
        List<Component> tip = event.getToolTip();
        tip.add(Component.m_237110_(MSG + "tooltip.target", target.x(), target.z())
                .m_130940_(ChatFormatting.GRAY));

        Player player = event.getEntity();
        // The tier is only highlighted when the player is in the target dimension. Beyond 3000 it
        // is tier 2, matching the ritual branch in onRightClickItem.
        int activeTier = -1;     // 0 direct, 1 pearl, 2 ritual; only in-dimension
        if (player != null && player.m_9236_().m_46472_().equals(target.dimension())) {
            double distance = horizontalDistance(player, target);
            tip.add(Component.m_237110_(MSG + "tooltip.distance", Math.round(distance))
                    .m_130940_(ChatFormatting.GRAY));
            activeTier = distance <= DIRECT_RANGE ? 0 : distance <= PEARL_RANGE ? 1 : 2;
        } else if (player != null) {
            tip.add(Component.m_237115_(MSG + "wrong_dimension").m_130940_(ChatFormatting.RED));
        }
        tip.add(Component.m_237115_(MSG + "tooltip.usage").m_130940_(ChatFormatting.DARK_AQUA));
        String[] tiers = {"direct", "pearl", "ritual"};
        for (int i = 0; i < tiers.length; i++) {
            tip.add(Component.m_237115_(MSG + "tooltip." + tiers[i])
                    .m_130940_(i == activeTier ? ChatFormatting.AQUA : ChatFormatting.DARK_GRAY));
        }
    }
}
