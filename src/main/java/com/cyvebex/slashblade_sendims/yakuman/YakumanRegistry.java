/*
 * Registers one combo state and one slash art per YakumanSpec, all under keys derived from the
 * spec's id, plus one empty special effect per Effect. It then turns a blade's special effects
 * into an int bitmask for quick checks with has(). The combo's click action hands the spec to
 * YakumanArts.begin, which starts the art.
 */
package com.cyvebex.slashblade_sendims.yakuman;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.registeries.SBSDComboRegistry;
import com.cyvebex.slashblade_sendims.registeries.SBSDSlashArtRegistry;
import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;

import java.util.Locale;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.init.DefaultResources;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;
import mods.flammpfeil.slashblade.slasharts.SlashArts;

import net.minecraft.resources.ResourceLocation;

public final class YakumanRegistry {
    /**
     * Makes bootstrap idempotent, so a second call returns at once instead of registering every
     * entry again.
     */
    private static boolean initialized;

    public enum Effect {
        WIND_CYCLE, BORROW_WIND, THREE_SEALS, SEVEN_EDICT,
        HIDDEN_TRIPLETS, TERMINALS, JADE_LIFE, KONG, SOLITARY, HEAVEN,
        NINE_LAMPS, EARTH, FOUR_SEALS, WIND_VEIL;

        public final ResourceLocation id = SenDims.prefix("yakuman_" + name().toLowerCase(Locale.ROOT));
        /**
         * Each of the 14 constants gets its own bit, from WIND_CYCLE = 1 to WIND_VEIL = 1 << 13 =
         * 8192, so every mask fits in an int.
         */
        public final int bit = 1 << ordinal();
    }

    public static void bootstrap() {
        if (initialized) return;
        initialized = true;
        for (YakumanSpec spec : YakumanSpec.values()) {
            // Plays frames 400 to 429 at priority 50; after an 8 tick timeout, or on plain
            // timeout, it falls back to the "none" state.
            SBSDComboRegistry.COMBO_STATES.register(spec.id.m_135815_(), () -> ComboState.Builder.newInstance()
                    .startAndEnd(400, 429).priority(50).motionLoc(DefaultResources.ExMotionLocation)
                    .next(new ComboState.TimeoutNext(8L, e -> SlashBlade.prefix("none")))
                    .nextOfTimeout(e -> SlashBlade.prefix("none"))
                    .clickAction(e -> YakumanArts.begin(e, spec)).build());
            // Normal, just and super activations all resolve to the spec's own id.
            SBSDSlashArtRegistry.SLASH_ARTS.register(spec.id.m_135815_(), () -> new SlashArts(e -> spec.id)
                    .setComboStateJust(e -> spec.id).setComboStateSuper(e -> spec.id));
        }
        for (Effect effect : Effect.values()) SBSDSpecialEffects.SE.register(effect.id.m_135815_(), () -> new SpecialEffect(0));
    }

    public static int effects(ISlashBladeState state) {
        // A broken or sealed blade reports no effects. Otherwise a blade with THREE_SEALS (bit 4)
        // and KONG (bit 128) yields a mask of 132.
        if (state == null || state.isBroken() || state.isSealed()) return 0;
        int mask = 0;
        for (Effect effect : Effect.values()) if (state.hasSpecialEffect(effect.id)) mask |= effect.bit;
        return mask;
    }

    public static boolean has(int mask, Effect effect) {
        return (mask & effect.bit) != 0;
    }
}
