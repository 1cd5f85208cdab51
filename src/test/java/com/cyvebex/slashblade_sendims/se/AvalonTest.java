/*
 * Drives the Avalon blade effect through a real charge. holdBlade() equips a blade and adds the
 * effect, charge() uses the main hand, ticks and releases, and avalon() reads whether the player
 * has the Avalon mob effect. JUnit builds a new instance for each test, so each test gets its own
 * host, level and player, and the player is discarded afterwards.
 */
package com.cyvebex.slashblade_sendims.se;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.cyvebex.slashblade_sendims.registeries.SBSDMobEffects;
import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;
import com.mojang.authlib.GameProfile;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.registry.SlashBladeItems;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class AvalonTest {
    private final StandInHost host = StandInHost.load(Dist.CLIENT);
    private final ServerLevel level = host.overworld();
    private final ServerPlayer player = new ServerPlayer(host.server(), level, new GameProfile(UUID.randomUUID(), "Avalon"));

    @AfterEach
    void discardPlayer() {
        player.m_146870_();
    }

    private ISlashBladeState holdBlade() {
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(SlashBladeItems.SLASHBLADE.get()));
        // NamelessSeries.getBladeState reads from the player's held blade, so the blade must be
        // equipped before the state is fetched and the effect added.
        level.m_7967_(player);
        ISlashBladeState state = NamelessSeries.getBladeState(player);
        state.addSpecialEffect(SBSDSpecialEffects.AVALON.getId());
        return state;
    }

    /** Holds the charge for the ticks, then lets go. */
    private void charge(int ticks) {
        player.m_6672_(InteractionHand.MAIN_HAND);
        // The host ticks while the hand is held. Fifteen ticks stay below the grant and sixteen
        // reach it, as the first test shows.
        host.tick(ticks);
        player.m_5810_();
    }

    private boolean avalon() {
        return player.m_21023_(SBSDMobEffects.AVALON.get());
    }

    @Test
    void fifteenChargeTicksGrantAvalonThenTheCooldownHoldsIt() {
        holdBlade();
        charge(15);
        // A hold of exactly 15 ticks is one short. The charge(16) that follows is the first hold
        // long enough.
        assertFalse(avalon(), "granted before the fifteenth charge tick");
        charge(16);
        assertTrue(avalon());
        // While Avalon lasts the hurt call returns false, so the 4 damage is refused.
        assertFalse(player.m_6469_(player.m_269291_().m_269333_(player), 4.0F), "untouchable while Avalon lasts");

        // Removing the effect by hand does not end the cooldown, so the next full charge must not
        // regrant it.
        player.m_21195_(SBSDMobEffects.AVALON.get());
        charge(16);
        assertFalse(avalon(), "granted again within the cooldown");
        // Ticking a full COOLDOWN_TICKS on top of the charge ticks already spent since the grant
        // puts the world past the cooldown.
        host.tick(Avalon.COOLDOWN_TICKS);
        charge(16);
        assertTrue(avalon(), "not granted once the cooldown is over");
    }

    @Test
    void aBrokenBladeGrantsNothing() {
        // setBroken acts on the returned state of the held blade. A full 16-tick charge then
        // grants nothing.
        holdBlade().setBroken(true);
        charge(16);
        assertFalse(avalon());
    }
}
