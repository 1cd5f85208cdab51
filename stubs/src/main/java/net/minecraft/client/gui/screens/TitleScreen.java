// Stand-in for Minecraft's TitleScreen: the main menu's buttons (not the real class).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    @Override
    protected void m_7856_() {
        // Unlike the real title screen, this adds no language or accessibility buttons.
        m_142416_(new Button(Component.m_237115_("menu.singleplayer")));
        m_142416_(new Button(Component.m_237115_("menu.multiplayer")));
        m_142416_(new Button(Component.m_237115_("menu.online")));
        m_142416_(new Button(Component.m_237115_("menu.options")));
        m_142416_(new Button(Component.m_237115_("menu.quit")));
    }
}
