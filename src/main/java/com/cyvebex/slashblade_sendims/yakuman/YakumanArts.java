/*
 * Runs timed special-attack sequences on the server. begin and fireAmmo, plus wind and seals,
 * build a Cast, queue it in PENDING and schedule its actions; the server tick handler moves
 * pending casts into ACTIVE, advances each one by game time, and drops it once it is invalid,
 * older than 260 ticks, or has no work left. A Cast runs its due actions in tick-then-insertion
 * order and then steps its Shots, which fly, home in, clip against blocks, sweep for enemies and
 * deal damage through YakumanCombat. Visuals are either drive entities or YakumanVisualPacket
 * messages keyed by ids from one shared counter, and they are flushed once per server tick. Two
 * handlers cancel art releases while the blade is broken or sealed or the user is stunned, and all
 * static state is cleared when the server stops.
 */
package com.cyvebex.slashblade_sendims.yakuman;

import com.cyvebex.slashblade_sendims.api.leader.LeaderApi;
import com.cyvebex.slashblade_sendims.entities.EntityYakumanDrive;
import com.cyvebex.slashblade_sendims.events.SuperSlashArtsReleaseEvent;
import com.cyvebex.slashblade_sendims.registeries.SBSDEntities;
import com.cyvebex.slashblade_sendims.sa.AmmoSA;
import com.cyvebex.slashblade_sendims.se.NamelessSeries;
import com.cyvebex.slashblade_sendims.utils.PositionedSlashes;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import mods.flammpfeil.slashblade.slasharts.SlashArts;
import mods.flammpfeil.slashblade.util.KnockBacks;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.tracen.umapyoi.api.UmapyoiAPI;
import net.tracen.umapyoi.utils.UmaSoulUtils;

@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class YakumanArts {
    /**
     * Casts advanced on each server tick; only the tick and stop handlers modify this list.
     */
    private static final List<Cast> ACTIVE = new ArrayList<>();
    /**
     * New casts wait here until the next server tick drains them into ACTIVE, so creating a cast
     * while ACTIVE is being iterated never disturbs the iterator.
     */
    private static final ArrayDeque<Cast> PENDING = new ArrayDeque<>();
    /**
     * Shared counter behind every visual, shot and action-order id; it only grows and is not reset
     * when the server stops.
     */
    private static long sequence;

    /**
     * Tag attached to every slash spawned by nativeSlash.
     */
    public static final String NATIVE_SLASH = "sbsd.yakuman.native_slash";
    /**
     * Set in the high byte of slash and drive colors; the low 24 bits carry the RGB value.
     */
    public static final int NATIVE_COLOR_MARKER = 0x59000000;
    /**
     * This key and the next live in the player's persistent data, where begin uses them to ignore
     * a repeated trigger of the same art for the same action time.
     */
    private static final String RELEASE_ACTION = "sbsd.yakuman.release_action";
    private static final String RELEASE_ART = "sbsd.yakuman.release_art";
    /**
     * This key and SPEED are written to the blade tag when an ammo art is loaded; fireAmmo fires
     * only when the stored art id matches, and it reads SPEED to pick the cast speed.
     */
    private static final String AMMO_ART = "sbsd.yakuman.ammo_art";
    private static final String SPEED = "sbsd.yakuman.speed";
    /**
     * Game time of the last ammo shot, compared against the spec's interval in fireAmmo.
     */
    private static final String LAST_SHOT = "sbsd.yakuman.last_shot";

    /**
     * Yaw is atan2(-x, z) of the facing vector in degrees, so a facing of (0, 0, 1) gives 0 and
     * (1, 0, 0) gives -90. Size is a quarter of the length, the color keeps the marker byte over
     * the RGB value, and the slash lives only while the cast stays valid.
     */
    private static void nativeSlash(Cast c, Vec3 point, Vec3 face, double length, double ratio, int rgb, int duration) {
        PositionedSlashes.at(c.user, point)
                .yaw((float) Math.toDegrees(Math.atan2(-face.f_82479_, face.f_82481_)))
                .roll(12.0F)
                .size((float) (length / 4.0D))
                .radius(length)
                .color(NATIVE_COLOR_MARKER | rgb & 0xFFFFFF)
                .lifetime(duration)
                .ratio(ratio)
                .tag(NATIVE_SLASH)
                .scope(YakumanCombat::secondary)
                .valid(c::valid)
                .spawn();
    }

    /**
     * Doubles the per-tick speed of the elongated shapes: a NEEDLE fired at 0.8 travels 1.6 blocks
     * per tick, while TILE or STACK stay at 0.8.
     */
    public static double projectileSpeed(YakumanVisualPacket.Shape shape, double speed) {
        return speed * ((switch (shape) {
            case SLASH, NEEDLE, PHANTOM, DRAGON, SHADOW, GOLD -> 2.0D;
            default -> 1.0D;
        }));
    }

    /**
     * Doubles the collision radius for the same shapes as projectileSpeed, so a DRAGON shot with
     * width 0.8 checks a radius of 1.6.
     */
    private static double collisionWidth(YakumanVisualPacket.Shape shape, double width) {
        return width * ((switch (shape) {
            case SLASH, NEEDLE, PHANTOM, DRAGON, SHADOW, GOLD -> 2.0D;
            default -> 1.0D;
        }));
    }

    /**
     * Pre-increments, so the first id is 1 and each call returns a new, larger id.
     */
    public static long nextId() {
        return ++sequence;
    }

    // Reserves a block of 8 consecutive ids for visuals that persist across ticks.
    private static long reserveVisuals() {
        // The block runs from sequence + 1 to sequence + 8. For example, with sequence at 40 this
        // returns 41 and leaves sequence at 48, so the next nextId call gives 49.
        long base = sequence + 1L;
        sequence += 8L;
        return base;
    }

    /**
     * One scheduled step: tick is the cast age at which it runs, and order, taken from nextId,
     * keeps steps due on the same tick in the order they were scheduled.
     */
    private record Action(int tick, long order, Runnable run) {}

    /**
     * One running sequence: the caster, the level and blade it is bound to, the start time and
     * pose, the pending actions and the live shots.
     */
    public static final class Cast {
        final LivingEntity user;
        final ServerLevel level;
        /**
         * The exact main-hand stack at cast time; valid compares it by identity, so replacing the
         * stack ends the cast.
         */
        final ItemStack blade;
        /**
         * Age is derived from game time minus this value rather than counted per call.
         */
        final long started;
        /**
         * Position and normalized look are frozen at cast time, so effects that use them ignore
         * later movement or turning.
         */
        final Vec3 origin;
        final Vec3 forward;
        final YakumanSpec spec;
        /**
         * Base damage per target UUID, computed on the first hit in this cast and reused for every
         * later hit on that target.
         */
        final Map<UUID, Double> bases = new HashMap<>();
        /**
         * Per-tick cache of nearby-enemy lists keyed by point, cleared at the start of each
         * advance.
         */
        final Map<Vec3, List<LivingEntity>> neighborhoods = new HashMap<>();
        /**
         * Orders actions by tick and then by insertion order, so actions due on the same tick run
         * first-scheduled first.
         */
        final PriorityQueue<Action> actions = new PriorityQueue<>(Comparator.comparingInt(Action::tick).thenComparingLong(Action::order));
        /**
         * Shots created during a tick go into added and join this list only at the next merge in
         * advance, so this list is never modified while its removeIf runs.
         */
        final List<Shot> shots = new ArrayList<>();
        final List<Shot> added = new ArrayList<>();
        /**
         * Entities already struck by any wave of this cast.
         */
        final Set<UUID> waveHits = new HashSet<>();
        /**
         * Shared by the SUUSHI_JIKOKU slashes, so each entity is struck only by the first slash
         * that reaches it.
         */
        final Set<UUID> initialHits = new HashSet<>();
        final double speed;
        /**
         * marks scales the damage ratios of some specs; speed multiplies the speed of the gate
         * shots.
         */
        final int marks;
        /**
         * Eight ids reserved when the cast is built, used for orbiting tiles whose visuals are
         * refreshed under the same id.
         */
        final long visualBase = reserveVisuals();
        int age;

        /**
         * Casting the level to ServerLevel requires a user in a server level.
         */
        Cast(LivingEntity user, YakumanSpec spec, int marks, double speed) {
            this.user = user;
            this.level = (ServerLevel) user.m_9236_();
            this.blade = user.m_21205_();
            this.started = this.level.m_46467_();
            this.origin = user.m_20182_();
            this.forward = user.m_20154_().m_82541_();
            this.spec = spec;
            this.marks = marks;
            this.speed = speed;
        }

        /**
         * Schedules at an absolute cast age; a tick already passed runs on the next advance,
         * because the queue releases every action at or below the current age.
         */
        void at(int tick, Runnable run) {
            actions.add(new Action(tick, nextId(), run));
        }

        /**
         * Schedules relative to the current age: later(2) called at age 10 runs at age 12.
         */
        void later(int ticks, Runnable run) {
            at(age + ticks, run);
        }

        /**
         * Fails as soon as the user dies, is removed, changes level, stops holding the same stack,
         * or loses a usable blade state, or is stunned; the cast then ends on the next tick and
         * its native slashes stop.
         */
        boolean valid() {
            ISlashBladeState state = NamelessSeries.getBladeState(user);
            return user.m_6084_() && !user.m_213877_() && user.m_9236_() == level && user.m_21205_() == blade
                    && state != null && !state.isBroken() && !state.isSealed()
                    && !YakumanStun.active(user);
        }

        /**
         * Uses the cached base damage for this target, computing it once through
         * YakumanCombat.base.
         */
        boolean hit(LivingEntity target, double ratio, YakumanCombat.Kind kind) {
            return YakumanCombat.hit(user, target, bases.computeIfAbsent(target.m_20148_(), id -> YakumanCombat.base(user, target)), ratio, kind);
        }

        /**
         * Hits every enemy that YakumanCombat.nearby returns around the point, with the same ratio
         * and kind.
         */
        void area(Vec3 point, double radius, double ratio, YakumanCombat.Kind kind) {
            for (LivingEntity target : YakumanCombat.nearby(user, point, radius)) hit(target, ratio, kind);
        }

        /**
         * Prefers the locked target; without one, it returns the enemy nearest the user only when
         * nearest is true, and null otherwise.
         */
        LivingEntity target(boolean nearest) {
            LivingEntity locked = YakumanCombat.locked(user);
            return locked != null ? locked : nearest ? YakumanCombat.nearest(user, user.m_20182_()) : null;
        }

        /**
         * FACING_TILE visuals send the user's entity id in the color slot instead of the color.
         */
        void visual(long id, YakumanVisualPacket.Shape shape, Vec3 point, Vec3 velocity, int lifetime,
                    float scale, int color, int tile) {
            YakumanVisualPacket.emit(level, id, shape, point, velocity, lifetime, scale,
                    shape == YakumanVisualPacket.Shape.FACING_TILE ? user.m_19879_() : color, tile);
        }

        /**
         * One-off visual under a fresh id, for effects that are never updated or ended.
         */
        void flash(YakumanVisualPacket.Shape shape, Vec3 point, Vec3 velocity, int lifetime, float scale, int color, int tile) {
            visual(nextId(), shape, point, velocity, lifetime, scale, color, tile);
        }

        /**
         * Native slash along the cast's forward direction; it lasts 20 ticks for SUUSHI_JIKOKU and
         * 10 ticks for every other spec.
         */
        void cut(Vec3 point, double length, double ratio, int rgb) {
            nativeSlash(this, point, forward, length, ratio, rgb, spec == YakumanSpec.SUUSHI_JIKOKU ? 20 : 10);
        }

        /**
         * The new shot goes into added, not shots, and starts moving on the next advance.
         */
        Shot shot(Vec3 start, Vec3 direction, LivingEntity target, double speed, double ratio,
                  YakumanCombat.Kind kind, YakumanVisualPacket.Shape shape, int rgb, int tile, boolean ground, boolean pierce) {
            Shot result = new Shot(this, start, direction, target, speed, ratio, kind, shape, rgb, tile, ground, pierce);
            added.add(result);
            return result;
        }

        /**
         * The order matters. The age is refreshed and the neighborhood cache cleared; then all due
         * actions run, including those scheduled during this loop that are already due; then new
         * shots are merged; finally each shot ticks and is dropped once its tick returns false.
         */
        void advance() {
            age = (int) (level.m_46467_() - started);
            neighborhoods.clear();
            while (!actions.isEmpty() && actions.peek().tick <= age) actions.remove().run().run();
            shots.addAll(added);
            added.clear();
            shots.removeIf(shot -> !shot.tick());
        }

        /**
         * Ends both live shots and shots not yet merged, so no drive entity or client visual is
         * left behind when a cast is cut short.
         */
        void end() {
            for (Shot shot : shots) shot.end();
            for (Shot shot : added) shot.end();
        }
    }

    // Horizontal box aligned with the travel direction, swept from one segment end to the other.
    private record HorizontalSweep(AABB bounds, Vec3 origin, Vec3 forward, Vec3 right,
                                   double halfLength, double halfWidth) {
        /**
         * Centers the box on the segment midpoint. right is forward turned a quarter turn in the
         * horizontal plane, and forward's y is not used. The world-axis extents are the
         * rectangle's projection: forward (1, 0, 0), a segment of length 2, halfLength 1 and
         * halfWidth 4 give halfLong 2, an x extent of 2 and a z extent of 4.
         */
        static HorizontalSweep of(Vec3 from, Vec3 to, Vec3 forward, double halfWidth,
                                  double halfHeight, double halfLength) {
            Vec3 origin = from.m_82549_(to).m_82490_(0.5D);
            Vec3 right = new Vec3(forward.f_82481_, 0.0D, -forward.f_82479_);
            double halfLong = from.m_82554_(to) * 0.5D + halfLength;
            double x = Math.abs(forward.f_82479_) * halfLong + Math.abs(right.f_82479_) * halfWidth;
            double z = Math.abs(forward.f_82481_) * halfLong + Math.abs(right.f_82481_) * halfWidth;
            AABB bounds = new AABB(origin.f_82479_ - x, origin.f_82480_ - halfHeight, origin.f_82481_ - z,
                    origin.f_82479_ + x, origin.f_82480_ + halfHeight, origin.f_82481_ + z);
            return new HorizontalSweep(bounds, origin, forward, right, halfLong, halfWidth);
        }

        /**
         * Rejects first by the axis-aligned bounds, which also cover height. It then projects onto
         * the forward and right axes: the offset of the target's center must lie within the
         * sweep's half extent plus the target box's half size projected onto that axis.
         */
        boolean touches(AABB target) {
            if (!bounds.m_82381_(target)) return false;
            Vec3 offset = target.m_82399_().m_82546_(origin);
            double halfX = (target.f_82291_ - target.f_82288_) * 0.5D;
            double halfZ = (target.f_82293_ - target.f_82290_) * 0.5D;
            return Math.abs(offset.m_82526_(forward)) <= halfLength
                    + halfX * Math.abs(forward.f_82479_) + halfZ * Math.abs(forward.f_82481_)
                    && Math.abs(offset.m_82526_(right)) <= halfWidth
                    + halfX * Math.abs(right.f_82479_) + halfZ * Math.abs(right.f_82481_);
        }
    }

    /**
     * Projectile stepped by Cast.advance. It flies, homes on a target, optionally clips against
     * blocks and damages enemies along its path; clients see it either as a drive entity or
     * through visual packets.
     */
    private static final class Shot {
        final Cast c;
        /**
         * Also serves as the visual id, so the start, refresh and END packets of one shot share
         * it.
         */
        final long id = nextId();
        final YakumanCombat.Kind kind;
        final YakumanVisualPacket.Shape shape;
        final int rgb;
        final int tile;
        final double velocity;
        final double ratio;
        /**
         * Takes the constructor's ground argument and decides whether the path is clipped against
         * block colliders.
         */
        final boolean blocks;
        final boolean pierce;
        /**
         * Entities already struck on the current flight; cleared on a bounce.
         */
        final Set<UUID> seen = new HashSet<>();
        Vec3 pos;
        Vec3 dir;
        LivingEntity target;
        int age;
        /**
         * Age is compared before it is incremented, so maxAge 100 allows 100 ticks.
         */
        int maxAge = 100;
        /**
         * Hits left for a non-piercing shot; any value above 1 makes it bounce to another target
         * after a hit.
         */
        int hits = 1;
        int pause;
        double travelled;
        /**
         * Travel budget in blocks; heaven sets it to infinity, so only maxAge ends those shots.
         */
        double range = 32.0D;
        double width = 0.4D;
        /**
         * Radius of area damage around each hit point when no impact callback is set; 0 means a
         * single-target hit.
         */
        double area;
        /**
         * A negative value keeps the default radius check; zero or more switches to the
         * HorizontalSweep box.
         */
        double horizontalHalfWidth = -1.0D;
        double horizontalHalfHeight;
        double horizontalHalfLength;
        float visualScale = 1.0F;
        /**
         * Optional set shared across shots of one cast; entities in it are skipped, and every hit
         * adds to it.
         */
        Set<UUID> shared;
        List<LivingEntity> pool;
        /**
         * Replaces the default damage on a hit or a landing; its target argument is null for block
         * or ground impacts.
         */
        BiConsumer<LivingEntity, Vec3> impact;
        Runnable expired;
        /**
         * Read by the landing check in tick; only kong sets it.
         */
        boolean ground;
        boolean impacted;
        EntityYakumanDrive drive;
        boolean driveAdded;

        Shot(Cast c, Vec3 start, Vec3 direction, LivingEntity target, double speed, double ratio,
             YakumanCombat.Kind kind, YakumanVisualPacket.Shape shape, int rgb, int tile, boolean ground, boolean pierce) {
            this.c = c;
            this.pos = start;
            this.dir = direction.m_82541_();
            this.target = target;
            this.velocity = projectileSpeed(shape, speed);
            this.ratio = ratio;
            this.kind = kind;
            this.shape = shape;
            this.rgb = rgb;
            this.tile = tile;
            this.blocks = ground;
            this.pierce = pierce;
            // These three shapes show as a drive entity with zero damage, so all damage still
            // comes from this shot's own collision logic. Its lifetime covers the whole flight:
            // range 32 at velocity 1.6 gives ceil(20) + 2 = 22 ticks.
            if (shape == YakumanVisualPacket.Shape.SLASH || shape == YakumanVisualPacket.Shape.NEEDLE
                    || shape == YakumanVisualPacket.Shape.PHANTOM) {
                drive = new EntityYakumanDrive(SBSDEntities.YAKUMAN_DRIVE.get(), c.level);
                drive.m_146884_(pos);
                drive.m_5602_(c.user);
                drive.setDamage(0.0D);
                drive.setSpeed((float) this.velocity);
                drive.setBaseSize(shape == YakumanVisualPacket.Shape.SLASH ? 1.0F :
                        shape == YakumanVisualPacket.Shape.NEEDLE ? 0.25F : 0.4F);
                drive.setRotationRoll(shape == YakumanVisualPacket.Shape.SLASH ? 12.0F : 90.0F);
                drive.setColor(NATIVE_COLOR_MARKER | rgb & 0xFFFFFF);
                drive.setKnockBack(KnockBacks.cancel);
                drive.setLifetime((float) Math.ceil(range / this.velocity) + 2.0F);
            }
        }

        /**
         * Removes the drive entity, or else sends an END packet under this shot's id so the client
         * drops the visual.
         */
        void end() {
            if (drive != null) drive.m_146870_();
            else c.visual(id, YakumanVisualPacket.Shape.END, pos, Vec3.f_82478_, 0, 1.0F, rgb, tile);
        }

        /**
         * Makes a non-piercing shot fire its impact at most once per flight; a bounce resets
         * impacted.
         */
        void impactOnce(LivingEntity target, Vec3 point) {
            if (impacted) return;
            impacted = true;
            impact.accept(target, point);
        }

        /**
         * Advances one tick and returns false when the shot is finished, after its visuals have
         * already been ended.
         */
        boolean tick() {
            // expired runs only on this timeout path, not when the shot ends by hitting something.
            if (age++ >= maxAge || travelled >= range) {
                if (expired != null) expired.run();
                end();
                return false;
            }
            // A pause still counts toward maxAge, because age was incremented above.
            if (pause > 0) {
                pause--;
                return true;
            }
            // Drops a target that is no longer an enemy, so the shot keeps flying in its last
            // direction.
            if (target != null && !YakumanCombat.enemy(c.user, target)) target = null;
            if (target == null && pool != null) {
                pool.removeIf(entity -> !YakumanCombat.enemy(c.user, entity));
                target = YakumanCombat.random(c.user, pool);
                if (target == null) return true;
            }
            // Homing: the direction is re-aimed at the target's center every tick, from the
            // current position.
            if (target != null) dir = YakumanCombat.center(target).m_82546_(pos).m_82541_();
            // The drive is spawned along the first aimed direction; later ticks overwrite its
            // position and motion directly.
            if (drive != null && !driveAdded) {
                drive.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, (float) velocity, 0.0F);
                c.level.m_7967_(drive);
                driveAdded = true;
            }
            // A visual-only shot spends its first tick announcing itself to clients and moves only
            // from the next tick on.
            if (age == 1 && drive == null) {
                c.visual(id, shape, pos, dir.m_82490_(velocity), 6, visualScale, rgb, tile);
                return true;
            }

            // The step is capped by the range left: at velocity 2.4 with 1 block remaining, the
            // shot moves 1 block and expires on its next tick.
            double radius = collisionWidth(shape, width);
            double step = Math.min(velocity, range - travelled);
            Vec3 next = pos.m_82549_(dir.m_82490_(step));
            travelled += step;
            // Only shots with blocks set are clipped; on a block hit, the segment is cut short at
            // the hit location.
            HitResult result = blocks ? c.level.m_45547_(new ClipContext(pos, next,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, c.user)) : null;
            if (result != null && result.m_6662_() != HitResult.Type.MISS) next = result.m_82450_();
            // Effectively final copy for the filter lambda, since next may be reassigned.
            final Vec3 segment = next;

            HorizontalSweep sweep = horizontalHalfWidth >= 0.0D
                    ? HorizontalSweep.of(pos, segment, dir, horizontalHalfWidth,
                    horizontalHalfHeight, horizontalHalfLength) : null;
            // Candidates are enemies not yet struck on this flight and not in the shared set. In
            // sweep mode they must touch the box; otherwise their bounding box, grown by the
            // collision radius, must contain the start point or be crossed by the segment.
            List<LivingEntity> found = c.level.m_6443_(LivingEntity.class,
                    sweep == null ? new AABB(pos, segment).m_82400_(radius)
                            : sweep.bounds,
                    candidate -> YakumanCombat.enemy(c.user, candidate)
                            && !seen.contains(candidate.m_20148_())
                            && (shared == null || !shared.contains(candidate.m_20148_()))
                            && (sweep != null ? sweep.touches(candidate.m_20191_())
                            : candidate.m_20191_().m_82400_(radius).m_82390_(pos)
                            || candidate.m_20191_().m_82400_(radius).m_82371_(pos, segment).isPresent()));
            // Nearest first, so a non-piercing shot hits the first enemy on its path.
            found.sort(Comparator.comparingDouble(candidate -> YakumanCombat.center(candidate).m_82557_(pos)));
            for (LivingEntity hit : found) {
                // Default mode only, comparing squared distances: an enemy is skipped when its
                // center lies farther from the start than the segment end plus (width + radius)².
                // For example, a step of 1.6, width 0.6 and radius 0.4 allow up to 2.56 + 1.0 =
                // 3.56.
                if (sweep == null && YakumanCombat.center(hit).m_82557_(pos) > segment.m_82557_(pos)
                        + Math.pow(hit.m_20205_() + radius, 2.0D)) continue;
                seen.add(hit.m_20148_());
                if (shared != null) shared.add(hit.m_20148_());
                Vec3 point = YakumanCombat.center(hit);
                // Effects in priority order: the impact callback (on every hit when piercing, once
                // otherwise), else area damage around the hit, else a single hit.
                if (impact != null) {
                    if (pierce) impact.accept(hit, point);
                    else impactOnce(hit, point);
                } else if (area > 0.0D) c.area(point, area, ratio, kind);
                else c.hit(hit, ratio, kind);
                c.flash(YakumanVisualPacket.Shape.NEEDLE, point, dir, 5, 0.8F, rgb, tile);
                // A non-piercing shot spends one hit here, then either ends or bounces from the
                // hit point.
                if (!pierce) {
                    if (--hits <= 0) {
                        end();
                        return false;
                    }
                    // Bounce: retarget from the hit point after a short pause.
                    pos = point;
                    // Clearing seen lets the new target be struck even if it was already hit on
                    // this flight, and the two-tick pause delays the next move.
                    seen.clear();
                    pause = 2;
                    impacted = false;
                    target = pool != null ? YakumanCombat.random(c.user, pool)
                            : YakumanCombat.random(c.user, c.neighborhoods.computeIfAbsent(point,
                            center -> YakumanCombat.nearby(c.user, center, 12.0D)));
                    if (target == null && pool == null) {
                        end();
                        return false;
                    }
                    return true;
                }
                // A piercing shot that passes through its homing target stops homing and flies on
                // straight.
                if (target == hit) target = null;
            }
            pos = next;
            // Hitting a block ends the shot, firing the impact with a null target or dealing area
            // damage at the stopping point.
            if (result != null && result.m_6662_() != HitResult.Type.MISS) {
                if (impact != null) impactOnce(null, pos);
                else if (area > 0.0D) c.area(pos, area, ratio, kind);
                end();
                return false;
            }
            // Landing: a ground shot with no target that is heading down ends once it reaches the
            // cast's starting height. For example, a kong tile whose target has died keeps falling
            // and bursts at the caster's original foot level.
            if (ground && target == null && dir.f_82480_ < 0.0D && pos.f_82480_ <= c.origin.f_82480_) {
                if (impact != null) impactOnce(null, pos);
                end();
                return false;
            }
            // Drive shots are synced every tick. Visual-only shots resend at ages 5, 9, 13 and so
            // on, with a 6-tick lifetime, so each packet outlasts the four-tick gap.
            if (drive != null) {
                drive.m_146884_(pos);
                drive.m_20256_(dir.m_82490_(velocity));
            } else if (age % 4 == 1) {
                c.visual(id, shape, pos, dir.m_82490_(velocity), 6, visualScale, rgb, tile);
            }
            return true;
        }
    }

    /**
     * Queues the cast in PENDING; actions scheduled right away on the returned cast still count
     * from age 0.
     */
    private static Cast cast(LivingEntity user, YakumanSpec spec, int marks, double speed) {
        Cast cast = new Cast(user, spec, marks, speed);
        PENDING.add(cast);
        return cast;
    }

    /**
     * Runs before other listeners and acts only on server-side arts whose combo state maps to a
     * YakumanSpec. It cancels the art when the blade state is missing, broken or sealed, the art
     * failed, the current combo state cannot be resolved or has priority 50 or less, or the user
     * is stunned.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void release(SlashBladeEvent.PerformSlashArtEvent event) {
        if (YakumanSpec.find(event.getComboState()) == null || event.getEntityLiving().m_9236_().m_5776_()) return;
        ISlashBladeState state = event.getSlashBladeState();
        ComboState current = state == null ? null :
                ComboStateRegistry.REGISTRY.get().getValue(state.resolvCurrentComboStateTicks(event.getEntityLiving()).getValue());
        if (state == null || state.isBroken() || state.isSealed() || event.getType() == SlashArts.ArtsType.Fail
                || current == null || current.getPriority() <= 50
                || YakumanStun.active(event.getEntityLiving())) {
            event.setCanceled(true);
        }
    }

    /**
     * Cancels a super release of a Yakuman art while the blade is broken or sealed or the player
     * is stunned.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void superRelease(SuperSlashArtsReleaseEvent event) {
        ISlashBladeState state = NamelessSeries.getBladeState(event.getPlayer());
        if (state != null && YakumanSpec.find(state.getSlashArtsKey()) != null
                && (state.isBroken() || state.isSealed() || YakumanStun.active(event.getPlayer()))) {
            event.setCanceled(true);
        }
    }

    /**
     * Handles only server players, does nothing while YakumanCombat.secondary() is true, and
     * requires the blade's combo sequence to equal this spec's id.
     */
    public static void begin(LivingEntity entity, YakumanSpec spec) {
        if (!(entity instanceof ServerPlayer player) || YakumanCombat.secondary()) return;
        ISlashBladeState state = NamelessSeries.getBladeState(player);
        if (state == null || !spec.id.equals(state.getComboSeq())
                || state.isBroken() || state.isSealed()) return;
        // A non-ammo art records the blade's last action time and art id, so a second call for the
        // same action and art returns here instead of starting a second cast.
        if (spec.ammo == 0) {
            // Ignore a repeated trigger for the same action and art.
            CompoundTag data = player.getPersistentData();
            if (data.m_128441_(RELEASE_ACTION) && data.m_128454_(RELEASE_ACTION) == state.getLastActionTime()
                    && data.m_128461_(RELEASE_ART).equals(spec.id.toString())) return;
            data.m_128356_(RELEASE_ACTION, state.getLastActionTime());
            data.m_128359_(RELEASE_ART, spec.id.toString());
        }
        YakumanEffects.Release release = YakumanEffects.accepted(player, spec);
        // An ammo art only loads ammo and records which art and speed it belongs to; fireAmmo does
        // the firing.
        if (spec.ammo > 0) {
            AmmoSA.onInit(player, player.m_21205_(), state, spec.ammo);
            CompoundTag tag = player.m_21205_().m_41784_();
            tag.m_128359_(AMMO_ART, spec.id.toString());
            tag.m_128347_(SPEED, release.speed());
            return;
        }
        Cast cast = cast(player, spec, release.marks(), release.speed());
        player.m_284548_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12317_, SoundSource.PLAYERS, 0.8F, 0.7F);
        // Schedules each spec's steps by cast age. A spec not listed gets a cast with no actions,
        // which the tick handler drops on its first pass.
        switch (spec) {
            case SUUANKOU, CHINROU_SUUKOU -> {
                for (int i = 0; i < 4; i++) {
                    int index = i;
                    // Four shadow cuts, four ticks apart. CHINROU_SUUKOU scales with marks: 4
                    // marks give 2.0 + 0.5 = 2.5, the same as SUUANKOU's fixed ratio.
                    cast.at(i * 4, () -> shadowCut(cast, index, spec == YakumanSpec.SUUANKOU ? 2.5D : 2.0D + 0.125D * cast.marks));
                }
                // CHINROU_SUUKOU adds two finishing cuts at ticks 16 and 20 that grow with marks.
                if (spec == YakumanSpec.CHINROU_SUUKOU) {
                    cast.at(16, () -> areaTarget(cast, 0.5D + 0.125D * cast.marks, 0xDBCFAB));
                    cast.at(20, () -> areaTarget(cast, 2.0D + 0.5D * cast.marks, 0xF3DC9C));
                }
            }
            case SHOUSUUSHII -> {
                for (int i = 0; i < 4; i++) {
                    int n = i;
                    // The first three are piercing slashes at ratio 2.5; the fourth is a
                    // non-piercing phantom at ratio 1.0.
                    cast.at(i * 4, () -> forwardBlade(cast, n == 3 ? 1.0D : 2.5D,
                            n == 3 ? YakumanVisualPacket.Shape.PHANTOM : YakumanVisualPacket.Shape.SLASH, n != 3));
                }
            }
            case TSUUIISOU -> honors(cast);
            case RYUUIISOU -> bamboo(cast);
            case CHINROUTOU -> {
                // A light cut at tick 0, then a 9.0 cut eight ticks later on whatever the target
                // is then.
                cast.at(0, () -> areaTarget(cast, 1.0D, 0xE0D6B9));
                cast.at(8, () -> areaTarget(cast, 9.0D, 0xFFE8B2));
            }
            case TENHOU -> heaven(cast);
            case CHIIHOU -> earth(cast);
            case DAISUUSHII, SUUSHI_JIKOKU -> cardinal(cast);
        }
    }

    /**
     * Requires an ammo art, a blade whose loaded art is this spec, ammo left, and at least
     * spec.interval ticks of overworld game time since the last shot.
     */
    public static void fireAmmo(ServerPlayer player, YakumanSpec spec) {
        if (spec.ammo == 0 || YakumanCombat.secondary()) return;
        CompoundTag tag = player.m_21205_().m_41784_();
        int ammo = tag.m_128451_("sdbf.ammo");
        long now = player.f_8924_.m_129783_().m_46467_();
        if (ammo <= 0 || !tag.m_128461_(AMMO_ART).equals(spec.id.toString())
                || tag.m_128441_(LAST_SHOT) && now - tag.m_128454_(LAST_SHOT) < spec.interval) return;
        // SHISHOU_KIITSU needs the item off cooldown and a true result from AmmoSA.onSlashEffects.
        // Other arts spend one ammo here and remove both ammo keys when the last one is used.
        if (spec == YakumanSpec.SHISHOU_KIITSU) {
            ISlashBladeState state = NamelessSeries.getBladeState(player);
            if (state == null || player.m_36335_().m_41519_(player.m_21205_().m_41720_())
                    || !AmmoSA.onSlashEffects(player, player.m_21205_(), state, spec.ammo, spec.interval)) return;
        } else {
            tag.m_128405_("sdbf.ammo", ammo - 1);
            if (ammo == 1) {
                tag.m_128473_("sdbf.ammo");
                tag.m_128473_("sdbf.max_ammo");
            }
        }
        tag.m_128356_(LAST_SHOT, now);
        // A stored speed above 1.0 gives cast speed 1.5, otherwise 1.0.
        Cast cast = cast(player, spec, 0, tag.m_128459_(SPEED) > 1.0D ? 1.5D : 1.0D);
        // Ammo is read before spending, so index counts shots already fired: with spec.ammo 4, the
        // first shot (ammo 4) has index 0 and the last (ammo 1) has index 3.
        int index = spec.ammo - ammo;
        cast.at(0, () -> {
            switch (spec) {
                case KOKUSHI, TENJU_KOKUSHI -> {
                    // Needles need a locked or nearest enemy; without one, nothing fires.
                    LivingEntity target = cast.target(true);
                    if (target == null) return;
                    int count = spec == YakumanSpec.KOKUSHI ? 1 : 3;
                    for (int i = 0; i < count; i++) {
                        // Needles stack vertically 0.12 apart around eye height; with three, the
                        // offsets are -0.12, 0 and 0.12.
                        Vec3 start = player.m_146892_().m_82520_(0.0D, (i - (count - 1) * 0.5D) * 0.12D, 0.0D);
                        Shot shot = cast.shot(start, YakumanCombat.center(target).m_82546_(start), target, 0.8D,
                                spec == YakumanSpec.KOKUSHI ? 1.25D : 0.6D, YakumanCombat.Kind.PHYSICAL,
                                YakumanVisualPacket.Shape.NEEDLE, spec == YakumanSpec.KOKUSHI
                                        ? 0xDCE7F5 : 0xFFE8A4, 0, false, false);
                        shot.visualScale = 2.0F;
                    }
                }
                case DAISANGEN, SANGEN_JIREI -> {
                    // Cycles through the three dragons by shot index, each with its own color and
                    // tile; index 1 deals magic damage.
                    int dragon = index % 3;
                    LivingEntity target = cast.target(false);
                    // Only a locked target is used; without one, the dragon flies along the cast's
                    // forward direction and pierces everything in its way.
                    Shot shot = cast.shot(player.m_146892_(), cast.forward, target, 1.2D, 5.0D,
                            dragon == 1 ? YakumanCombat.Kind.MAGIC : YakumanCombat.Kind.PHYSICAL,
                            YakumanVisualPacket.Shape.DRAGON, new int[]{0xF5F4D9, 0x77DEAC, 0xE86F72}[dragon],
                            31 + dragon, false, true);
                    shot.width = 0.8D;
                    shot.visualScale = 2.0F;
                }
                case CHUUREN, CHISEI_CHUUREN -> gates(cast);
                case SUUKANTSU, HEKIGYOKU_SUUKANTSU -> kong(cast, index);
                case SHISHOU_KIITSU -> fourSymbols(cast, index);
            }
        });
    }

    /**
     * Entity-type tags under three namespaces that mark bosses.
     */
    private static final List<TagKey<EntityType<?>>> GATHER_BOSS_TAGS = List.of(
            TagKey.m_203882_(Registries.f_256939_, ResourceLocation.fromNamespaceAndPath("sdbf", "bosses")),
            TagKey.m_203882_(Registries.f_256939_, ResourceLocation.fromNamespaceAndPath("forge", "bosses")),
            TagKey.m_203882_(Registries.f_256939_, ResourceLocation.fromNamespaceAndPath("c", "bosses")));

    /**
     * Counts as a boss if it is one of two specific vanilla entity types, a leader according to
     * LeaderApi, or a type in any tag above; gatherFourSymbols never moves such entities.
     */
    private static boolean boss(LivingEntity entity) {
        if (entity.m_6095_() == EntityType.f_20565_ || entity.m_6095_() == EntityType.f_20496_
                || LeaderApi.isLeader(entity)) return true;
        for (TagKey<EntityType<?>> tag : GATHER_BOSS_TAGS)
            if (entity.m_6095_().m_204039_(tag)) return true;
        return false;
    }

    /**
     * Each ammo shot of this art does something different, chosen by shot index 0 to 3.
     */
    private static void fourSymbols(Cast cast, int round) {
        switch (round) {
            case 0 -> {
                // Heals 14% of missing health, but at least 20: with 100 max and 20 current, 80 is
                // missing and 14% is 11.2, so 20 is healed; with 400 max and 100 current, it heals
                // 42.
                cast.user.m_5634_(Math.max(20.0F, Math.max(0.0F, cast.user.m_21233_() - cast.user.m_21223_()) * 0.14F));
                fourSymbolsLight(cast);
            }
            case 1 -> {
                ItemStack soul = UmapyoiAPI.getUmaSoul(cast.user);
                if (soul != null && !soul.m_41619_()) {
                    // Restores 14% of missing action points, at least 500 but never more than is
                    // missing: 1000 missing gives 500, 300 missing gives 300, and 10000 missing
                    // gives 1400.
                    int missing = Math.max(0, UmaSoulUtils.getMaxActionPoint(soul) - UmaSoulUtils.getActionPoint(soul));
                    int gain = Math.min(missing, Math.max(500, (int) Math.round(missing * 0.14D)));
                    if (gain > 0) UmaSoulUtils.addActionPoint(soul, gain);
                }
                fourSymbolsLight(cast);
            }
            case 2 -> gatherFourSymbols(cast);
            case 3 -> {
                LivingEntity target = cast.target(false);
                // The aim is flattened to the horizontal plane, because the sweep box treats
                // forward as horizontal.
                Vec3 aim = (target == null ? cast.user.m_20154_()
                        : YakumanCombat.center(target).m_82546_(cast.user.m_146892_()))
                        .m_82542_(1.0D, 0.0D, 1.0D);
                // When the flattened aim is near zero, for example a target straight above, it
                // falls back to a horizontal vector built from the user's yaw.
                if (aim.m_82556_() < 1.0E-8D) {
                    double yaw = Math.toRadians(cast.user.m_146908_());
                    aim = new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));
                }
                Shot shot = cast.shot(cast.user.m_146892_(), aim.m_82541_(), null, 0.8D, 24.0D,
                        YakumanCombat.Kind.MAGIC, YakumanVisualPacket.Shape.SLASH, 0xFFE3AC, 0, false, true);
                // Switches this shot to a box sweep 8 wide and 2 tall, and flattens and resizes
                // the drive to match.
                shot.horizontalHalfWidth = 4.0D;
                shot.horizontalHalfHeight = 1.0D;
                shot.drive.setRotationRoll(0.0F);
                shot.drive.setVisualDimensions(8.0F, 2.0F);
                // The box's half length along the travel direction follows the drive's base size.
                // The range is shortened by that much so the front edge stops near 32 blocks, and
                // the lifetime is recomputed because the constructor used the default range.
                shot.horizontalHalfLength = 1.4678609F * shot.drive.getBaseSize() * 0.5D;
                shot.range = 32.0D - shot.horizontalHalfLength;
                shot.drive.setLifetime((float) Math.ceil(shot.range / shot.velocity) + 2.0F);
            }
        }
    }

    /**
     * Homing gold bolt at the locked or nearest enemy, true damage at 0.5, allowed 140 ticks.
     */
    private static void fourSymbolsLight(Cast cast) {
        LivingEntity target = cast.target(true);
        Vec3 start = cast.user.m_146892_();
        Vec3 aim = target == null ? cast.user.m_20154_() : YakumanCombat.center(target).m_82546_(start);
        cast.shot(start, aim, target, 1.2D, 0.5D, YakumanCombat.Kind.TRUE, YakumanVisualPacket.Shape.GOLD,
                0xFFEDB8, 0, false, false).maxAge = 140;
    }

    // Pulls nearby non-boss enemies to a free spot around the anchor point.
    private static void gatherFourSymbols(Cast cast) {
        // The anchor is the locked target's position, or 5 blocks ahead of the user.
        LivingEntity locked = cast.target(false);
        Vec3 center = locked == null ? cast.user.m_20182_().m_82549_(cast.user.m_20154_().m_82490_(5.0D))
                : locked.m_20182_();
        for (LivingEntity target : YakumanCombat.nearby(cast.user, center, 12.0D)) {
            // Skips the locked target, bosses, and enemies whose center lies more than 12 blocks
            // (144 squared) from the anchor.
            if (target == locked || boss(target) || YakumanCombat.center(target).m_82557_(center) > 144.0D) continue;
            for (int attempt = 0; attempt < 12; attempt++) {
                // Tries up to 12 random spots in a disk of radius 0.5 around the anchor; the
                // square root spreads them evenly over the disk's area.
                double theta = cast.user.m_217043_().m_188500_() * Math.PI * 2.0D;
                double radius = Math.sqrt(cast.user.m_217043_().m_188500_()) * 0.5D;
                Vec3 destination = center.m_82520_(Math.cos(theta) * radius, 0.0D, Math.sin(theta) * radius);
                AABB box = target.m_20191_().m_82383_(destination.m_82546_(target.m_20182_()));
                // Rejects a spot when the moved bounding box leaves the build height or the world
                // border or overlaps block collisions; if all 12 spots fail, the entity stays
                // where it is.
                if (box.f_82289_ < cast.level.m_141937_() || box.f_82292_ > cast.level.m_151558_()
                        || !cast.level.m_6857_().m_61935_(box)
                        || cast.level.m_186434_(target, box).iterator().hasNext()) continue;
                // Dismounts, teleports, zeroes motion, marks the motion change so clients receive
                // it, and resets fall distance so the pull does not count as a fall.
                target.m_8127_();
                target.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
                target.m_20256_(Vec3.f_82478_);
                target.f_19864_ = true;
                target.f_19789_ = 0.0F;
                break;
            }
        }
        cast.flash(YakumanVisualPacket.Shape.GATE, center.m_82520_(0.0D, 1.0D, 0.0D), cast.forward, 12, 1.5F, 0xDAC8FA, 0);
        cast.level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                SoundEvents.f_11852_, SoundSource.PLAYERS, 0.8F, 0.8F);
    }

    /**
     * Native cut of length 2 on the locked target, or on the user's position when there is none.
     */
    private static void areaTarget(Cast cast, double ratio, int rgb) {
        LivingEntity target = cast.target(false);
        cast.cut(target == null ? cast.user.m_20182_() : YakumanCombat.center(target), 2.0D, ratio, rgb);
    }

    private static void shadowCut(Cast cast, int n, double ratio) {
        LivingEntity target = cast.target(false);
        Vec3 point = target == null ? cast.user.m_20182_() : YakumanCombat.center(target);
        // n from 0 to 3 places the shadow toward +x, +z, -x and -z with a slight rise; it starts 2
        // blocks out on that side and moves back toward the point.
        Vec3 side = new Vec3(Math.cos(n * Math.PI / 2.0D), 0.15D, Math.sin(n * Math.PI / 2.0D));
        cast.flash(YakumanVisualPacket.Shape.SHADOW, point.m_82549_(side.m_82490_(2.0D)), side.m_82490_(-1.0D), 9, 1.0F, 0x171321, 0);
        cast.cut(point, 2.0D, ratio, 0xBEB2D1);
    }

    private static void forwardBlade(Cast cast, double ratio, YakumanVisualPacket.Shape shape, boolean pierce) {
        LivingEntity target = cast.target(false);
        Vec3 dir = target == null ? cast.user.m_20154_()
                : YakumanCombat.center(target).m_82546_(cast.user.m_146892_()).m_82541_();
        // SHOUSUUSHII blades are slower; every other caller, including wind with its null spec,
        // uses 0.8 before the shape doubling.
        double speed = cast.spec == YakumanSpec.SHOUSUUSHII ? 0.4D : 0.8D;
        cast.shot(cast.user.m_146892_(), dir, null, speed, ratio, YakumanCombat.Kind.PHYSICAL,
                shape, 0xC1E8DC, 0, false, pierce).width = pierce ? 1.5D : 0.4D;
    }

    /**
     * A single piercing slash at the given ratio, scheduled on a cast without a spec.
     */
    public static void wind(ServerPlayer player, double ratio) {
        Cast cast = cast(player, null, 0, 1.0D);
        cast.at(0, () -> forwardBlade(cast, ratio, YakumanVisualPacket.Shape.SLASH, true));
    }

    /**
     * Fires four homing tiles, each at an enemy within 8 blocks drawn by its own random call; a
     * draw that returns null fires nothing.
     */
    public static void seals(ServerPlayer player) {
        Cast cast = cast(player, null, 0, 1.0D);
        cast.at(0, () -> {
            List<LivingEntity> choices = YakumanCombat.nearby(player, player.m_20182_(), 8.0D);
            for (int i = 0; i < 4; i++) {
                LivingEntity target = YakumanCombat.random(player, choices);
                if (target != null) cast.shot(player.m_146892_(), player.m_20154_(), target, 0.8D, 0.75D,
                        YakumanCombat.Kind.PHYSICAL, YakumanVisualPacket.Shape.TILE, 0xF2E8C8, 27 + i, true, false);
            }
        });
    }

    /**
     * Opens three gates 1.5 to 2.5 blocks behind the eye, up to 1.2 to either side and up to 0.6
     * up or down. Each fires a homing phantom at a random enemy within 12 blocks; with no enemy,
     * the phantom flies straight along the look.
     */
    private static void gates(Cast cast) {
        Vec3 f = cast.user.m_20154_();
        Vec3 right = f.m_82537_(new Vec3(0.0D, 1.0D, 0.0D)).m_82541_();
        List<LivingEntity> choices = YakumanCombat.nearby(cast.user, cast.user.m_20182_(), 12.0D);
        for (int i = 0; i < 3; i++) {
            Vec3 pos = cast.user.m_146892_().m_82546_(f.m_82490_(1.5D + cast.user.m_217043_().m_188500_()))
                    .m_82549_(right.m_82490_(cast.user.m_217043_().m_188500_() * 2.4D - 1.2D))
                    .m_82520_(0.0D, cast.user.m_217043_().m_188500_() * 1.2D - 0.6D, 0.0D);
            cast.flash(YakumanVisualPacket.Shape.GATE, pos, f, 12, 1.0F,
                    cast.spec == YakumanSpec.CHISEI_CHUUREN ? 0xF4CC8F : 0xE7BA79, 0);
            LivingEntity target = YakumanCombat.random(cast.user, choices);
            // Phantom speed scales with cast speed, so 0.6 becomes 1.2 blocks per tick, or 1.8 at
            // cast speed 1.5.
            cast.shot(pos, f, target, 0.6D * cast.speed, 0.4D, YakumanCombat.Kind.MAGIC,
                    YakumanVisualPacket.Shape.PHANTOM, 0xFFDB99, 0, false, false);
        }
    }

    private static void kong(Cast cast, int index) {
        LivingEntity target = cast.target(false);
        boolean jade = cast.spec == YakumanSpec.HEKIGYOKU_SUUKANTSU;
        // The tile art cycles through four entries by shot index.
        int tile = jade ? new int[]{19, 20, 21, 25}[index % 4] : new int[]{0, 4, 10, 26}[index % 4];
        int rgb = jade ? 0x8AE7BF : 0xE8E1C9;
        // With a target, the tile drops from 6 blocks above it and homes in; without one, it flies
        // forward from the eye and is clipped by blocks.
        Vec3 start = target != null ? YakumanCombat.center(target).m_82520_(0.0D, 6.0D, 0.0D) : cast.user.m_146892_();
        Shot shot = cast.shot(start, target != null ? new Vec3(0.0D, -1.0D, 0.0D) : cast.forward,
                target, 0.8D, 0.0D, YakumanCombat.Kind.PHYSICAL, YakumanVisualPacket.Shape.STACK, rgb, tile, target == null, false);
        // The impact hits every enemy near the landing point four times at 0.75, within a radius
        // of 2 when targeted and 4 otherwise; the shot's own ratio is 0 because all damage comes
        // from here.
        shot.impact = (impactedTarget, point) -> {
            List<LivingEntity> victims = YakumanCombat.nearby(cast.user, point, target != null ? 2.0D : 4.0D);
            for (int i = 0; i < 4; i++) for (LivingEntity victim : victims) cast.hit(victim, 0.75D, YakumanCombat.Kind.PHYSICAL);
            cast.flash(YakumanVisualPacket.Shape.RING, point, new Vec3(0.0D, 1.0D, 0.0D), 10, target != null ? 2.0F : 4.0F, rgb, 0);
        };
        // Only targeted tiles use the landing check, which applies once their target is lost.
        shot.ground = target != null;
    }

    // Seven tiles orbit the first target, then launch at it (or the nearest enemy) on the last step.
    private static void honors(Cast cast) {
        // Needs a locked or nearest enemy at the start; the anchor lives in a one-element array so
        // the scheduled lambdas can move it.
        LivingEntity initial = cast.target(true);
        if (initial == null) return;
        Vec3[] anchor = {YakumanCombat.center(initial)};
        // Fourteen steps, at ticks 0, 10 and so on up to 130.
        for (int tick = 0; tick <= 130; tick += 10) {
            int step = tick;
            cast.at(tick, () -> {
                if (YakumanCombat.enemy(cast.user, initial)) anchor[0] = YakumanCombat.center(initial);
                // Each step adds one tile, up to seven, so all seven orbit from tick 60 on.
                int active = Math.min(7, step / 10 + 1);
                List<LivingEntity> touching = YakumanCombat.nearby(cast.user, anchor[0], 3.0D);
                for (int i = 0; i < active; i++) {
                    double angle = step * 0.11D + i * Math.PI * 2.0D / 7.0D;
                    Vec3 point = anchor[0].m_82520_(Math.cos(angle) * 1.8D, 0.3D, Math.sin(angle) * 1.8D);
                    // Each tile keeps its reserved id, so its orbit visual is replaced rather than
                    // duplicated; the current angle travels in the velocity's x, and the 11-tick
                    // lifetime bridges the 10-tick gap.
                    cast.visual(cast.visualBase + i, YakumanVisualPacket.Shape.ORBIT, anchor[0],
                            new Vec3(step * 0.11D % (Math.PI * 2.0D), 0.0D, 0.0D), 11, 0.25F, 0xF5E9C9, 27 + i);
                    // A tile deals damage from the step after it appears: tile 2 joins at tick 20
                    // and first hits at tick 30. Each damaging tile hits the initial target once,
                    // and also hits other enemies whose box, grown by 0.65, contains the tile's
                    // point.
                    if (step > i * 10) {
                        if (YakumanCombat.enemy(cast.user, initial)) cast.hit(initial, 0.2D, YakumanCombat.Kind.PHYSICAL);
                        for (LivingEntity target : touching) if (target != initial
                                && target.m_20191_().m_82400_(0.65D).m_82390_(point))
                            cast.hit(target, 0.2D, YakumanCombat.Kind.PHYSICAL);
                    }
                }
                // On the last step, the orbit visuals end and each tile launches from its spot at
                // the initial target, or at the enemy nearest the anchor if that target is gone,
                // dealing radius-2 area damage on contact.
                if (step == 130) {
                    LivingEntity target = YakumanCombat.enemy(cast.user, initial)
                            ? initial : YakumanCombat.nearest(cast.user, anchor[0]);
                    for (int i = 0; i < 7; i++) {
                        double a = step * 0.11D + i * Math.PI * 2.0D / 7.0D;
                        Vec3 p = anchor[0].m_82520_(Math.cos(a) * 1.8D, 0.3D, Math.sin(a) * 1.8D);
                        cast.visual(cast.visualBase + i, YakumanVisualPacket.Shape.END, p, Vec3.f_82478_, 0, 1.0F, 0xffffff, 0);
                        Shot s = cast.shot(p, cast.forward, target, 0.8D, 1.0D, YakumanCombat.Kind.PHYSICAL,
                                YakumanVisualPacket.Shape.TILE, 0xF5E9C9, 27 + i, true, false);
                        s.area = 2.0D;
                        s.visualScale = 0.25F;
                    }
                }
            });
        }
    }

    // Volleys laid out like the pips of the bamboo tiles, followed by one final tile.
    private static void bamboo(Cast cast) {
        // Five volleys, five ticks apart, of 2, 3, 4, 6 and 8 phantoms, then one tile at tick 25.
        int[] counts = {2, 3, 4, 6, 8};
        for (int i = 0; i < 5; i++) {
            int n = counts[i];
            cast.at(i * 5, () -> {
                Vec3 forward = cast.user.m_20154_();
                // right and up are rebuilt from the current look for each volley, so the pattern
                // faces wherever the user looks at that moment.
                Vec3 right = forward.m_82537_(new Vec3(0.0D, 1.0D, 0.0D)).m_82541_();
                Vec3 up = right.m_82537_(forward).m_82541_();
                for (int j = 0; j < n; j++) {
                    // Layout in pip units before scaling by 0.6: 2 stack vertically, 3 are one on
                    // top and two below, 4 and 6 form two columns with rows 0.55 apart, and 8 form
                    // two rows of four. For 6, rows is 3, so j 0 and 1 sit at 0.55, j 2 and 3 at
                    // 0, and j 4 and 5 at -0.55.
                    int rows = n == 3 ? 2 : n / 2;
                    double x = n == 8 ? (j % 4 - 1.5D) * 0.44D : n == 2 ? 0.0D : n == 3 && j == 0 ? 0.0D
                            : j % 2 == 0 ? -0.45D : 0.45D;
                    double y = n == 8 ? (j < 4 ? 0.45D : -0.45D) : n == 2 ? j == 0 ? 0.5D : -0.5D
                            : n == 3 ? j == 0 ? 0.5D : -0.5D : ((rows - 1) * 0.5D - j / 2) * 0.55D;
                    Vec3 pos = cast.user.m_146892_().m_82549_(right.m_82490_(x * 0.6D)).m_82549_(up.m_82490_(y * 0.6D));
                    cast.shot(pos, forward, null, 0.6D, 0.35D, YakumanCombat.Kind.MAGIC,
                            YakumanVisualPacket.Shape.PHANTOM, 0x87DDB1, 0, false, false);
                }
            });
        }
        // The final tile homes on the locked target if there is one; otherwise it flies along the
        // look.
        cast.at(25, () -> cast.shot(cast.user.m_146892_().m_82520_(0.0D, 0.5D, 0.0D), cast.user.m_20154_(), cast.target(false),
                1.2D, 2.0D, YakumanCombat.Kind.MAGIC, YakumanVisualPacket.Shape.TILE, 0xA7EBBB, 32, true, false));
    }

    /**
     * Fourteen gold bolts from a ring of radius 3 about 7 blocks above the origin, each homing on
     * a random enemy near the locked target (8 blocks) or the origin (12 blocks). Each can strike
     * three times by bouncing and has no range limit, only the 140-tick age cap.
     */
    private static void heaven(Cast cast) {
        cast.at(0, () -> {
            LivingEntity locked = cast.target(false);
            List<LivingEntity> choices = YakumanCombat.nearby(cast.user,
                    locked == null ? cast.origin : YakumanCombat.center(locked), locked == null ? 12.0D : 8.0D);
            for (int i = 0; i < 14; i++) {
                LivingEntity target = YakumanCombat.random(cast.user, choices);
                if (target == null) continue;
                double a = i * Math.PI * 2.0D / 14.0D;
                // Heights cycle through 7.0, 7.4 and 7.8 by i % 3.
                Vec3 pos = cast.origin.m_82520_(Math.cos(a) * 3.0D, 7.0D + i % 3 * 0.4D, Math.sin(a) * 3.0D);
                Shot s = cast.shot(pos, YakumanCombat.center(target).m_82546_(pos), target, 1.2D, 0.4D,
                        YakumanCombat.Kind.LIGHTNING, YakumanVisualPacket.Shape.GOLD, 0xFFEDB8, 0, false, false);
                s.hits = 3;
                s.maxAge = 140;
                s.range = Double.POSITIVE_INFINITY;
            }
        });
    }

    private static void earth(Cast cast) {
        // Thirteen tiles circle the origin at radius 2, each facing the user's eye, while a
        // true-damage wave spreads out.
        cast.at(0, () -> {
            for (int i = 0; i < 13; i++) {
                double a = i * Math.PI * 2.0D / 13.0D;
                Vec3 point = cast.origin.m_82520_(Math.cos(a) * 2.0D, 0.17D, Math.sin(a) * 2.0D);
                cast.flash(YakumanVisualPacket.Shape.FACING_TILE, point, cast.user.m_146892_().m_82546_(point).m_82541_(),
                        20, 0.25F, 0xE7CEA1, i);
            }
            wave(cast, cast.origin, 4.0D, YakumanCombat.Kind.TRUE, 0xEAC997);
        });
        cast.at(20, () -> {
            // Twenty ticks later, one large tile is launched from 2 blocks above the eye at the
            // locked target or, failing that, a random enemy within 12 blocks.
            LivingEntity target = cast.target(false);
            if (target == null) target = YakumanCombat.random(cast.user, YakumanCombat.nearby(cast.user, cast.user.m_20182_(), 12.0D));
            cast.shot(cast.user.m_146892_().m_82520_(0.0D, 2.0D, 0.0D), cast.user.m_20154_(), target,
                    1.2D, 8.0D, YakumanCombat.Kind.MAGIC, YakumanVisualPacket.Shape.FACING_TILE, 0xFFDDAA, 32, true, false).visualScale = 0.25F;
        });
    }

    // Expanding ring that hits each entity at most once per cast.
    private static void wave(Cast cast, Vec3 origin, double ratio, YakumanCombat.Kind kind, int rgb) {
        // The radius grows 0.8 per tick over ten ticks, reaching 8; waveHits belongs to the cast,
        // so overlapping waves from one cast also hit each entity only once.
        cast.flash(YakumanVisualPacket.Shape.RING, origin, new Vec3(0.0D, 1.0D, 0.0D), 10, 8.0F, rgb, 0);
        for (int i = 1; i <= 10; i++) {
            double r = i * 0.8D;
            cast.later(i, () -> {
                for (LivingEntity hit : YakumanCombat.nearby(cast.user, origin, r))
                    if (cast.waveHits.add(hit.m_20148_())) cast.hit(hit, ratio, kind);
            });
        }
    }

    /**
     * Four piercing slashes, four ticks apart, along world +x, +z, -x and -z regardless of where
     * the user faces; the collision radius is 3 because width 1.5 is doubled for SLASH.
     */
    private static void cardinal(Cast cast) {
        for (int i = 0; i < 4; i++) {
            int side = i;
            cast.at(i * 4, () -> {
                Vec3 dir = new Vec3(Math.cos(side * Math.PI / 2.0D), 0.0D, Math.sin(side * Math.PI / 2.0D));
                Shot shot = cast.shot(cast.user.m_146892_(), dir, null, 0.4D,
                        cast.spec == YakumanSpec.DAISUUSHII ? 2.5D : 6.0D, YakumanCombat.Kind.PHYSICAL,
                        YakumanVisualPacket.Shape.SLASH, 0xC3E6D9, 0, false, true);
                shot.width = 1.5D;
                if (cast.spec != YakumanSpec.SUUSHI_JIKOKU) return;
                // For SUUSHI_JIKOKU, the shared set stops a later slash from striking anyone an
                // earlier slash hit, and the impact replaces the default hit.
                shot.shared = cast.initialHits;
                shot.impact = (impactedTarget, point) -> {
                    cast.hit(impactedTarget, 6.0D, YakumanCombat.Kind.PHYSICAL);
                    // Follow-up cuts come 0, 2, 4 and 6 ticks after the strike, on the target if
                    // it is still an enemy, otherwise at the strike point.
                    for (int j = 0; j < 4; j++) cast.later(j * 2, () ->
                            cast.cut(YakumanCombat.enemy(cast.user, impactedTarget)
                                    ? YakumanCombat.center(impactedTarget) : point, 2.0D, 2.0D, 0xE7DEFB));
                };
            });
        }
    }

    /**
     * Runs at the end of each server tick: drains pending casts, ends and removes casts that are
     * invalid or past age 260, advances the rest and drops those with no actions or shots left,
     * then ticks stuns and flushes all visuals queued this tick.
     */
    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        while (!PENDING.isEmpty()) ACTIVE.add(PENDING.remove());
        Iterator<Cast> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Cast cast = it.next();
            // The age checked here is the one set by the previous advance.
            if (!cast.valid() || cast.age > 260) {
                cast.end();
                it.remove();
                continue;
            }
            cast.advance();
            // A finished cast needs no end call here, because it has no shots left.
            if (cast.actions.isEmpty() && cast.shots.isEmpty() && cast.added.isEmpty()) it.remove();
        }
        YakumanStun.tick();
        YakumanVisualPacket.flush();
    }

    @SubscribeEvent
    public static void stop(ServerStoppedEvent event) {
        ACTIVE.clear();
        PENDING.clear();
        YakumanVisualPacket.clear();
        YakumanStun.clear();
    }
}
