package com.cyvebex.slashblade_sendims.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.UUID;

import com.cyvebex.slashblade_sendims.registeries.SBSDItems;
import com.mojang.authlib.GameProfile;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

/** The test data puts iron chestplates in the blessing petals tag. */
class BlessingPetalsTest {
    private final ServerLevel level = StandInHost.load(Dist.CLIENT).overworld();
    private final ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Collector"));

    /** Right-clicks the carried stack onto the petals in a slot; returns the carried stack afterwards. */
    private ItemStack rightClickOnto(ItemStack petals, ItemStack carried) {
        SimpleContainer container = new SimpleContainer(petals);
        AbstractContainerMenu menu = new AbstractContainerMenu(null, 0) {
            {
                m_38897_(new Slot(container, 0, 0, 0));
            }
        };
        menu.setCarried(carried);
        menu.m_150399_(0, 1, ClickType.PICKUP, player);
        return menu.getCarried();
    }

    private static ListTag found(ItemStack petals) {
        return BlessingPetals.getBPTag(petals).m_128437_(AbstractCollectionItem.FOUND, Tag.TAG_STRING);
    }

    @Test
    void collectsATaggedItemOnceAndUsesItUp() {
        ItemStack petals = new ItemStack(SBSDItems.BLESSING_PETALS.get());
        ItemStack chestplates = new ItemStack(Items.IRON_CHESTPLATE, 2);
        rightClickOnto(petals, chestplates);
        assertEquals(1, chestplates.m_41613_());
        assertEquals(List.of(StringTag.m_129297_("minecraft:iron_chestplate")), found(petals));

        rightClickOnto(petals, chestplates);
        assertEquals(1, chestplates.m_41613_());
        assertEquals(1, found(petals).size());
    }

    @Test
    void anUntaggedItemIsNotCollected() {
        ItemStack petals = new ItemStack(SBSDItems.BLESSING_PETALS.get());
        ItemStack pearls = new ItemStack(Items.f_42584_, 3);
        rightClickOnto(petals, pearls);
        assertEquals(3, pearls.m_41613_());
        assertEquals(0, found(petals).size());
    }
}
