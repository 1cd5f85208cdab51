/*
 * Tracks each player's current slashing combo in a server-side map and uses it to gate three blade
 * effects. combo records a Swing when space cut or reverse cursed technique is active. Later
 * DoSlash and Hit events look it up through swing, which rejects it once the held stack or the
 * combo sequence changes. Space cuts damage enemies inside a thin slab around the target, limited
 * by a tick stamp in persistent data, where the reverse hit count also lives. Separate hurt and
 * damage listeners keep a three-entry damage-type history and reduce repeated types.
 */
package com.cyvebex.slashblade_sendims.se;

import com.cyvebex.slashblade_sendims.network.SukunaVisualPacket;
import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;
import com.cyvebex.slashblade_sendims.sa.SukunaCombat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class SukunaEffects {
    /**
     * Persistent-data key for the list of recent damage type ids, capped at three entries.
     */
    public static final String HISTORY = "sbsd.sukuna.hurt_history";
    /**
     * Key for the running count of swings that landed a hit; it resets to 0 on reaching
     * REVERSE_HITS.
     */
    public static final String HITS = "sbsd.sukuna.reverse_hits";
    /**
     * Game tick of the last space cut, compared against SPACE_CD.
     */
    private static final String LAST_SPACE = "sbsd.sukuna.last_space_tick";
    /**
     * SPACE_CD is in ticks; REVERSE_HITS is how many counted swings trigger one heal.
     */
    public static final int SPACE_CD = 20, REVERSE_HITS = 12;
    /**
     * Shared counter for Swing ids and visual packet ids; each use pre-increments it, so the first
     * value is 1.
     */
    private static long sequence;
    /**
     * Keyed by player UUID and emptied on logout and server stop, so entries do not outlive a
     * session.
     */
    private static final Map<UUID, Swing> SWINGS = new HashMap<>();
    // The blade and combo a player started; hits only count while both still match.
    private static final class Swing {
        /**
         * counted lets each swing add at most one to the reverse count, however many targets it
         * hits.
         */
        final ItemStack blade; final ResourceLocation combo; final long id; boolean counted;
        Swing(ItemStack blade, ResourceLocation combo) { this.blade = blade; this.combo = combo; id = ++sequence; }
    }
    private SukunaEffects() {}
    /**
     * True only with a present, unbroken, unsealed blade whose given effect is active for this
     * player.
     */
    private static boolean active(ServerPlayer player, ISlashBladeState state, RegistryObject<SpecialEffect> effect) {
        return state != null && !state.isBroken() && !state.isSealed() && SEEventHandlers.isSEActive(state, player.f_36078_, effect);
    }
    /**
     * The old swing is always dropped first, so only a qualifying new combo is tracked.
     */
    public static void combo(LivingEntity user, ResourceLocation combo, int priority) {
        if (!(user instanceof ServerPlayer player)) return;
        SWINGS.remove(player.m_20148_());
        ISlashBladeState state = NamelessSeries.getBladeState(player);
        // Priorities of 50 or less, the NONE and STANDBY combos, and a missing blade state leave
        // no swing recorded.
        if (priority <= 50 || ComboStateRegistry.NONE.getId().equals(combo) || ComboStateRegistry.STANDBY.getId().equals(combo) || state == null) return;
        if (active(player, state, SBSDSpecialEffects.SPACE_CUT) || active(player, state, SBSDSpecialEffects.REVERSE_CURSED_TECHNIQUE))
            SWINGS.put(player.m_20148_(), new Swing(player.m_21205_(), combo));
    }
    /**
     * Returns the swing only outside secondary calls, while the very same ItemStack instance
     * (reference compare) is held and the blade's combo sequence still equals the recorded one.
     */
    private static Swing swing(ServerPlayer player, ISlashBladeState state) {
        Swing data = SWINGS.get(player.m_20148_());
        return !SukunaCombat.secondary() && state != null && data != null && data.blade == player.m_21205_() && data.combo.equals(state.getComboSeq()) ? data : null;
    }
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void slash(SlashBladeEvent.DoSlashEvent event) {
        // Each slash in a tracked swing tries a space cut; the cooldown inside space limits how
        // often it fires.
        if (event.getUser() instanceof ServerPlayer player && swing(player, event.getSlashBladeState()) != null) space(player, event.getSlashBladeState());
    }
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void hit(SlashBladeEvent.HitEvent event) {
        if (!(event.getUser() instanceof ServerPlayer player)) return;
        ISlashBladeState state = event.getSlashBladeState();
        Swing swing = swing(player, state);
        if (swing == null) return;
        space(player, state);
        // The space cut has already run, so it applies even when the reverse technique is off.
        if (swing.counted || !active(player, state, SBSDSpecialEffects.REVERSE_CURSED_TECHNIQUE)) return;
        swing.counted = true;
        // Negative stored values are clamped to 0 before adding this hit; a missing key reads as
        // 0, so the first hit stores 1.
        int count = Math.max(0, player.getPersistentData().m_128451_(HITS)) + 1;
        // Example: with 11 stored, this hit makes 12, which heals by m_21233_ times 0.02 and
        // stores 0.
        if (count >= REVERSE_HITS) {
            count = 0;
            player.m_5634_(player.m_21233_() * 0.02F);
            player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.45F, 0.75F);
        }
        player.getPersistentData().m_128405_(HITS, count);
    }
    /**
     * Returns true only when a cut fires; false for secondary calls, an inactive effect, a
     * non-enemy or non-living target, a squared distance above 576 (24 blocks), or the cooldown.
     */
    public static boolean space(ServerPlayer player, ISlashBladeState state) {
        if (SukunaCombat.secondary() || !active(player, state, SBSDSpecialEffects.SPACE_CUT)) return false;
        Entity entity = state.getTargetEntity(player.m_9236_());
        if (!(entity instanceof LivingEntity target) || !SukunaCombat.enemy(player, target) || player.m_20280_(target) > 576) return false;
        long tick = player.f_8924_.m_129783_().m_46467_();
        CompoundTag data = player.getPersistentData();
        // With a last tick of 100 and now 115, 15 < 20 blocks the cut; at tick 120 it fires and
        // stores 120.
        if (data.m_128441_(LAST_SPACE) && tick - data.m_128454_(LAST_SPACE) < SPACE_CD) return false;
        data.m_128356_(LAST_SPACE, tick);
        // forward points from the player toward the target center through SukunaCombat.horizontal;
        // right is its cross product with up, so the slab lies across forward.
        Vec3 center = SukunaCombat.center(target), forward = SukunaCombat.horizontal(center.m_82546_(player.m_20182_()), player.m_146908_()), right = forward.m_82537_(new Vec3(0, 1, 0));
        // Candidates come from a box reaching 6 sideways and 4 vertically from center, then the
        // slab test filters them; each hit uses SukunaCombat.base with a .3 factor.
        for (LivingEntity enemy : player.m_284548_().m_6443_(LivingEntity.class, new AABB(center, center).m_82377_(6, 4, 6), entity2 -> SukunaCombat.enemy(player, entity2)))
            if (inPlane(enemy, center, right, forward)) SukunaCombat.damage(player, enemy, SukunaCombat.base(player, enemy), .3F);
        SukunaVisualPacket.send(player, SukunaVisualPacket.Stage.SPACE, ++sequence, center, forward, 0);
        player.m_284548_().m_5594_(null, target.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, .9F, .5F);
        return true;
    }
    // Whether the enemy's body overlaps the thin cutting slab spanned by right and up around center.
    public static boolean inPlane(LivingEntity enemy, Vec3 center, Vec3 right, Vec3 forward) {
        Vec3 o = SukunaCombat.center(enemy).m_82546_(center);
        // The half-width is projected onto each axis through its x and z parts; e.g. width 0.6
        // with forward (0,0,1) gives sf 0.3, so the body center may lie 1.3 from center along
        // forward.
        double hr = .5 * enemy.m_20205_(), sr = hr * (Math.abs(right.f_82479_) + Math.abs(right.f_82481_));
        double sf = hr * (Math.abs(forward.f_82479_) + Math.abs(forward.f_82481_));
        double vertical = 2 + .5 * enemy.m_20206_();
        return Math.abs(o.m_82526_(right)) <= 5 + sr && Math.abs(o.f_82480_) <= vertical && Math.abs(o.m_82526_(forward)) <= 1 + sf;
    }
    /**
     * Registry key id of the damage type, or empty when it has none; empty types are never
     * recorded or reduced.
     */
    private static String type(DamageSource source) { return source.m_269150_().m_203543_().map(key -> key.m_135782_().toString()).orElse(""); }
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void adapt(LivingHurtEvent event) {
        // LivingHurtEvent fires before remember's LivingDamageEvent, so the current hit is checked
        // against earlier types only.
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getAmount() <= 0) return;
        if (!active(player, NamelessSeries.getBladeState(player), SBSDSpecialEffects.MAHORAGA_FALSE)) return;
        String type = type(event.getSource());
        // 8 is the string tag type
        ListTag history = player.getPersistentData().m_128437_(HISTORY, 8);
        // A type among the last three is cut to 90%, e.g. 10 becomes 9.
        if (!type.isEmpty() && history.contains(StringTag.m_129297_(type))) event.setAmount(event.getAmount() * .9F);
    }
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void remember(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getAmount() <= 0) return;
        if (!active(player, NamelessSeries.getBladeState(player), SBSDSpecialEffects.MAHORAGA_FALSE)) return;
        String type = type(event.getSource());
        if (type.isEmpty()) return;
        CompoundTag data = player.getPersistentData();
        ListTag history = data.m_128437_(HISTORY, 8);
        // Read before appending, so it reflects earlier entries only; duplicates are still added.
        boolean repeated = history.contains(StringTag.m_129297_(type));
        history.add(StringTag.m_129297_(type));
        // keep only the last three damage types
        while (history.size() > 3) history.remove(0);
        // Written back because a list read from an absent key is not attached to the tag.
        data.m_128365_(HISTORY, history);
        // A repeat sends the wheel visual 2.4 above the player and plays a sound.
        if (repeated) {
            SukunaVisualPacket.send(player, SukunaVisualPacket.Stage.WHEEL, ++sequence, player.m_20182_().m_82520_(0, 2.4, 0), new Vec3(0, 0, 1), 0);
            player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, .35F, .55F);
        }
    }
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent event) { SWINGS.remove(event.getEntity().m_20148_()); }
    @SubscribeEvent public static void stopped(ServerStoppedEvent event) { SWINGS.clear(); }
}
