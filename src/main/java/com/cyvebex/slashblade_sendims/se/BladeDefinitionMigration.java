/*
 * Brings blades that already exist up to their current definitions. The blade's translation key
 * selects a Rule from RULES. migrate adds missing special effects, adjusts and floors the maximum
 * durability, raises enchantments to minimum levels, and then writes REVISION_TAG. The tag makes
 * the work run at most once per blade for a given REVISION. stamp marks newly made listed blades
 * so migrate skips them. onUpdate calls migrate for blades updated on a player.
 */
package com.cyvebex.slashblade_sendims.se;

import com.cyvebex.slashblade_sendims.SenDims;

import java.util.List;
import java.util.Map;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 既有刀的定義遷移:以 {@link ISlashBladeState#getTranslationKey()} 查表 {@link #RULES},
 * 若刀的 NBT 版號低於 {@link #REVISION},即補上待補特效、最大耐久差量/下限與附魔下限,並寫入新版號。
 * 只在服端、由玩家持有的刀的 {@code UpdateEvent} 中執行;已是新版號的刀不會再遷移。
 */
@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class BladeDefinitionMigration {

  private BladeDefinitionMigration() {}

  /** NBT 版號鍵。 */
  public static final String REVISION_TAG = "sbsd_def_rev";
  /** 當前定義版本;版號低於此值的表內刀會被遷移。 */
  public static final int REVISION = 1;

  /**
   * 單一劍名的遷移差量。
   *
   * @param addEffects 待補特效 ID
   * @param maxDamageDelta 最大耐久增減(0=不動)
   * @param minMaxDamage 最大耐久下限(不足者補至此值;0=不設)
   * @param minEnchantments 附魔下限(等級不足者補至此值,永不降級)
   */
  public record Rule(List<ResourceLocation> addEffects, int maxDamageDelta,
                     int minMaxDamage, Map<ResourceLocation, Integer> minEnchantments) {
    /** 無耐久下限/附魔下限的便捷建構。 */
    public Rule(List<ResourceLocation> addEffects, int maxDamageDelta) {
      // A zero floor and an empty map make migrate skip the durability-floor and enchantment
      // steps.
      this(addEffects, maxDamageDelta, 0, Map.of());
    }
  }

  private static final ResourceLocation AVALON = SenDims.prefix("avalon");
  private static final ResourceLocation CROW = SenDims.prefix("amagumo_crow");
  private static final ResourceLocation WIND = SenDims.prefix("amagumo_wind");
  private static final ResourceLocation BLEEDING = new ResourceLocation("slashblade", "bleeding_cutting");
  private static final ResourceLocation BLESSING_AND_BANE = SenDims.prefix("blessing_and_bane");
  private static final ResourceLocation FORTUNE = new ResourceLocation("minecraft", "fortune");
  private static final ResourceLocation ZENITH_APEX = SenDims.prefix("zenith_apex");
  private static final ResourceLocation SKY_RIFT = SenDims.prefix("sky_rift");
  private static final ResourceLocation SHARPNESS = new ResourceLocation("minecraft", "sharpness");
  private static final ResourceLocation UNBREAKING = new ResourceLocation("minecraft", "unbreaking");

  /** 劍的 translation key → 遷移差量。 */
  public static final Map<String, Rule> RULES = Map.ofEntries(
      Map.entry("item.slashblade_sendims.caliburn", new Rule(List.of(), 120)),
      Map.entry("item.slashblade_sendims.excalibur", new Rule(List.of(AVALON), 120)),
      Map.entry("item.last_smith.amagumo_kaze", new Rule(List.of(CROW), 0)),
      Map.entry("item.last_smith.amagumo_kumo", new Rule(List.of(CROW), 0)),
      Map.entry("item.last_smith.amagumo_munin", new Rule(List.of(CROW, WIND), 0)),
      Map.entry("item.last_smith.uma_tachyon", new Rule(List.of(CROW, WIND), 0)),
      Map.entry("item.last_smith.roukanken_nether", new Rule(List.of(BLEEDING), 0)),
      Map.entry("item.slashblade_addon.nihilul", new Rule(List.of(BLEEDING), 0)),
      Map.entry("item.slashblade_addon.nihilbx", new Rule(List.of(BLEEDING), 0)),
      Map.entry("item.sjap_adder.nihilulex", new Rule(List.of(BLEEDING), 0)),
      Map.entry("item.slashblade_sendims.zenith_false_kingship",
          new Rule(List.of(AVALON, CROW, WIND), 0, 160, Map.of())),
      Map.entry("item.slashblade_sendims.zenith_false_black_crown",
          new Rule(List.of(BLESSING_AND_BANE), 0, 0, Map.of(FORTUNE, 7))),
      Map.entry("item.slashblade_sendims.zenith_final",
          new Rule(List.of(ZENITH_APEX, SKY_RIFT), 0, 0,
              Map.of(SHARPNESS, 10, UNBREAKING, 10))));

  /**
   * 為新出的刀印上當前版號,使其不再被遷移。僅 {@link #RULES} 表內的劍名會被印戳。
   */
  public static void stamp(ItemStack blade, String translationKey) {
    // Only listed keys are stamped. Unlisted blades need no stamp, because migrate returns early
    // for them anyway.
    if (!blade.m_41619_() && translationKey != null && RULES.containsKey(translationKey)) {
      blade.m_41784_().m_128405_(REVISION_TAG, REVISION);
    }
  }

  /** 套用遷移;已是當前版號、不在表內或無效輸入時回傳 false。 */
  public static boolean migrate(ItemStack blade, ISlashBladeState state) {
    if (blade.m_41619_() || state == null) {
      return false;
    }
    // Blades already at or above REVISION stop here. Raising REVISION re-runs every listed rule on
    // every listed blade.
    if (blade.m_41782_() && blade.m_41783_().m_128451_(REVISION_TAG) >= REVISION) {
      return false;
    }
    // An unlisted key returns before any stamp is written, so such blades pass this lookup again
    // on each update.
    Rule rule = RULES.get(state.getTranslationKey());
    if (rule == null) {
      return false;
    }
    for (ResourceLocation effect : rule.addEffects()) {
      // Checking first keeps an effect from being added twice.
      if (!state.hasSpecialEffect(effect)) {
        state.addSpecialEffect(effect);
      }
    }
    if (rule.maxDamageDelta() != 0) {
      // The delta is applied, then clamped to at least 1. Caliburn at 100 becomes 220, and a large
      // negative delta bottoms out at 1.
      state.setMaxDamage(Math.max(1, state.getMaxDamage() + rule.maxDamageDelta()));
    }
    // 最大耐久下限:不足者補至定義值。
    if (rule.minMaxDamage() > 0 && state.getMaxDamage() < rule.minMaxDamage()) {
      state.setMaxDamage(rule.minMaxDamage());
    }
    // 附魔等級下限:不足者補至定義值,已較高者保留。
    if (!rule.minEnchantments().isEmpty()) {
      Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(blade);
      boolean changed = false;
      for (Map.Entry<ResourceLocation, Integer> entry : rule.minEnchantments().entrySet()) {
        // An id with no registered enchantment is skipped without error.
        Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(entry.getKey());
        // Levels are only raised. Fortune 5 becomes 7, while Fortune 9 is kept.
        if (enchantment != null && enchantments.getOrDefault(enchantment, 0) < entry.getValue()) {
          enchantments.put(enchantment, entry.getValue());
          changed = true;
        }
      }
      // The blade's enchantments are rewritten only when at least one level rose.
      if (changed) {
        EnchantmentHelper.m_44865_(enchantments, blade);
      }
    }
    // The stamp is written even when no field changed, so the blade is not reprocessed.
    blade.m_41784_().m_128405_(REVISION_TAG, REVISION);
    return true;
  }

  @SubscribeEvent
  public static void onUpdate(SlashBladeEvent.UpdateEvent event) {
    // Skips a missing level and the client-side case. Holders that are not players are also
    // ignored, so their blades migrate later, once a player holds them.
    if (event.getLevel() == null || event.getLevel().m_5776_()) {
      return;
    }
    if (!(event.getEntity() instanceof Player)) {
      return;
    }
    migrate(event.getBlade(), event.getSlashBladeState());
  }
}
