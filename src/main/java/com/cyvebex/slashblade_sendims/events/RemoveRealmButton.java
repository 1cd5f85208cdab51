/*
 * On the client, strips the button labelled with the menu.online translation key from the title
 * screen after the screen initialises.
 */
package com.cyvebex.slashblade_sendims.events;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class RemoveRealmButton {
    @SubscribeEvent
    public static void onScreenOpen(ScreenEvent.Init.Post event) {
        if (event.getScreen() instanceof TitleScreen) {
            // Matching uses Component equality against a freshly built translatable component, so
            // a button whose text differs in any way is kept, and renderables that are not Buttons
            // always stay.
            event.getScreen().f_169369_.removeIf(renderable -> {
                if (renderable instanceof Button button) {
                    return button.m_6035_().equals(Component.m_237115_("menu.online"));
                }
                return false;
            });
        }
    }
}
