// Stand-in for Minecraft's Screen: what a screen draws, built when it opens (not the real class).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Renderable;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class Screen {
    /** renderables */
    public final List<Renderable> f_169369_ = new ArrayList<>();

    /** init(Minecraft, width, height): when the screen opens or resizes; its widgets are built anew, then ScreenEvent.Init.Post */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        // The arguments are ignored, and no Init.Pre is posted, unlike Forge's screen.
        f_169369_.clear();
        m_7856_();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    /** init: adds the screen's widgets */
    protected void m_7856_() {
    }

    /** addRenderableWidget */
    protected <T extends Renderable> T m_142416_(T widget) {
        f_169369_.add(widget);
        return widget;
    }
}
