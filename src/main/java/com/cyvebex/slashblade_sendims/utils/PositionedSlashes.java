/*
 * Spawns SlashBlade slash effects at a chosen point through a Builder, and stores for each spawned
 * effect its hit data in an identity map: user, blade held at spawn, radius, group and callbacks.
 * A caller later passes the effect to damage. That call rechecks the user and blade, gathers
 * targets within the radius of the effect's current position, attacks them, and records the hits
 * in the shared Group. An effect that spawn did not register hits nothing. Entries are removed at
 * the end of a server tick once their effect is removed, and all entries are cleared when the
 * server stops.
 */
package com.cyvebex.slashblade_sendims.utils;

import com.cyvebex.slashblade_sendims.registeries.SBSDTags;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.util.AttackManager;
import mods.flammpfeil.slashblade.util.KnockBacks;
import mods.flammpfeil.slashblade.util.TargetSelector;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registry of positioned slash effects whose hits are resolved on the server
 * around the slash position. An optional {@link Group} keeps each target from
 * being hit more than once across the slashes that share it.
 */
@Mod.EventBusSubscriber(modid = "slashblade_sendims", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PositionedSlashes {
    private PositionedSlashes() {
    }

    /** Persistent-data flag set on every positioned slash. */
    public static final String TAG = "sbsd.positioned_slash";

    /** AARRGGBB alpha mask 0x47 for a nearly invisible effect. */
    public static final int HIDDEN = 0x47000000;

    /** Hit radius per unit of base size when no explicit radius is given. */
    public static final double VISUAL_RADIUS_PER_SIZE = 3.0;

    /** Shared hit record; a target in it is not hit again by slashes of the same group. */
    public static final class Group {
        /**
         * Holds the UUIDs of every target attacked by the group, including those the attack did no
         * harm to. A part target's parent UUID is stored, not the part's own.
         */
        private final Set<UUID> hit = new HashSet<>();
        /**
         * Holds only the targets whose hit registered as damage. Each appears at most once,
         * because already-hit targets are filtered out before attacking.
         */
        private final List<LivingEntity> order = new ArrayList<>();

        public boolean contains(Entity target) {
            return hit.contains(target.m_20148_());
        }

        /** Living targets damaged or killed by this group's slashes, in hit order. */
        public List<LivingEntity> damaged() {
            // Returns the live list, so later hits by the group show up in it.
            return order;
        }
    }

    /** Wraps the hit processing of one damage pass. */
    @FunctionalInterface
    public interface Scope {
        /**
         * Wraps a whole damage pass, for example to set and restore state around it. The default,
         * Runnable::run, just runs it.
         */
        void run(Runnable task);
    }

    /**
     * Stores blade as the exact stack held at spawn; damage compares it by reference.
     */
    private record Area(LivingEntity user, ItemStack blade, double radius, Group group,
                        Consumer<LivingEntity> onHit, Scope scope, BooleanSupplier valid) {
    }

    /**
     * Keyed by effect instance identity, not equality, so two effects never share an entry.
     */
    private static final Map<EntitySlashEffect, Area> AREAS = new IdentityHashMap<>();

    public static Builder at(LivingEntity user, Vec3 position) {
        return new Builder(user, position);
    }

    public static boolean isPositioned(EntitySlashEffect wave) {
        // Reads the flag that spawn sets, so other slash effects return false.
        return wave.getPersistentData().m_128471_(TAG);
    }

    public static final class Builder {
        private final LivingEntity user;
        private final Vec3 position;
        private float yaw;
        private float roll;
        private float offset;
        private float size = 1.0F;
        /**
         * Any negative rank leaves the effect's own rank untouched.
         */
        private float rank = -1.0F;
        private int color = 0x3333FF;
        private int lifetime = 10;
        private double ratio;
        /**
         * Any negative value means the radius is derived from size when spawn runs.
         */
        private double radius = -1.0;
        private boolean critical;
        private boolean mute = true;
        private KnockBacks knockBack = KnockBacks.cancel;
        private Group group;
        private Consumer<LivingEntity> onHit;
        /**
         * Runs the pass directly unless a scope is set.
         */
        private Scope scope = Runnable::run;
        private BooleanSupplier valid = () -> true;
        private final List<String> tags = new ArrayList<>();

        private Builder(LivingEntity user, Vec3 position) {
            this.user = user;
            this.position = position;
            // Defaults the yaw to the user's facing when the builder is created, not when spawn
            // runs.
            this.yaw = user.m_146908_();
        }

        public Builder yaw(float value) {
            this.yaw = value;
            return this;
        }

        public Builder roll(float value) {
            this.roll = value;
            return this;
        }

        public Builder offset(float value) {
            this.offset = value;
            return this;
        }

        public Builder size(float value) {
            this.size = value;
            return this;
        }

        public Builder rank(float value) {
            this.rank = value;
            return this;
        }

        public Builder color(int value) {
            this.color = value;
            return this;
        }

        /** Sets the alpha of the color to 0x47, keeping its RGB part. */
        public Builder hidden() {
            // Keeps the RGB and swaps in the 0x47 alpha, so 0x3333FF becomes 0x473333FF.
            this.color = (HIDDEN & 0xFF000000) | (color & 0x00FFFFFF);
            return this;
        }

        public Builder lifetime(int value) {
            this.lifetime = value;
            return this;
        }

        public Builder ratio(double value) {
            this.ratio = value;
            return this;
        }

        /** Hit radius around `position`; a negative value uses the size-based default. */
        public Builder radius(double value) {
            this.radius = value;
            return this;
        }

        public Builder critical(boolean value) {
            this.critical = value;
            return this;
        }

        public Builder mute(boolean value) {
            this.mute = value;
            return this;
        }

        public Builder knockBack(KnockBacks value) {
            this.knockBack = value;
            return this;
        }

        public Builder group(Group value) {
            this.group = value;
            return this;
        }

        /** Called for each living target damaged or killed by the slash. */
        public Builder onHit(Consumer<LivingEntity> value) {
            this.onHit = value;
            return this;
        }

        public Builder scope(Scope value) {
            this.scope = value;
            return this;
        }

        public Builder valid(BooleanSupplier value) {
            this.valid = value;
            return this;
        }

        public Builder tag(String key) {
            this.tags.add(key);
            return this;
        }

        public EntitySlashEffect spawn() {
            // On a non-server level, nothing is created or registered and null is returned.
            if (!(user.m_9236_() instanceof ServerLevel level)) {
                return null;
            }

            EntitySlashEffect wave = new EntitySlashEffect(
                    SlashBlade.RegistryEvents.SlashEffect, level);
            wave.m_146884_(position);
            wave.m_5602_(user);
            wave.setIndirect(true);
            wave.setCycleHit(false);
            wave.m_146922_(yaw);
            wave.f_19859_ = yaw;
            wave.m_146926_(0.0F);
            wave.setRotationRoll(roll);
            wave.setRotationOffset(offset);
            wave.setColor(color);
            // Calls setRank only for a non-negative value.
            if (rank >= 0.0F) wave.setRank(rank);
            wave.setBaseSize(size);
            wave.setLifetime(lifetime);
            wave.setDamage(ratio);
            wave.setIsCritical(critical);
            wave.setMute(mute);
            wave.setKnockBack(knockBack);
            // The TAG flag is what isPositioned checks; each extra tag key is set to true in the
            // same tag.
            wave.getPersistentData().m_128379_(TAG, true);
            for (String tag : tags) wave.getPersistentData().m_128379_(tag, true);

            // Without an explicit radius, reach follows size: size 1.5 gives 1.5 * 3.0 = 4.5.
            double reach = radius >= 0.0 ? radius : size * VISUAL_RADIUS_PER_SIZE;
            // Stores the main-hand stack now; later hits need that same instance still in hand, so
            // swapping items stops them.
            AREAS.put(wave, new Area(user, user.m_21205_(), reach, group, onHit,
                    scope, valid));
            // The map entry is made before the effect is added to the level, so it is already
            // present when the effect starts ticking.
            level.m_7967_(wave);
            return wave;
        }
    }

    /**
     * Attacks every valid target around the slash and returns the targets.
     * `beforeHit` runs for each target that is itself a living entity, just
     * before its attack.
     */
    public static List<Entity> damage(EntitySlashEffect wave,
                                      Consumer<LivingEntity> beforeHit,
                                      boolean forceHit, boolean cycleHit,
                                      List<Entity> cycleTargets) {
        Area area = AREAS.get(wave);
        // An effect with no area, or one outside a server level, hits nothing.
        if (area == null || !(wave.m_9236_() instanceof ServerLevel level)) {
            return List.of();
        }
        LivingEntity user = area.user;
        // Hits stop once the user is dead or removed, has changed level, holds another stack, or
        // the valid supplier returns false.
        if (!user.m_6084_() || user.m_213877_() || user.m_9236_() != level
                || user.m_21205_() != area.blade || !area.valid.getAsBoolean()) {
            return List.of();
        }

        // A critical slash gets 1.1 times the damage, so a ratio of 2.0 becomes 2.2.
        float damage = (float) (wave.getDamage()
                * (wave.getIsCritical() ? 1.1 : 1.0));
        // Written as !(damage > 0) so a NaN damage is also rejected.
        if (!(damage > 0.0F)) {
            return List.of();
        }
        // Entities already in cycleTargets are excluded here.
        List<Entity> targets = targets(level, user, wave.m_20182_(), area.radius,
                cycleTargets, area.group);
        if (targets.isEmpty()) {
            return targets;
        }
        area.scope.run(() -> {
            for (Entity target : targets) {
                LivingEntity living = living(target);
                // Non-living targets are recorded in the group and attacked, but beforeHit, onHit
                // and the damaged list are skipped for them.
                if (living == null) {
                    if (area.group != null) {
                        area.group.hit.add(target.m_20148_());
                    }
                    AttackManager.doMeleeAttack(user, target, forceHit, cycleHit, damage);
                    continue;
                }
                // Recorded before the attack, so even a target that takes no harm is not hit again
                // by the group.
                if (area.group != null) {
                    area.group.hit.add(living.m_20148_());
                }
                // Health is read before beforeHit and the attack, so a drop from either counts.
                float before = living.m_21223_();
                // When the target is a part, beforeHit is skipped, but the attack still goes to
                // the part.
                if (target instanceof LivingEntity exact) {
                    beforeHit.accept(exact);
                }
                AttackManager.doMeleeAttack(user, target, forceHit, cycleHit, damage);
                // Counts as damaged when health dropped, the target died,
                // or the user hurt it this very tick.
                boolean threat = living.m_21223_() < before
                        || !living.m_6084_()
                        || (living.m_21188_() == user
                        && living.m_21213_() == living.f_19797_);
                if (threat) {
                    if (area.group != null){
                        area.group.order.add(living);
                    }
                    if (area.onHit != null) {
                        area.onHit.accept(living);
                    }
                }
            }
        });
        // Returns every target attacked, whether or not damage landed.
        return targets;
    }

    private static List<Entity> targets(ServerLevel level, LivingEntity user,
                                        Vec3 point, double radius,
                                        List<Entity> cycleTargets, Group group) {
        List<Entity> result = new ArrayList<>();
        Set<LivingEntity> bodies = new HashSet<>();
        double reachSq = radius * radius;
        // The box is one block larger than the radius as a coarse filter; distanceSqr does the
        // exact test.
        AABB box = new AABB(point, point).m_82400_(radius + 1.0);

        // Passing the user to the query leaves the user out of the results.
        for (Entity target : level.m_45933_((Entity) user, box)) {
            if (!target.m_6084_()) {
                continue;
            }
            if (cycleTargets != null && cycleTargets.contains(target)) {
                continue;
            }
            // Measured to the nearest point of the target's bounding box, so a large mob counts
            // when its edge is within the radius.
            if (distanceSqr(point, target.m_20191_()) > reachSq) {
                continue;
            }

            LivingEntity living = living(target);
            if (living == null) {
                // A non-living target is kept only if its type has the tag and the group has not
                // hit it yet.
                if (target.m_6095_().m_204039_(SBSDTags.EntityTypes.NON_LIVING_SLASH_TARGETS)
                        && (group == null || !group.contains(target))) {
                    result.add(target);
                }
                continue;
            }
            // The bodies set keeps a multipart parent from being hit once per part, so only the
            // first entity found for each living body is kept.
            if (living == user || bodies.contains(living)
                    || (group != null && group.contains(living))
                    || !TargetSelector.getAreaAttackPredicate(0.0).m_26885_(user, living)) {
                continue;
            }
            bodies.add(living);
            result.add(target);
        }
        return result;
    }

    private static LivingEntity living(Entity target) {
        // Turns a part entity into its living parent; any other entity gives null.
        if (target instanceof LivingEntity living) {
            return living;
        }
        return target instanceof PartEntity<?> part
                && part.getParent() instanceof LivingEntity parent ? parent : null;
    }

    /**
     * Computes the squared distance to the nearest box point: each axis adds its gap outside the
     * box, or 0 inside. Point x=5 with box x 2..4 adds 1.
     */
    private static double distanceSqr(Vec3 point, AABB box) {
        double x = Math.max(0.0, Math.max(box.f_82288_ - point.f_82479_, point.f_82479_ - box.f_82291_));
        double y = Math.max(0.0, Math.max(box.f_82289_ - point.f_82480_, point.f_82480_ - box.f_82292_));
        double z = Math.max(0.0, Math.max(box.f_82290_ - point.f_82481_, point.f_82481_ - box.f_82293_));
        return x * x + y * y + z * z;
    }

    /** Drops removed slashes once per server tick. */
    @SubscribeEvent
    public static void cleanUp(TickEvent.ServerTickEvent event) {
        // Runs only in the END phase, and removes entries whose effect is removed so the map does
        // not keep dead entities.
        if (event.phase == TickEvent.Phase.END && !AREAS.isEmpty()) {
            AREAS.keySet().removeIf(Entity::m_213877_);
        }
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // Clears all entries so effects from a stopped server are not kept.
        AREAS.clear();
    }
}
