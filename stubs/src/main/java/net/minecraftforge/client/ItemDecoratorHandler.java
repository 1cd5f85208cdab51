// Stand-in for Forge's ItemDecoratorHandler: the decorators registered per item, run where an item's slot is drawn (not the real class).
package net.minecraftforge.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemDecoratorHandler {
    private static final Map<Item, List<IItemDecorator>> DECORATORS = new ConcurrentHashMap<>();

    private ItemDecoratorHandler() {
    }

    /** The host's part: what RegisterItemDecorationsEvent registered. */
    public static void add(Item item, IItemDecorator decorator) {
        DECORATORS.computeIfAbsent(item, key -> new ArrayList<>()).add(decorator);
    }

    /** Runs the stack's item's decorators, in the order they were registered, as the slot's decorations are drawn. */
    public static void render(GuiGraphics guiGraphics, Font font, ItemStack stack, int xOffset, int yOffset) {
        for (IItemDecorator decorator : DECORATORS.getOrDefault(stack.m_41720_(), List.of())) {
            // Ignores the returned flag; Forge resets render state on true.
            decorator.render(guiGraphics, font, stack, xOffset, yOffset);
        }
    }
}
