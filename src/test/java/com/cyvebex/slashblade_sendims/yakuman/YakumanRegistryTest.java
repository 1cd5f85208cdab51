/*
 * Checks YakumanRegistry against the mod's deferred registers and the SlashBlade registries. A
 * further bootstrap must add no entries, each YakumanSpec must have a combo state and a slash art
 * under its id, and each Effect must be registered. effects(state) must fold a blade's yakuman
 * effects into a bit mask that reads 0 for a sealed or broken blade.
 */
package com.cyvebex.slashblade_sendims.yakuman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvebex.slashblade_sendims.registeries.SBSDComboRegistry;
import com.cyvebex.slashblade_sendims.registeries.SBSDSlashArtRegistry;
import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.SlashArtsRegistry;
import mods.flammpfeil.slashblade.registry.SpecialEffectsRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import mods.flammpfeil.slashblade.slasharts.SlashArts;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class YakumanRegistryTest extends YakumanWorld {
    @Test
    void startRegistersOneComboAndArtPerSpecAndOneEffectPerEffectAndASecondBootstrapNothingMore() {
        int combos = SBSDComboRegistry.COMBO_STATES.getEntries().size();
        int arts = SBSDSlashArtRegistry.SLASH_ARTS.getEntries().size();
        int effects = SBSDSpecialEffects.SE.getEntries().size();
        // The counts are taken before this extra bootstrap call, so equal counts afterwards show
        // it registered nothing more.
        YakumanRegistry.bootstrap();
        assertEquals(combos, SBSDComboRegistry.COMBO_STATES.getEntries().size());
        assertEquals(arts, SBSDSlashArtRegistry.SLASH_ARTS.getEntries().size());
        assertEquals(effects, SBSDSpecialEffects.SE.getEntries().size());

        ServerPlayer player = wielder(YakumanSpec.KOKUSHI);
        for (YakumanSpec spec : YakumanSpec.values()) {
            ComboState combo = ComboStateRegistry.REGISTRY.get().getValue(spec.id);
            // Each yakuman combo has priority 50 and times out to NONE rather than chaining into
            // another state.
            assertEquals(50, combo.getPriority(), spec.name());
            assertEquals(ComboStateRegistry.NONE.getId(), combo.getNextOfTimeout(player));
            SlashArts art = SlashArtsRegistry.REGISTRY.get().getValue(spec.id);
            for (SlashArts.ArtsType type : new SlashArts.ArtsType[]{SlashArts.ArtsType.Success, SlashArts.ArtsType.Jackpot, SlashArts.ArtsType.Super}) {
                // Success, Jackpot and Super all lead to the spec's own combo state, so the art's
                // result does not depend on timing.
                assertEquals(spec.id, art.doArts(type, player), spec + " " + type);
            }
        }
        for (YakumanRegistry.Effect effect : YakumanRegistry.Effect.values()) {
            assertTrue(SpecialEffectsRegistry.REGISTRY.get().containsKey(effect.id), effect.name());
        }
    }

    @Test
    void effectsMaskHoldsOneBitPerYakumanEffectAndNothingForABrokenOrSealedBlade() {
        ISlashBladeState state = state(wielder(YakumanSpec.KOKUSHI));
        state.addSpecialEffect(YakumanRegistry.Effect.WIND_CYCLE.id);
        state.addSpecialEffect(YakumanRegistry.Effect.THREE_SEALS.id);
        state.addSpecialEffect(SBSDSpecialEffects.SPACE_CUT.getId());
        int mask = YakumanRegistry.effects(state);
        // 5 is binary 101: the two yakuman effects set bits 0 and 2, and SPACE_CUT, not a yakuman
        // effect, adds no bit.
        assertEquals(5, mask);
        assertTrue(YakumanRegistry.has(mask, YakumanRegistry.Effect.THREE_SEALS));
        assertFalse(YakumanRegistry.has(mask, YakumanRegistry.Effect.BORROW_WIND));
        state.setSealed(true);
        assertEquals(0, YakumanRegistry.effects(state));
        // Unsealing before breaking makes each flag clear the mask on its own.
        state.setSealed(false);
        state.setBroken(true);
        assertEquals(0, YakumanRegistry.effects(state));
    }
}
