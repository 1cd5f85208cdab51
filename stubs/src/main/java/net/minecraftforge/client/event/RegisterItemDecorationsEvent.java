// Stand-in for Forge's RegisterItemDecorationsEvent: posted on the mod bus to register item decorators (not the real class).
package net.minecraftforge.client.event;

import net.minecraft.world.level.ItemLike;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.client.ItemDecoratorHandler;
import net.minecraftforge.eventbus.api.Event;

public class RegisterItemDecorationsEvent extends Event {
    public void register(ItemLike item, IItemDecorator decorator) {
        ItemDecoratorHandler.add(item.m_5456_(), decorator);
    }
}
