// Stand-in for Minecraft's EditBox: a text field (not the real class).
package net.minecraft.client.gui.components;

public class EditBox extends AbstractWidget {
}
