// Stand-in for Minecraft's Renderable: something a screen draws (not the real interface).
package net.minecraft.client.gui.components;

public interface Renderable {
}
