package com.cyvebex.slashblade_sendims.entities.boss;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * The attack moves of {@link TwilightBladeWarden}, split into blue and red moves.
 *
 * <p>An {@link Attack} is ticked once per server tick by the Warden; its wind-ups show a blue or red
 * {@link TelegraphKind} telegraph depending on the move's colour.
 *
 * <p>Each {@link Move} carries the distance band ({@link Move#minDistance}/{@link Move#maxDistance}) in which
 * it is a sensible choice.
 */
final class WardenAttacks {

    private WardenAttacks() {
    }

    // durations, in ticks
    static final int SHORT = 10;
    static final int MEDIUM = 20;
    static final int BLUE_LONG = 30;
    static final int RED_MEDIUM = 26;
    static final int RED_LONG = 36;
    static final int RED_FINAL = 40;

    /** Wind-up before each swing of a compound (Nanatsu Shigure) move. */
    static final int SUB_WINDUP = 6;

    static final float MEDIUM_DAMAGE = 1.0f;
    static final float HIGH_DAMAGE = 1.2f;
    static final float MEDIUM_LOW_DAMAGE = 0.75f;

    static final double SMALL = 3.5;
    static final double MEDIUM_RADIUS = 5.5;
    static final double LARGE = 9.0;
    static final double HUGE = 14.0;

    /** Every move the Warden can perform, with the distance band in which it is a sensible choice. */
    enum Move {
        ENGETSU(false, 0, 5),
        OUGIGAESHI(false, 0, 5),
        SHUKUCHI(false, 3, 11),
        NANATSU_SHIGURE(false, 0, 11),
        RYUSEI_OTOSHI(false, 11, 32),
        SHUEN_ICHIMONJI(true, 0, 9),
        SHORYUSEN(true, 3, 11),
        SANJU_FUJIN(true, 0, 13);

        final boolean red;
        final double minDistance;
        final double maxDistance;

        Move(boolean red, double minDistance, double maxDistance) {
            this.red = red;
            this.minDistance = minDistance;
            this.maxDistance = maxDistance;
        }

        boolean inRange(double distance) {
            return distance >= minDistance && distance <= maxDistance;
        }

        Attack create() {
            return switch (this) {
                case ENGETSU -> new Engetsu();
                case OUGIGAESHI -> new Ougigaeshi();
                case SHUKUCHI -> new Shukuchi();
                case NANATSU_SHIGURE -> new NanatsuShigure();
                case RYUSEI_OTOSHI -> new RyuseiOtoshi();
                case SHUEN_ICHIMONJI -> new ShuenIchimonji();
                case SHORYUSEN -> new Shoryusen();
                case SANJU_FUJIN -> new SanjuFujin();
            };
        }
    }

    /** One in-progress attack. Ticked once per server tick; {@code t} is the tick within this attack. */
    static abstract class Attack {
        final Move move;
        int t = -1;

        Attack(Move move) {
            this.move = move;
        }

        /** Advance one server tick. @return {@code false} once the attack has finished. */
        final boolean step(TwilightBladeWarden warden) {
            // t starts at -1, so the first step runs tick with t == 0; every relative tick in the
            // moves counts from there.
            t++;
            return tick(warden);
        }

        abstract boolean tick(TwilightBladeWarden warden);

        /** A move to chase this one with, or {@code null} for none. */
        Attack next(TwilightBladeWarden warden) {
            return null;
        }

        /** Cancel the move: clear the telegraph and restore gravity. */
        void stop(TwilightBladeWarden warden) {
            warden.clearTelegraph();
            warden.m_20242_(false);
        }

        /**
         * Telegraph in the move's colour for {@code duration} ticks, starting at relative tick {@code at}.
         *
         * @param track {@code true} to face the target while the wind-up runs.
         * @return {@code true} on the tick the wind-up ends and the strike should land.
         */
        boolean windup(TwilightBladeWarden warden, int at, int duration, boolean track) {
            if (t == at) {
                warden.telegraph(move.red ? TelegraphKind.RED : TelegraphKind.BLUE, duration);
            }
            if (track && t >= at && t < at + duration) {
                warden.faceTarget();
            }
            // The strike fires on tick at + duration, one tick after the last telegraphed tick, so
            // a move that chains wind-ups must start the next one at least at + duration + 1 to
            // avoid overlapping telegraphs.
            if (t == at + duration) {
                warden.clearTelegraph();
                return true;
            }
            return false;
        }
    }

    // ---- close-range blue attacks -----------------------------------------------------------------------

    /** 円月斬 — a quick circular sweep around the Warden. */
    static final class Engetsu extends Attack {
        Engetsu() {
            super(Move.ENGETSU);
        }

        @Override
        boolean tick(TwilightBladeWarden warden) {
            if (windup(warden, 0, SHORT, true)) {
                WardenCombat.strikeCircle(warden, warden.m_20182_(), SMALL, MEDIUM_DAMAGE, false);
            }
            // Four recovery ticks after the strike.
            return t < SHORT + 4;
        }
    }

    /** 奥義返し — a wide front sector, then a circle around the Warden. */
    static final class Ougigaeshi extends Attack {
        private static final double FAN_RADIUS = 6.0;

        Ougigaeshi() {
            super(Move.OUGIGAESHI);
        }

        @Override
        boolean tick(TwilightBladeWarden warden) {
            // Front fan first; the circle follows after a second, untracked wind-up.
            if (windup(warden, 0, MEDIUM, true)) {
                WardenCombat.strikeSector(warden, FAN_RADIUS, 60.0, MEDIUM_DAMAGE, false);
            }
            // The second wind-up starts one tick after the fan strike (tick MEDIUM), so the two
            // telegraphs never overlap.
            if (windup(warden, MEDIUM + 1, SHORT, false)) {
                WardenCombat.strikeCircle(warden, warden.m_20182_(), MEDIUM_RADIUS, MEDIUM_DAMAGE, false);
            }
            return t < MEDIUM + 1 + SHORT + 4;
        }
    }

    // ---- mid-range blue attacks -------------------------------------------------------------------------

    /**
     * 縮地 — dash to a point just short of the target, hitting anything dashed through, then follow up with
     * Engetsu or Ougigaeshi.
     */
    static final class Shukuchi extends Attack {
        private static final double SPEED = 1.4;
        private static final double STOP_SHORT = 2.0;

        private final Set<UUID> hit = new HashSet<>();
        private Vec3 aim;
        private Vec3 direction = Vec3.f_82478_;
        private double distance;
        private int dashTicks = -1;

        Shukuchi() {
            super(Move.SHUKUCHI);
        }

        @Override
        boolean tick(TwilightBladeWarden warden) {
            // The aim point is locked halfway through the wind-up, at tick 10; after that the
            // Warden faces the fixed point rather than the moving target.
            if (t == MEDIUM - SHORT) {
                aim = warden.targetPosition();
            }
            // Track the target for the first half of the wind-up, then keep facing the locked aim point.
            if (aim != null && t < MEDIUM) {
                warden.faceTowards(aim);
            }
            if (windup(warden, 0, MEDIUM, t < MEDIUM - SHORT)) {
                // Snapshot the approach once the wind-up settles, so redirecting mid-dash is impossible.
                if (aim == null) {
                    aim = warden.targetPosition();
                }
                Vec3 flat = new Vec3(aim.f_82479_ - warden.m_20185_(), 0, aim.f_82481_ - warden.m_20189_());
                distance = Math.max(0, flat.m_82553_() - STOP_SHORT);
                // A target directly above or below gives a near-zero flat vector; normalising it
                // would be meaningless, so the dash gets no direction.
                direction = flat.m_82556_() > 1.0e-4 ? flat.m_82541_() : Vec3.f_82478_;
                dashTicks = (int) Math.ceil(distance / SPEED);
                warden.faceDirection(direction);
                WardenCombat.dashStart(warden, false);
            }

            if (dashTicks >= 0 && t > MEDIUM) {
                int dashTick = t - MEDIUM;
                if (dashTick <= dashTicks) {
                    // The last dash tick moves only the remainder: with distance 5.0 and SPEED
                    // 1.4, dashTicks is 4 and tick 4 moves 5.0 - 3 * 1.4 = 0.8.
                    double step = Math.min(SPEED, distance - (dashTick - 1) * SPEED);
                    // A zero step (distance already within STOP_SHORT) skips the move but still
                    // checks contacts and draws the trail.
                    boolean blocked = step > 0 && warden.moveBy(direction.m_82490_(step));
                    // A line, not a point: anything the dash passes through is slashed, at most once.
                    WardenCombat.hitContacts(warden, hit, MEDIUM_DAMAGE);
                    WardenCombat.trail(warden, false);
                    if (blocked) {
                        // Being blocked cuts the dash short so that the two-tick recovery below
                        // counts from this tick.
                        dashTicks = dashTick;
                    }
                }
                // The move ends two ticks after the last dash tick.
                return dashTick < dashTicks + 2;
            }
            // Until the dash has begun, only the wind-up runs.
            return true;
        }

        @Override
        Attack next(TwilightBladeWarden warden) {
            // After Shukuchi comes one of the two close-range moves, chosen with equal odds.
            return warden.m_217043_().m_188499_() ? new Engetsu() : new Ougigaeshi();
        }
    }

    /**
     * 七斬時雨 — seven sector slashes. The first follows a full wind-up; before each further slash the Warden
     * closes in for a short while, locks its facing and telegraphs a short wind-up.
     */
    static final class NanatsuShigure extends Attack {
        private static final int HITS = 7;
        private static final int CHASE_MAX = 12;
        private static final double CHASE_SPEED = 0.45;
        private static final double CHASE_STOP = 2.5;
        private static final double RADIUS = 4.0;

        private int stage;
        private int stageStart;
        private int hits;
        private float lockedYaw;

        NanatsuShigure() {
            super(Move.NANATSU_SHIGURE);
        }

        @Override
        boolean tick(TwilightBladeWarden warden) {
            // The first wind-up is telegraphed by hand instead of through windup, because the
            // stage machine times the strikes itself.
            if (t == 0) {
                warden.telegraph(TelegraphKind.BLUE, MEDIUM);
            }
            int stageTick = t - stageStart;
            switch (stage) {
                // The first wind-up, tracking the target.
                case 0 -> {
                    warden.faceTarget();
                    if (stageTick >= MEDIUM) strike(warden);
                }
                // Close in until near enough or out of chase time, then lock the facing and telegraph
                // the next slash.
                case 1 -> {
                    warden.faceTarget();
                    boolean close = warden.chase(CHASE_SPEED, CHASE_STOP);
                    // Chasing is capped at CHASE_MAX ticks, so a target that keeps retreating
                    // still gets slashed.
                    if (close || stageTick >= CHASE_MAX) {
                        stage = 2;
                        stageStart = t;
                        warden.faceTarget();
                        // The yaw is captured after one last faceTarget so that the lock points at
                        // the target's position when the telegraph starts.
                        lockedYaw = warden.m_146908_();
                        warden.telegraph(TelegraphKind.BLUE, SUB_WINDUP);
                    }
                }
                case 2 -> {
                    warden.setFacing(lockedYaw);   // facing stays locked during the short wind-up
                    if (stageTick >= SUB_WINDUP) strike(warden);
                }
                // Stage 3 follows the seventh slash and lets the move run SUB_WINDUP more ticks
                // before it finishes.
                default -> {
                    return stageTick < SUB_WINDUP;
                }
            }
            return true;
        }

        private void strike(TwilightBladeWarden warden) {
            warden.clearTelegraph();
            WardenCombat.strikeSector(warden, RADIUS, 45.0, MEDIUM_LOW_DAMAGE, false);
            hits++;
            // After HITS slashes the move goes to the recovery stage; otherwise it chases again.
            stage = hits >= HITS ? 3 : 1;
            stageStart = t;
        }
    }

    // ---- long-range blue attack -------------------------------------------------------------------------

    /**
     * 流星落とし — leap in an arc to a point above the target, hang there while telegraphing, then dive at the
     * target and strike a circle on landing. Gravity is off from the leap until the landing.
     */
    static final class RyuseiOtoshi extends Attack {
        private static final int LEAP_TICKS = 14;
        private static final double APEX_HEIGHT = 7.0;
        private static final double DIVE_SPEED = 1.8;
        private static final int DIVE_MAX = 30;

        private Vec3 start;
        private Vec3 apex;
        private Vec3 diveDirection;
        private int hoverAt = -1;
        private int diveAt = -1;

        RyuseiOtoshi() {
            super(Move.RYUSEI_OTOSHI);
        }

        @Override
        boolean tick(TwilightBladeWarden warden) {
            // After the wind-up, the apex is placed above the midpoint between the Warden and the target.
            if (windup(warden, 0, MEDIUM, true)) {
                start = warden.m_20182_();
                Vec3 peak = warden.targetPosition();
                Vec3 mid = start.m_82549_(peak).m_82490_(0.5);
                // The apex sits APEX_HEIGHT above the higher of the two ends, so it clears the
                // target even when the target stands higher up.
                apex = new Vec3(mid.f_82479_, Math.max(start.f_82480_, peak.f_82480_) + APEX_HEIGHT, mid.f_82481_);
                warden.m_20242_(true);
                WardenCombat.leapStart(warden);
            }

            // This runs only after the leap wind-up has set start, and stops as soon as a hover
            // tick is scheduled.
            if (start != null && hoverAt < 0 && t > MEDIUM) {
                int leapTick = t - MEDIUM;
                double progress = Math.min(1.0, leapTick / (double) LEAP_TICKS);
                // Linear horizontal progress, eased-out vertical rise.
                double lift = Math.sin(progress * Math.PI / 2);
                Vec3 position = new Vec3(
                        Mth.m_14139_(progress, start.f_82479_, apex.f_82479_),
                        Mth.m_14139_(lift, start.f_82480_, apex.f_82480_),
                        Mth.m_14139_(progress, start.f_82481_, apex.f_82481_));
                // The position is set by a delta from the current position, so the Warden follows
                // the arc even after small displacements.
                warden.moveBy(position.m_82546_(warden.m_20182_()));
                warden.faceTarget();
                WardenCombat.trail(warden, false);
                if (leapTick >= LEAP_TICKS) {
                    // The hover wind-up begins on the tick after the apex is reached.
                    hoverAt = t + 1;
                }
            }

            // Hang in place, telegraph the dive.
            if (hoverAt >= 0 && diveAt < 0) {
                // Velocity is zeroed every hover tick because gravity is off and any leftover
                // motion would drift the Warden.
                warden.m_20256_(Vec3.f_82478_);
                if (windup(warden, hoverAt, BLUE_LONG, true)) {
                    // Half a block up aims the dive at the target's body instead of its feet.
                    Vec3 target = warden.targetPosition().m_82520_(0, 0.5, 0);
                    Vec3 line = target.m_82546_(warden.m_20182_());
                    // With no usable line to the target, the dive falls straight down.
                    diveDirection = line.m_82556_() > 1.0e-4 ? line.m_82541_() : new Vec3(0, -1, 0);
                    diveAt = t;
                    WardenCombat.dashStart(warden, false);
                }
            }

            if (diveAt >= 0 && t > diveAt) {
                warden.moveBy(diveDirection.m_82490_(DIVE_SPEED));
                WardenCombat.trail(warden, false);
                boolean landed = warden.f_19863_ || warden.f_19862_ || warden.m_20096_()
                        || warden.touchingTarget(0.5) || t - diveAt >= DIVE_MAX;
                if (landed) {
                    // Gravity comes back before the landing strike; stop() does this too when the
                    // move is cancelled.
                    warden.m_20242_(false);
                    WardenCombat.strikeCircle(warden, warden.m_20182_(), MEDIUM_RADIUS, MEDIUM_DAMAGE, false);
                    return false;
                }
                return true;
            }
            return true;
        }
    }

    // ---- red attacks ------------------------------------------------------------------------------------

    /**
     * Shuen Ichimonji — a heavy front sector combined with a circle around the Warden, then a lighter repeat
     * shortly after.
     */
    static final class ShuenIchimonji extends Attack {
        private static final int FOLLOW_UP = 8;

        ShuenIchimonji() {
            super(Move.SHUEN_ICHIMONJI);
        }

        @Override
        boolean tick(TwilightBladeWarden warden) {
            // Heavy strike after the long wind-up, the lighter one FOLLOW_UP ticks later.
            if (windup(warden, 0, RED_LONG, true)) {
                WardenCombat.strikeSectorAndCircle(warden, LARGE, 75.0, SMALL, HIGH_DAMAGE, true);
            }
            // The repeat does not use windup, so it shows no telegraph of its own.
            if (t == RED_LONG + FOLLOW_UP) {
                WardenCombat.strikeSectorAndCircle(warden, LARGE, 75.0, SMALL, MEDIUM_DAMAGE, true);
            }
            // The move lasts 36 + 8 + 6 = 50 ticks.
            return t < RED_LONG + FOLLOW_UP + 6;
        }
    }

    /**
     * Shoryusen — rush the target, hitting everything touched once; on hitting the target it is launched and
     * slashed again shortly after. The rush ends early when blocked or when it runs too long without
     * hitting the target.
     */
    static final class Shoryusen extends Attack {
        private static final double SPEED = 1.6;
        private static final int RUSH_MAX = 18;
        private static final int LAUNCH_DELAY = 10;

        private final Set<UUID> hit = new HashSet<>();
        private int rushAt = -1;
        private int finishAt = -1;
        private LivingEntity victim;

        Shoryusen() {
            super(Move.SHORYUSEN);
        }

        @Override
        boolean tick(TwilightBladeWarden warden) {
            // Long red wind-up, then the rush starts.
            if (windup(warden, 0, RED_LONG, true)) {
                rushAt = t;
                WardenCombat.dashStart(warden, true);
            }
            // Rush towards the target and launch it on contact.
            if (rushAt >= 0 && finishAt < 0 && t > rushAt) {
                LivingEntity target = warden.m_5448_();
                Vec3 aim = warden.targetPosition();
                Vec3 flat = new Vec3(aim.f_82479_ - warden.m_20185_(), 0, aim.f_82481_ - warden.m_20189_());
                boolean blocked = false;
                // A near-zero flat distance means the Warden is already over the target, so it
                // does not move or turn this tick.
                if (flat.m_82556_() > 1.0e-4) {
                    Vec3 direction = flat.m_82541_();
                    warden.faceDirection(direction);
                    blocked = warden.moveBy(direction.m_82490_(Math.min(SPEED, flat.m_82553_())));
                }
                WardenCombat.trail(warden, true);
                for (LivingEntity foe : warden.contacts(0.6)) {
                    // The hit set makes each entity take rush damage at most once per move.
                    if (hit.add(foe.m_20148_())) {
                        // Only the current target is launched, and only the first time it is hurt;
                        // any other foe only takes damage.
                        if (WardenCombat.hurt(warden, foe, MEDIUM_DAMAGE) && foe == target && finishAt < 0) {
                            WardenCombat.launch(foe);
                            victim = foe;
                            finishAt = t + LAUNCH_DELAY;     // follow-up slash after the launch
                        }
                    }
                }
                // Once the target has been launched, being blocked or running out of time no
                // longer ends the move; it waits for the follow-up.
                if (finishAt < 0 && (blocked || t - rushAt >= RUSH_MAX)) {
                    return false;
                }
            }
            // Follow-up slash on the launched victim, if it is still alive and within 16 blocks.
            if (finishAt >= 0 && t >= finishAt) {
                // 256 is the squared distance, which is 16 blocks.
                if (victim != null && victim.m_6084_() && warden.m_20280_(victim) < 256.0) {
                    warden.faceTowards(victim.m_20182_());
                    WardenCombat.slashAt(warden, victim, true);
                    WardenCombat.hurt(warden, victim, HIGH_DAMAGE);
                }
                // The move ends after the follow-up whether or not the slash landed.
                return false;
            }
            return true;
        }
    }

    /**
     * Sanju Fujin — three circles around the Warden, each after its own red wind-up, growing in radius; the
     * last one hits hardest.
     */
    static final class SanjuFujin extends Attack {
        private static final double FIRST = 5.0;

        SanjuFujin() {
            super(Move.SANJU_FUJIN);
        }

        @Override
        boolean tick(TwilightBladeWarden warden) {
            int gap = RED_MEDIUM + 1;
            if (windup(warden, 0, RED_MEDIUM, true)) {
                WardenCombat.strikeCircle(warden, warden.m_20182_(), FIRST, MEDIUM_DAMAGE, true);
            }
            if (windup(warden, gap, RED_MEDIUM, true)) {
                WardenCombat.strikeCircle(warden, warden.m_20182_(), LARGE, MEDIUM_DAMAGE, true);
            }
            // Third wind-up starts at 2 * (RED_MEDIUM + 1) = 54 and strikes at 94; the move ends
            // at 54 + 40 + 6 = 100 ticks.
            if (windup(warden, gap + RED_MEDIUM + 1, RED_FINAL, true)) {
                WardenCombat.strikeCircle(warden, warden.m_20182_(), HUGE, HIGH_DAMAGE, true);
            }
            // Ends SUB_WINDUP ticks after the final strike, as a short recovery.
            return t < gap + RED_MEDIUM + 1 + RED_FINAL + SUB_WINDUP;
        }
    }
}
