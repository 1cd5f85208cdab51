/*
 * Checks the attack damage that a Principle of Sword Arts curio adds, based on the item_counts
 * value in its tag. Each measurement builds a fresh player, equips a Principle through the Curios
 * handler in a named slot, and reads the player's attack damage attribute. Fresh players keep the
 * measurements from affecting each other.
 */
package com.cyvebex.slashblade_sendims.curios;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.cyvebex.slashblade_sendims.items.PrincipleOfSwordArts;
import com.cyvebex.slashblade_sendims.registeries.SBSDItems;
import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.StandInHost;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/** A player's base attack damage is 1. */
class PrincipleOfSwordArtsTest {
    private final ServerLevel level = StandInHost.load(Dist.CLIENT).overworld();

    private ServerPlayer player() {
        return new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Swordsman"));
    }

    private static ICuriosItemHandler curios(ServerPlayer player) {
        // orElse(null) means a player without a curios inventory fails the test with a
        // NullPointerException at the next call.
        return CuriosApi.getCuriosInventory(player).orElse(null);
    }

    private static ItemStack principle(int counts) {
        ItemStack stack = new ItemStack(SBSDItems.PRINCIPLE_OF_SWORD_ARTS.get());
        // The count is written into the tag that getPSATag returns for the stack, before the item
        // is equipped.
        PrincipleOfSwordArts.getPSATag(stack).m_128405_("item_counts", counts);
        return stack;
    }

    /** Attack damage after equipping a Principle with the count in the slot. */
    private double attackWith(int counts, String slot) {
        ServerPlayer player = player();
        // equip must succeed, or the value read would only be the base attack.
        assertTrue(curios(player).equip(slot, principle(counts)));
        return player.m_21133_(Attributes.f_22281_);
    }

    @Test
    void attackGrowsWithItemCountsAndJumpsAtSeventy() {
        // Worked values: 0 adds nothing, 10 gives 1.11 and 69 gives 1.346. Going from 69 to 70
        // jumps by 0.104 to 1.45, far more than any single count adds below 70.
        assertEquals(1.0D, attackWith(0, "principle_of_sword_arts"), 1.0E-9D);
        assertEquals(1.11D, attackWith(10, "principle_of_sword_arts"), 1.0E-9D);
        assertEquals(1.346D, attackWith(69, "principle_of_sword_arts"), 1.0E-9D);
        assertEquals(1.45D, attackWith(70, "principle_of_sword_arts"), 1.0E-9D);
    }

    @Test
    void aSlotWhoseItemTagLacksItRefusesIt() {
        ServerPlayer player = player();
        // The blessing_petals slot refuses the Principle, so equip returns false and the attack
        // stays at the base.
        assertFalse(curios(player).equip("blessing_petals", principle(70)));
        assertEquals(1.0D, player.m_21133_(Attributes.f_22281_), 1.0E-9D);
    }
}
