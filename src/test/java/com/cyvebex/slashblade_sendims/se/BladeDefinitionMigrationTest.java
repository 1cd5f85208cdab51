/*
 * Checks that named blades built from test data are migrated when held. named() builds a stack
 * from a prefixed name, and heldFor() gives it to a fresh player, ticks the server and reads the
 * stack's blade state back. An unstamped caliburn gains 120 max damage and an unstamped excalibur
 * gains Avalon, while a stack stamped with BladeDefinitionMigration.stamp keeps its built values.
 * The black crown gains Blessing and Bane and its fortune is set to 7.
 */
package com.cyvebex.slashblade_sendims.se;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;
import com.cyvebex.slashblade_sendims.utils.SlashBladeUtil;
import com.mojang.authlib.GameProfile;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

/** The test data defines the caliburn, excalibur and zenith_false_black_crown named blades. */
class BladeDefinitionMigrationTest {
    private final StandInHost host = StandInHost.load(Dist.CLIENT);
    private final ServerLevel level = host.overworld();

    /** The state of the named blade after a player has held it for the ticks. */
    private ISlashBladeState heldFor(ItemStack blade, int ticks) {
        // A new player on each call keeps one blade's holder separate from the next.
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Holder"));
        player.m_146884_(new Vec3(0, 0, 700));
        player.m_6853_(true);
        player.m_8061_(EquipmentSlot.MAINHAND, blade);
        level.m_7967_(player);
        host.tick(ticks);
        // The player is discarded but the stack object is the one passed in, so its state still
        // shows what the held ticks did to it.
        player.m_146870_();
        return SlashBladeUtil.getState(blade);
    }

    private ItemStack named(String name) {
        return SlashBladeUtil.getBladeItemStack(level.m_9598_(), SenDims.prefix(name));
    }

    @Test
    void anUnstampedNamedBladeIsMigratedOnceAndAStampedOneIsLeftAlone() {
        ItemStack caliburn = named("caliburn");
        int maxDamage = SlashBladeUtil.getState(caliburn).getMaxDamage();
        // Three held ticks must give exactly 120 more than the fresh value, so a migration applied
        // more than once would fail here.
        assertEquals(maxDamage + 120, heldFor(caliburn, 3).getMaxDamage());
        ItemStack excalibur = named("excalibur");
        assertTrue(heldFor(excalibur, 1).hasSpecialEffect(SBSDSpecialEffects.AVALON.getId()));
        ItemStack stamped = named("excalibur");
        // Stamping with the blade's translation key marks the stack as already migrated, so
        // holding it must change nothing.
        BladeDefinitionMigration.stamp(stamped, "item.slashblade_sendims.excalibur");
        ISlashBladeState untouched = heldFor(stamped, 1);
        // The assertion compares against caliburn's fresh max damage, taking it to equal
        // excalibur's own.
        assertEquals(maxDamage, untouched.getMaxDamage());
        assertFalse(untouched.hasSpecialEffect(SBSDSpecialEffects.AVALON.getId()));
    }

    @Test
    void theBlackCrownGainsBlessingAndBaneAndIsRaisedToFortuneSeven() {
        ItemStack crown = named("zenith_false_black_crown");
        assertTrue(heldFor(crown, 1).hasSpecialEffect(SBSDSpecialEffects.BLESSING_AND_BANE.getId()));
        Enchantment fortune = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("minecraft", "fortune"));
        // The enchantment map is read from the stack itself after the single held tick.
        assertEquals(7, EnchantmentHelper.m_44831_(crown).get(fortune));
    }
}
