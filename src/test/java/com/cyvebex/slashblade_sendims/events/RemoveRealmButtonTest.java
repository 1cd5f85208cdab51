/*
 * Initialises the vanilla title screen at 854 by 480 with the client host loaded. It then checks
 * that the only buttons, in order, are singleplayer, multiplayer, options and quit, with no realms
 * button.
 */
package com.cyvebex.slashblade_sendims.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class RemoveRealmButtonTest {
    @Test
    void titleScreenOpensWithoutTheRealmsButton() {
        StandInHost.load(Dist.CLIENT);
        TitleScreen screen = new TitleScreen();
        screen.m_6575_(Minecraft.m_91087_(), 854, 480);
        // Every renderable is cast to Button, so any other widget type fails the test; labels are
        // compared as their translation keys.
        List<String> shown = screen.f_169369_.stream().map(widget -> ((Button) widget).m_6035_().getString()).toList();
        assertEquals(List.of("menu.singleplayer", "menu.multiplayer", "menu.options", "menu.quit"), shown);
    }
}
