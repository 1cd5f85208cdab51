// Stand-in for Minecraft's MenuType: the type a menu is made as (not the real class).
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
}
