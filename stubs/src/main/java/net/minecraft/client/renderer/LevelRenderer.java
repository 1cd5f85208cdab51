// Stand-in for Minecraft's LevelRenderer: a mixin target of slashblade_sendims (not the real class).
package net.minecraft.client.renderer;

public class LevelRenderer {
}
