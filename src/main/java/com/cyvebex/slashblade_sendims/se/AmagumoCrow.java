/*
 * Spawns maple-leaf entities on the server when a player's slash-blade hit lands and the crow
 * special effect is active. The leaf damage grows with one of the player's attributes and is
 * scaled by another. onHit filters the event and drops a second hit in the same game tick, using
 * LAST_RELEASE as per-player state. It then checks whether the wind effect is also active to
 * choose the constants, gets the damage from leafDamage (which calls bonus), and passes it to
 * release. LAST_RELEASE is pruned on logout and emptied when the server stops.
 */
package com.cyvebex.slashblade_sendims.se;

import com.cyvebex.slashblade_sendims.entities.EntityMapleLeaf;
import com.cyvebex.slashblade_sendims.registeries.SBSDEntities;
import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 天叢 · 鴉(AmagumoCrow):玩家以拔刀劍命中生物時,於目標中心釋出 2 片楓葉({@link EntityMapleLeaf}),
 * 傷害隨移動速度浮動:
 * <pre>  dmg = 5 + bonus × attackDamage,bonus = maxBonus × (1 − 0.75^X),X = max(0, (speed/0.1 − 1) × rate)</pre>
 * <p>同時持有風共鳴({@code amagumo_wind})時使用 {@link #WIND_MAX_BONUS} 與 {@link #WIND_SPEED_RATE};
 * 否則使用 {@link #CROW_MAX_BONUS} 與 {@link #CROW_SPEED_RATE}。</p>
 */
@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class AmagumoCrow {

  /** 移動速度基準值(玩家預設移動速度)。 */
  public static final double BASE_SPEED = 0.1D;
  /** 無風分支最大倍率。 */
  public static final double CROW_MAX_BONUS = 0.2D;
  /** 無風分支速度斜率。 */
  public static final double CROW_SPEED_RATE = 1.5D;
  /** 有風分支最大倍率。 */
  public static final double WIND_MAX_BONUS = 0.4D;
  /** 有風分支速度斜率。 */
  public static final double WIND_SPEED_RATE = 2.5D;
  /** 楓葉基礎傷害。 */
  public static final float FLAT_DAMAGE = 5F;
  /** 每次命中釋出的楓葉數量。 */
  public static final int LEAVES_PER_SWING = 2;

  /**
   * 每位玩家上次釋出楓葉的 game-time,避免同 tick 內多次命中重複觸發。
   */
  private static final Map<UUID, Long> LAST_RELEASE = new HashMap<>();

  private AmagumoCrow() {}

  /**
   * 把移動速度轉為 0..maxBonus 的倍率;速度不高於基準時為 0,速度越高越趨近 maxBonus。
   *
   * @param speed 移動速度屬性值
   * @param maxBonus 倍率上限(CROW/WIND 分支 0.2/0.4)
   * @param speedRate 速度推到 bonus 的斜率(CROW/WIND 分支 1.5/2.5)
   * @return 0..maxBonus 間連續實數
   */
  public static double bonus(double speed, double maxBonus, double speedRate) {
    // A speed at or below BASE_SPEED gives a negative product, which is clamped to 0, so the bonus
    // is 0. Crow branch at speed 0.15: (1.5 − 1) × 1.5 = 0.75, and 0.75^0.75 ≈ 0.806, so bonus ≈
    // 0.2 × 0.194 ≈ 0.039. Wind branch at the same speed: x = 1.25, giving ≈ 0.4 × 0.302 ≈ 0.121.
    double x = Math.max(0D, (speed / BASE_SPEED - 1D) * speedRate);
    // Each extra unit of x multiplies the remaining gap to maxBonus by 0.75, so the result rises
    // toward maxBonus but never reaches it.
    return maxBonus * (1D - Math.pow(0.75D, x));
  }

  /** 按風共鳴決定分支,算出最終單枚楓葉傷害。 */
  public static float leafDamage(LivingEntity user, boolean wind) {
    double maxBonus = wind ? WIND_MAX_BONUS : CROW_MAX_BONUS;
    double speedRate = wind ? WIND_SPEED_RATE : CROW_SPEED_RATE;
    double pct = bonus(user.m_21133_(Attributes.f_22279_), maxBonus, speedRate);
    // The first attribute read feeds bonus; the second is scaled by it. With a second value of 10
    // and a bonus of 0.039, one leaf deals about 5.39.
    return (float) (FLAT_DAMAGE + pct * user.m_21133_(Attributes.f_22281_));
  }

  /**
   * LOW priority makes this handler run after the normal-priority handlers of the same hit event.
   */
  @SubscribeEvent(priority = EventPriority.LOW)
  public static void onHit(SlashBladeEvent.HitEvent event) {
    // Hits from non-players, or hits outside the server-side player, never release leaves.
    if (!(event.getUser() instanceof ServerPlayer user)) {
      return;
    }
    ISlashBladeState slashBladeState = event.getSlashBladeState();
    LivingEntity target = event.getTarget();
    if (slashBladeState == null || target == null
        || !SEEventHandlers.isSEActive(slashBladeState, user.f_36078_, SBSDSpecialEffects.AMAGUMO_CROW)) {
      return;
    }
    long now = user.m_9236_().m_46467_();
    // put stores the new time and returns the old one in one step. A repeated hit in the same tick
    // therefore overwrites the entry with the same value and then returns below.
    Long prev = LAST_RELEASE.put(user.m_20148_(), now);
    if (prev != null && prev == now) {
      return;                  // 同 tick 內已釋出過,略過
    }
    boolean wind = SEEventHandlers.isSEActive(slashBladeState, user.f_36078_, SBSDSpecialEffects.AMAGUMO_WIND);
    // Damage is computed once per hit, and every leaf of this swing shares it.
    release(user, target.m_20191_().m_82399_(), leafDamage(user, wind));
  }

  /** 於指定中心點釋出 {@link #LEAVES_PER_SWING} 片楓葉(自帶橫向偏移與輕微上抬)。 */
  public static void release(LivingEntity user, Vec3 anchorCenter, float dmg) {
    RandomSource rand = user.m_217043_();
    for (int i = 0; i < LEAVES_PER_SWING; i++) {
      // If the entity type yields null, the method returns at once, so the leaves not yet spawned
      // are skipped while any already added stay.
      EntityMapleLeaf leaf = ((EntityType<EntityMapleLeaf>) SBSDEntities.MAPLE_LEAF.get()).m_20615_(user.m_9236_());
      if (leaf == null) {
        return;
      }
      // Index 0 goes to −1 and every later index to +1, so the two default leaves sit mirrored on
      // either side.
      double side = i == 0 ? -1.0D : 1.0D;   // 2 片楓葉左右對稱錯開
      // The x and z parts fall in [−0.25, 0.25) and y in [0.25, 0.55). After the 0.6 scale below
      // they become ±0.15 and 0.15–0.33.
      Vec3 scatter = new Vec3(
          (rand.m_188500_() - 0.5D) * 0.5D,
          0.25D + rand.m_188500_() * 0.3D,
          (rand.m_188500_() - 0.5D) * 0.5D);
      // The 0.28 × side factor sets the size and sign of the sideways push. The vertical lift
      // added next is 0.22 to 0.30.
      Vec3 side2 = user.m_20154_().m_82537_(new Vec3(0, 1, 0)).m_82541_().m_82490_(0.28D * side);
      leaf.configure(user, anchorCenter.m_82549_(scatter.m_82490_(0.6D)),
          side2.m_82520_(0D, 0.22D + rand.m_188500_() * 0.08D, 0D), dmg);
      user.m_9236_().m_7967_(leaf);
    }
  }

  @SubscribeEvent
  public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
    // Drops the leaving player's entry so the map does not keep one for every player who ever
    // joined.
    LAST_RELEASE.remove(event.getEntity().m_20148_());
  }

  @SubscribeEvent
  public static void stopped(ServerStoppedEvent event) {
    // Empties the map so recorded ticks do not carry into a later server run in the same process.
    LAST_RELEASE.clear();
  }
}
