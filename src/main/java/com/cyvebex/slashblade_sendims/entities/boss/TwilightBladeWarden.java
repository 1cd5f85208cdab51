/*
 * Runs a boss that duels a target with blue and red strikes, where red strikes open a parry
 * window. Each server tick it counts down post-phase invulnerability, then handles a phase change
 * flagged earlier. It then advances the current telegraph, runs the attack brain and updates the
 * boss bar from the health fraction. The brain picks moves from WardenAttacks in rounds: a rolled
 * number of blue strikes followed by a rolled number of red strikes, sized per phase. Between
 * attacks it walks towards the target. The health setter clamps health at 70% and 40% of maximum
 * to advance the phase, and the synced telegraph fields let the client draw warnings.
 */
package com.cyvebex.slashblade_sendims.entities.boss;

import com.cyvebex.slashblade_sendims.api.leader.LeaderApi;
import com.cyvebex.slashblade_sendims.leader.SBSDLeader;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalDouble;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Boss that fights a parry duel with the player, SBSD-leader style. */
public class TwilightBladeWarden extends Monster
{
	/** How long a parried warden stays stunned. */
	public static final int PARRIED_TICKS = 80;
	/** Invulnerability after a phase threshold is crossed. */
	static final int LOCK_INVULNERABLE_TICKS = 40;

	// Health fractions at which the next phase begins; the last phase has no threshold.
	private static final float[] LOCK_RATIOS = {0.70f, 0.40f};
	// Blue strikes in a row, then red strikes, per phase. Rolled anew each round.
	private static final int[][] BLUE_RUN = {{2, 4}, {2, 3}, {1, 2}};
	/**
	 * Each pair is an inclusive min and max for rollCount, indexed by getPhase. BLUE_RUN, RED_RUN,
	 * ATTACK_INTERVAL and BAR_COLORS must therefore all have one entry per phase (three). Example:
	 * phase 0 rolls two to four blues, then exactly one red.
	 */
	private static final int[][] RED_RUN = {{1, 1}, {1, 2}, {1, 2}};
	// Ticks between attacks, shrinking with each phase.
	private static final int[] ATTACK_INTERVAL = {22, 16, 12};

	/**
	 * Indexed by phase in onPhaseChanged and after loading, so its length must match BLUE_RUN.
	 */
	private static final BossEvent.BossBarColor[] BAR_COLORS = {
			BossEvent.BossBarColor.BLUE, BossEvent.BossBarColor.PURPLE, BossEvent.BossBarColor.RED};

	// Horizontal distance to the target at which the boss stops walking.
	private static final double APPROACH_DISTANCE = 3.5;

	/**
	 * Phase as a byte; getPhase clamps it on every read, so out-of-range stored values cannot
	 * index past the per-phase arrays.
	 */
	private static final EntityDataAccessor<Byte> DATA_PHASE = SynchedEntityData.m_135353_(TwilightBladeWarden.class,
			EntityDataSerializers.f_135027_);
	/**
	 * Holds a TelegraphKind ordinal; TelegraphKind.byId turns any unknown id into NONE.
	 */
	private static final EntityDataAccessor<Byte> DATA_TELEGRAPH = SynchedEntityData.m_135353_(TwilightBladeWarden.class,
			EntityDataSerializers.f_135027_);
	/**
	 * Game time truncated to int when the telegraph began, so the client can work out red warning
	 * progress on its own.
	 */
	private static final EntityDataAccessor<Integer> DATA_TELEGRAPH_START = SynchedEntityData.m_135353_(TwilightBladeWarden.class,
			EntityDataSerializers.f_135028_);
	/**
	 * Never below 1: both the default and telegraph floor it at 1.
	 */
	private static final EntityDataAccessor<Integer> DATA_TELEGRAPH_DURATION = SynchedEntityData.m_135353_(TwilightBladeWarden.class,
			EntityDataSerializers.f_135028_);

	/**
	 * Starts with the display name at construction; m_6593_ and loading refresh the name
	 * afterwards.
	 */
	private final ServerBossEvent bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.BLUE,
			BossEvent.BossBarOverlay.NOTCHED_10);

	@Nullable
	private WardenAttacks.Attack currentAttack;
	@Nullable
	private WardenAttacks.Move lastMove;
	/**
	 * Round counters: blues are spent first, then reds. Both at zero means a new round must be
	 * rolled.
	 */
	private int bluesLeft;
	private int redsLeft;
	private int attackCooldown;
	private int invulnerableTicks;
	/**
	 * Set inside the health setter and consumed on the next tick, so the reaction to a phase
	 * change runs outside damage handling.
	 */
	private boolean phaseChanged;
	/**
	 * True only while m_6475_ handles damage tagged to bypass invulnerability, which lets health
	 * fall through phase thresholds.
	 */
	private boolean allowLethal;
	// Server-side end of the current telegraph, used for the blue pre-attack indicator.
	private long telegraphEnd;
	// Tick at which a red wind-up opens its parry window.
	private long redWindowAt;
	/**
	 * Ensures a red telegraph opens its parry window only once.
	 */
	private boolean redWindowOpened;
	@Nullable
	private Vec3 lastTargetPosition;
	// Ticks until the path to the target is rebuilt.
	private int repathCooldown;

	public TwilightBladeWarden(EntityType<? extends TwilightBladeWarden> entityType, Level level)
	{
		super(entityType, level);
		this.f_21364_ = 200;
		// Short opener before the first attack; the attack interval takes over after it.
		this.attackCooldown = 40;
		// Step straight onto ledges instead of walking into a wall below them.
		this.m_274367_(1.0F);
		this.m_21530_();
	}

	public static AttributeSupplier.Builder createAttributes()
	{
		return Monster.m_33035_()
				.m_22268_(Attributes.f_22276_, 200.0D)
				.m_22268_(Attributes.f_22281_, 10.0D)
				.m_22268_(Attributes.f_22284_, 10.0D)
				.m_22268_(Attributes.f_22285_, 4.0D)
				.m_22268_(Attributes.f_22279_, 0.28D)
				.m_22268_(Attributes.f_22277_, 48.0D)
				.m_22268_(Attributes.f_22278_, 1.0D);
	}

	protected void m_8097_()
	{
		super.m_8097_();
		this.f_19804_.m_135372_(DATA_PHASE, (byte) 0);
		this.f_19804_.m_135372_(DATA_TELEGRAPH, (byte) 0);
		this.f_19804_.m_135372_(DATA_TELEGRAPH_START, 0);
		this.f_19804_.m_135372_(DATA_TELEGRAPH_DURATION, 1);
	}

	protected void m_8099_()
	{
		// Priorities: hurt-by first so retaliating outranks hunting, then hunt the nearest player.
		this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
		this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
	}

	protected void m_8024_()
	{
		// Order matters: a pending phase change aborts the attack before tickBrain would step it
		// again.
		super.m_8024_();
		ServerLevel level = (ServerLevel) this.m_9236_();
		// Leader setup runs on any tick where the sbsd.init flag is missing from persistent data.
		if (!this.getPersistentData().m_128471_("sbsd.init"))
		{
			SBSDLeader.initializeLeader(this, this.getPersistentData());
		}
		if (this.invulnerableTicks > 0)
		{
			this.invulnerableTicks--;
			// Shimmer on every fourth tick: from 40 ticks this fires at 36, 32, … 0, ten times in
			// all.
			if (this.invulnerableTicks % 4 == 0)
			{
				WardenCombat.invulnerableShimmer(this);
			}
		}
		if (this.phaseChanged)
		{
			this.phaseChanged = false;
			this.onPhaseChanged();
		}
		this.tickTelegraph(level);
		this.tickBrain();
		this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
	}

	private void tickBrain()
	{
		if (LeaderApi.isParried(this))
		{
			// Stunned by a parry: drop any running attack and hold still.
			if (this.currentAttack != null)
			{
				this.abortAttack();
			}
			this.m_21573_().m_26573_();
			// After a parry stun the boss waits at least one full attack interval before attacking
			// again.
			this.attackCooldown = Math.max(this.attackCooldown, this.attackInterval());
			return;
		}
		LivingEntity target = this.validTarget();
		if (this.currentAttack != null)
		{
			// Run the current attack; when it finishes it may chain into a follow-up.
			if (!this.currentAttack.step(this))
			{
				// The follow-up is asked for before stop, so it can read the finished attack's
				// state. A chained attack starts on the next tick without an announcement or a
				// cooldown.
				WardenAttacks.Attack next = this.currentAttack.next(this);
				this.currentAttack.stop(this);
				this.currentAttack = next;
				if (next == null)
				{
					this.attackCooldown = this.attackInterval();
				}
			}
			return;
		}
		if (target == null)
		{
			this.m_21573_().m_26573_();
			return;
		}
		// Invulnerable ticks also hold off attacks, but the cooldown keeps counting down
		// meanwhile.
		if (this.attackCooldown > 0 || this.invulnerableTicks > 0)
		{
			// Keep closing in while waiting for the next attack.
			this.attackCooldown = Math.max(0, this.attackCooldown - 1);
			this.approach(target);
			return;
		}
		WardenAttacks.Move move = this.chooseMove(target);
		// Null when no move of either colour is in range at the current distance; the boss keeps
		// closing in.
		if (move == null)
		{
			this.approach(target);
			return;
		}
		this.m_21573_().m_26573_();
		this.lastMove = move;
		this.currentAttack = move.create();
		// Only freshly chosen moves are announced to players, never chained follow-ups.
		ParryTutorial.announce(this, move);
	}

	@Nullable
	private WardenAttacks.Move chooseMove(LivingEntity target)
	{
		double distance = this.horizontalDistanceTo(target.m_20182_());
		List<WardenAttacks.Move> reds = new ArrayList<>();
		List<WardenAttacks.Move> blues = new ArrayList<>();
		// Sorts every move by colour, keeping only moves whose range admits the current horizontal
		// distance.
		for (WardenAttacks.Move move : WardenAttacks.Move.values())
		{
			if (move.inRange(distance))
			{
				(move.red ? reds : blues).add(move);
			}
		}
		// Rolls a round lazily, for example on the first choice or after loading zero counters.
		if (this.bluesLeft <= 0 && this.redsLeft <= 0)
		{
			this.startRound();
		}
		// Reds come once the round's blues are spent.
		boolean redDue = this.bluesLeft <= 0;
		List<WardenAttacks.Move> pool = redDue ? reds : blues;
		// If the due colour has nothing in range, a move of the other colour is used without
		// spending counters. Example: bluesLeft 0, redsLeft 1 and no red in range, so a blue is
		// picked and redsLeft stays 1.
		boolean counted = !pool.isEmpty();
		if (!counted)
		{
			// Borrowed moves do not spend the round's counters.
			pool = redDue ? blues : reds;
		}
		if (pool.isEmpty())
		{
			return null;
		}
		// The lists are built fresh on each call, so removing from them is harmless. Removing a
		// lastMove that is absent or null changes nothing.
		if (pool.size() > 1)
		{
			// Avoid repeating the last move when there is a choice.
			pool.remove(this.lastMove);
		}
		WardenAttacks.Move move = pool.get(this.f_19796_.m_188503_(pool.size()));
		// Spending the round's last red rolls the next round right away, so the next choice starts
		// on blues.
		if (counted)
		{
			if (!redDue)
			{
				this.bluesLeft--;
			}
			else if (--this.redsLeft <= 0)
			{
				this.startRound();
			}
		}
		return move;
	}

	private void startRound()
	{
		int phase = this.getPhase();
		this.bluesLeft = this.rollCount(BLUE_RUN[phase]);
		this.redsLeft = this.rollCount(RED_RUN[phase]);
	}

	private int rollCount(int[] range)
	{
		// Inclusive roll: for {2, 4}, the value is 2 + nextInt(3), giving 2, 3 or 4.
		return range[0] + this.f_19796_.m_188503_(range[1] - range[0] + 1);
	}

	private void approach(LivingEntity target)
	{
		this.faceTarget();
		// Beyond 3.5 blocks the path is rebuilt every 10 ticks, or sooner once navigation reports
		// it is done. Inside that distance the boss stops and only turns to face the target.
		if (this.horizontalDistanceTo(target.m_20182_()) > APPROACH_DISTANCE)
		{
			// Rebuild the path only periodically or once the old one is done.
			if (--this.repathCooldown <= 0 || this.m_21573_().m_26571_())
			{
				this.repathCooldown = 10;
				this.m_21573_().m_5624_(target, 1.0);
			}
		}
		else
		{
			this.m_21573_().m_26573_();
		}
	}

	private int attackInterval()
	{
		return ATTACK_INTERVAL[this.getPhase()];
	}

	@Nullable
	private LivingEntity validTarget()
	{
		LivingEntity target = this.m_5448_();
		// Drops targets that are dead, in creative mode or spectating, clearing the target so the
		// target goals can pick a new one.
		if (target != null && (!target.m_6084_() || target instanceof Player player && (player.m_7500_() || player.m_5833_())))
		{
			this.m_6710_(null);
			return null;
		}
		if (target != null)
		{
			// The cached position lets targetPosition keep aiming at the last spot after the
			// target is lost.
			this.lastTargetPosition = target.m_20182_();
		}
		return target;
	}

	/**
	 * Safe to call with no attack running: it still clears the telegraph and the m_20242_ flag. It
	 * closes the parry window only if one is open.
	 */
	private void abortAttack()
	{
		if (this.currentAttack != null)
		{
			this.currentAttack.stop(this);
			this.currentAttack = null;
		}
		this.clearTelegraph();
		this.m_20242_(false);
		if (LeaderApi.isParryable(this))
		{
			LeaderApi.closeParryWindow(this);
		}
	}

	// --- telegraph bookkeeping ---

	void telegraph(TelegraphKind kind, int duration)
	{
		// Example: duration 30 at time 1000 gives an end of 1030 and a red window at 1010. If
		// duration is under 20, redWindowAt is already past and the window opens on the next tick.
		long now = this.m_9236_().m_46467_();
		this.f_19804_.m_135381_(DATA_TELEGRAPH, (byte) kind.ordinal());
		this.f_19804_.m_135381_(DATA_TELEGRAPH_START, (int) now);
		this.f_19804_.m_135381_(DATA_TELEGRAPH_DURATION, Math.max(1, duration));
		this.telegraphEnd = now + duration;
		this.redWindowAt = now + duration - 20L;
		this.redWindowOpened = false;
	}

	void clearTelegraph()
	{
		this.f_19804_.m_135381_(DATA_TELEGRAPH, (byte) TelegraphKind.NONE.ordinal());
	}

	private void tickTelegraph(ServerLevel level)
	{
		TelegraphKind kind = this.getTelegraphKind();
		if (kind == TelegraphKind.NONE)
		{
			return;
		}
		long now = level.m_46467_();
		if (kind == TelegraphKind.RED)
		{
			// The red branch returns early, so red telegraphs never show the blue pre-attack
			// indicator.
			if (now >= this.redWindowAt && !this.redWindowOpened)
			{
				this.redWindowOpened = true;
				// Opens once per telegraph, with a length of 22 ticks.
				LeaderApi.openParryWindow(this, 22);
			}
			return;
		}
		// The blue indicator gets the ticks remaining until the telegraph's server-side end,
		// recomputed every tick.
		SBSDLeader.doLeaderPreAttackIndicator(this, level, (int) (this.telegraphEnd - now));
	}

	// --- synced state ---

	public TelegraphKind getTelegraphKind()
	{
		return TelegraphKind.byId(this.f_19804_.m_135370_(DATA_TELEGRAPH));
	}

	/** Progress through the red wind-up's final stretch: negative before it begins. */
	public OptionalDouble redWarningProgress()
	{
		if (this.getTelegraphKind() != TelegraphKind.RED)
		{
			return OptionalDouble.empty();
		}
		// The window starts 20 ticks before the end. Example: start 1000 and duration 30 give
		// windowStart 1010. At time 1005 the result is -0.25, at 1020 it is 0.5 and at 1030 it is
		// 1.0.
		long windowStart = (long) this.f_19804_.m_135370_(DATA_TELEGRAPH_START)
				+ this.f_19804_.m_135370_(DATA_TELEGRAPH_DURATION) - 20L;
		// Game time is truncated to int to match the int stored in DATA_TELEGRAPH_START.
		double elapsed = (int) this.m_9236_().m_46467_() - windowStart;
		return OptionalDouble.of(elapsed / 20.0);
	}

	public int getPhase()
	{
		// Clamped to 0..2, the indexes of the per-phase arrays.
		return Mth.m_14045_(this.f_19804_.m_135370_(DATA_PHASE), 0, BLUE_RUN.length - 1);
	}

	public void m_21153_(float health)
	{
		// Skipped on the client and for lethal-allowed damage; the last phase has no lock ratio,
		// so it is never clamped.
		if (!this.allowLethal && !this.m_9236_().f_46443_)
		{
			int phase = this.getPhase();
			if (phase < LOCK_RATIOS.length)
			{
				// Example: max health 200 in phase 0 gives a lock of 140. A hit from 150 down to
				// 120 is clamped to 140 and phase 1 begins. Health already below the lock is not
				// clamped, but the phase still advances. Each call advances at most one phase.
				float lock = this.m_21233_() * LOCK_RATIOS[phase];
				if (health < lock)
				{
					// Clamp to the threshold only when crossing it from above.
					if (this.m_21223_() >= lock)
					{
						health = lock;
					}
					this.f_19804_.m_135381_(DATA_PHASE, (byte) (phase + 1));
					this.invulnerableTicks = LOCK_INVULNERABLE_TICKS;
					this.phaseChanged = true;
				}
			}
		}
		super.m_21153_(health);
	}

	private void onPhaseChanged()
	{
		// The new phase gets a fresh round rolled from its own ranges, a cooldown of at least 40
		// ticks and the matching bar colour.
		this.abortAttack();
		this.m_21573_().m_26573_();
		this.attackCooldown = Math.max(this.attackCooldown, LOCK_INVULNERABLE_TICKS);
		this.startRound();
		this.bossEvent.m_6451_(BAR_COLORS[this.getPhase()]);
		WardenCombat.phaseBurst(this);
	}

	protected void m_6475_(DamageSource source, float amount)
	{
		// Set before super so the health setter called inside sees it. The finally block resets it
		// even if damage handling throws.
		this.allowLethal = source.m_269533_(DamageTypeTags.f_268738_);
		try
		{
			super.m_6475_(source, amount);
		}
		finally
		{
			this.allowLethal = false;
		}
	}

	public boolean m_6673_(DamageSource source)
	{
		// During the phase-change grace period only damage that bypasses invulnerability gets through.
		if (this.invulnerableTicks > 0 && !source.m_269533_(DamageTypeTags.f_268738_))
		{
			return true;
		}
		return super.m_6673_(source);
	}

	// --- movement primitives used by the attacks ---

	Vec3 targetPosition()
	{
		LivingEntity target = this.m_5448_();
		if (target != null)
		{
			this.lastTargetPosition = target.m_20182_();
		}
		// Falls back to the boss's own position, so attacks always get a non-null aim.
		return this.lastTargetPosition != null ? this.lastTargetPosition : this.m_20182_();
	}

	double horizontalDistanceTo(Vec3 position)
	{
		double dx = position.f_82479_ - this.m_20185_();
		double dz = position.f_82481_ - this.m_20189_();
		return Math.sqrt(dx * dx + dz * dz);
	}

	void faceTarget()
	{
		LivingEntity target = this.m_5448_();
		if (target != null)
		{
			this.faceTowards(target.m_20182_());
		}
	}

	void faceTowards(Vec3 position)
	{
		double dx = position.f_82479_ - this.m_20185_();
		double dz = position.f_82481_ - this.m_20189_();
		// Skips near-zero offsets, where the angle would be meaningless.
		if (dx * dx + dz * dz > 1.0E-4)
		{
			// atan2(dz, dx) converted to degrees, minus 90 to give the yaw. Example: a target due
			// +Z gives atan2(1, 0) = 90°, so the yaw is 0.
			this.setFacing((float) (Mth.m_14136_(dz, dx) * 57.29577951308232) - 90.0F);
		}
	}

	void faceDirection(Vec3 direction)
	{
		if (direction.m_82556_() > 1.0E-4)
		{
			this.faceTowards(this.m_20182_().m_82549_(direction));
		}
	}

	void setFacing(float yaw)
	{
		this.m_146922_(yaw);
		// Body and head yaw are set too so the whole model snaps at once, and pitch is reset to
		// level.
		this.f_20883_ = yaw;
		this.f_20885_ = yaw;
		this.m_146926_(0.0F);
	}

	boolean moveBy(Vec3 delta)
	{
		// Velocity is zeroed after the move so the displacement is exactly the delta. The f_19862_
		// flag left by the move is returned.
		this.m_6478_(MoverType.SELF, delta);
		this.m_20256_(Vec3.f_82478_);
		return this.f_19862_;
	}

	/**
	 * Moves horizontally towards the target's last known position by at most {@code speed},
	 * stopping at {@code stopDistance}. True once within that distance.
	 */
	boolean chase(double speed, double stopDistance)
	{
		Vec3 aim = this.targetPosition();
		double distance = this.horizontalDistanceTo(aim);
		if (distance <= stopDistance)
		{
			return true;
		}
		Vec3 direction = new Vec3(aim.f_82479_ - this.m_20185_(), 0.0, aim.f_82481_ - this.m_20189_()).m_82541_();
		// The step length is min(speed, distance - stopDistance), so the boss never passes the
		// stop ring. Example: distance 5, stop 3 and speed 4 move it 2 blocks.
		this.moveBy(direction.m_82490_(Math.min(speed, distance - stopDistance)));
		return this.horizontalDistanceTo(aim) <= stopDistance;
	}

	List<LivingEntity> contacts(double inflate)
	{
		// Every living entity in the inflated box that WardenCombat.canHit accepts, which may
		// include more than the current target.
		return this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(inflate),
				entity -> WardenCombat.canHit(this, entity));
	}

	boolean touchingTarget(double inflate)
	{
		LivingEntity target = this.m_5448_();
		return target != null && this.m_20191_().m_82400_(inflate).m_82381_(target.m_20191_());
	}

	// --- players: toggling the tutorial message and the boss bar ---

	protected InteractionResult m_6071_(Player player, InteractionHand hand)
	{
		ItemStack stack = player.m_21120_(hand);
		// One item disables the hint and the other re-enables it. Only a ServerPlayer's data is
		// changed, while the result is reported on both sides.
		boolean disable = stack.m_150930_(Items.f_42692_);
		if (disable || stack.m_150930_(Items.f_42415_))
		{
			if (player instanceof ServerPlayer serverPlayer)
			{
				ParryTutorial.setDisabled(serverPlayer, disable);
			}
			return InteractionResult.m_19078_(this.m_9236_().f_46443_);
		}
		return super.m_6071_(player, hand);
	}

	public void m_6457_(ServerPlayer player)
	{
		super.m_6457_(player);
		// Players see the boss bar while they are tracking the entity and lose it when they stop.
		this.bossEvent.m_6543_(player);
	}

	public void m_6452_(ServerPlayer player)
	{
		super.m_6452_(player);
		this.bossEvent.m_6539_(player);
	}

	public void m_6593_(@Nullable Component name)
	{
		super.m_6593_(name);
		this.bossEvent.m_6456_(this.m_5446_());
	}

	// --- NBT ---

	public void m_7380_(CompoundTag tag)
	{
		super.m_7380_(tag);
		tag.m_128344_("WardenPhase", (byte) this.getPhase());
		tag.m_128405_("WardenInvulnerable", this.invulnerableTicks);
		tag.m_128405_("WardenBluesLeft", this.bluesLeft);
		tag.m_128405_("WardenRedsLeft", this.redsLeft);
	}

	public void m_7378_(CompoundTag tag)
	{
		// Phase and counters are restored before super; no attack or telegraph is saved, so combat
		// resumes from a fresh choice. The bar name and colour are then refreshed from the loaded
		// state.
		this.f_19804_.m_135381_(DATA_PHASE, tag.m_128445_("WardenPhase"));
		this.invulnerableTicks = tag.m_128451_("WardenInvulnerable");
		this.bluesLeft = tag.m_128451_("WardenBluesLeft");
		this.redsLeft = tag.m_128451_("WardenRedsLeft");
		super.m_7378_(tag);
		this.bossEvent.m_6456_(this.m_5446_());
		this.bossEvent.m_6451_(BAR_COLORS[this.getPhase()]);
	}

	// --- no despawning, fall damage, pushing or step sounds ---

	public boolean m_6785_(double distanceToClosestPlayer)
	{
		// Never despawns, takes no fall damage and cannot be pushed, and it plays no step sound.
		return false;
	}

	public boolean m_142535_(float fallDistance, float multiplier, DamageSource source)
	{
		return false;
	}

	public boolean m_6094_()
	{
		return false;
	}

	protected void m_7355_(BlockPos pos, BlockState state)
	{
	}

	protected SoundEvent m_7975_(DamageSource source)
	{
		return SoundEvents.f_144245_;
	}

	protected SoundEvent m_5592_()
	{
		return SoundEvents.f_11738_;
	}
}
