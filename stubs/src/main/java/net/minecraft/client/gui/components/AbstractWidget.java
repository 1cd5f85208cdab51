// Stand-in for Minecraft's AbstractWidget: a widget that can be hidden and turned off (not the real class).
package net.minecraft.client.gui.components;

public abstract class AbstractWidget implements Renderable {
    /** visible */
    public boolean f_93624_ = true;
    /** active */
    public boolean f_93623_ = true;
}
