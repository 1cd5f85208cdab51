/*
 * Checks the blessing petals collection. Right-clicking a tagged item onto petals records its id
 * once in the found list and uses up one item. A second click with an already found item takes
 * nothing. The tooltip shows a progress line, then one line per found item. An item outside the
 * tag is neither taken nor recorded. Each click goes through a one-slot menu, so the petals' own
 * click handling does the work.
 */
package com.cyvebex.slashblade_sendims.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.cyvebex.slashblade_sendims.registeries.SBSDItems;
import com.mojang.authlib.GameProfile;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

/** The shipped blessing_petals_items tag holds #minecraft:music_discs, which the vanilla data fills. */
class BlessingPetalsTest {
    private final ServerLevel level = StandInHost.load(Dist.CLIENT).overworld();
    /**
     * The player only acts as the clicker and is never added to the level.
     */
    private final ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Collector"));

    /** Right-clicks the carried stack onto the petals in a slot; returns the carried stack afterwards. */
    private ItemStack rightClickOnto(ItemStack petals, ItemStack carried) {
        SimpleContainer container = new SimpleContainer(petals);
        // One-slot menu over the container; the null menu type is enough because the menu is never
        // opened.
        AbstractContainerMenu menu = new AbstractContainerMenu(null, 0) {
            {
                m_38897_(new Slot(container, 0, 0, 0));
            }
        };
        menu.setCarried(carried);
        // Button 1 with PICKUP is a right click on slot 0, offering the carried stack to the
        // petals.
        menu.m_150399_(0, 1, ClickType.PICKUP, player);
        return menu.getCarried();
    }

    private static ListTag found(ItemStack petals) {
        // Reads the FOUND list of string tags from the petals' data; an absent list reads as
        // empty, which the untagged case relies on.
        return BlessingPetals.getBPTag(petals).m_128437_(AbstractCollectionItem.FOUND, Tag.TAG_STRING);
    }

    @Test
    void collectsADiscOnceUsesItUpAndNamesItInTheTooltip() {
        ItemStack petals = new ItemStack(SBSDItems.BLESSING_PETALS.get());
        ItemStack discs = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "music_disc_cat")), 2);
        rightClickOnto(petals, discs);
        // Two discs on the cursor, one taken.
        assertEquals(1, discs.m_41613_());
        assertEquals(List.of(StringTag.m_129297_("minecraft:music_disc_cat")), found(petals));

        // The same disc again is already found, so the count stays at 1.
        rightClickOnto(petals, discs);
        assertEquals(1, discs.m_41613_());
        List<Component> tooltip = new ArrayList<>();
        petals.m_41720_().m_7373_(petals, level, tooltip, new TooltipFlag() {});
        // A progress line, then a dash line with each found item's description key.
        assertEquals(List.of("ui.slashblade_sendims.blessing_petals.progress", "- item.minecraft.music_disc_cat.desc"),
                tooltip.stream().map(Component::getString).toList());
    }

    @Test
    void anUntaggedItemIsNotCollected() {
        ItemStack petals = new ItemStack(SBSDItems.BLESSING_PETALS.get());
        ItemStack pearls = new ItemStack(Items.f_42584_, 3);
        rightClickOnto(petals, pearls);
        // Ender pearls are not in the tag, so all 3 stay on the cursor.
        assertEquals(3, pearls.m_41613_());
        assertEquals(0, found(petals).size());
    }
}
