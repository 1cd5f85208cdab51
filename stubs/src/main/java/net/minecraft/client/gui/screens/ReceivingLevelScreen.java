// Stand-in for Minecraft's ReceivingLevelScreen: the screen shown while a level's terrain loads (not the real class).
package net.minecraft.client.gui.screens;

public class ReceivingLevelScreen extends Screen {
}
