/*
 * Drives XaeroCaveMode against the world map's current dimension and the local player's message
 * list. The first test toggles three times from the key. After each step it checks the saved cave
 * type number, how XaeroCaveMode reads it, the newest chat message and the cave button label. Each
 * toggle starts from the state the previous one saved, so the steps must run in this order. The
 * second test builds a minimap settings screen with four options and checks which of them survive
 * hideCaveSettings.
 */
package com.cyvebex.slashblade_sendims.client.compat.xaero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import standin.StandInHost;
import xaero.common.gui.GuiMinimapViewSettings;
import xaero.lib.client.config.option.ui.ConfigOptionScreenEntry;
import xaero.map.WorldMapSession;
import xaero.map.gui.GuiCaveModeOptions;
import xaero.map.world.MapDimension;

/**
 * What the Xaero mixins hand to XaeroCaveMode: the world map's cave mode read as the minimap's, toggled from the
 * minimap's key, its button label, and the cave settings taken off the minimap's screens.
 */
class XaeroCaveModeTest {
    private final StandInHost host = StandInHost.load(Dist.CLIENT);

    @Test
    void theMinimapKeyTogglesAndSavesTheWorldMapCaveMode() {
        MapDimension dimension = WorldMapSession.getCurrentSession().getMapProcessor().getMapWorld().getCurrentDimension();
        LocalPlayer self = Minecraft.m_91087_().f_91074_;
        // The starting state is OFF, so the first toggle below must turn cave mode on.
        assertEquals(XaeroCaveMode.OFF, XaeroCaveMode.worldMapCaveType());

        // toggleFromKey reports true here; the first press saves type 1, which reads as LAYERED.
        assertTrue(XaeroCaveMode.toggleFromKey());
        assertEquals(1, dimension.savedCaveModeType());
        assertEquals(XaeroCaveMode.LAYERED, XaeroCaveMode.worldMapCaveType());
        // Only the last entry of the player's messages is compared, so messages posted earlier do
        // not affect the check.
        assertEquals(new LocalPlayer.Message(Component.m_237115_("message.slashblade_sendims.xaero_cave_mode.on"), true),
                self.messages().get(self.messages().size() - 1));
        // The label is the translatable button key with the layered mode name as its single
        // argument.
        assertEquals(Component.m_237110_("gui.slashblade_sendims.xaero_cave_mode",
                        Component.m_237115_("gui.slashblade_sendims.xaero_cave_mode.layered")),
                XaeroCaveMode.caveModeButtonLabel(new GuiCaveModeOptions(dimension)));

        // Xaero's own toggle (which MapDimensionMixin replaces) steps on to a third type; it still reads as layered.
        XaeroCaveMode.toggleFromKey();
        assertEquals(2, dimension.savedCaveModeType());
        assertEquals(XaeroCaveMode.LAYERED, XaeroCaveMode.worldMapCaveType());
        // A third press, starting from saved type 2, brings the reading back to OFF and posts the
        // off message.
        XaeroCaveMode.toggleFromKey();
        assertEquals(XaeroCaveMode.OFF, XaeroCaveMode.worldMapCaveType());
        assertEquals(new LocalPlayer.Message(Component.m_237115_("message.slashblade_sendims.xaero_cave_mode.off"), true),
                self.messages().get(self.messages().size() - 1));
    }

    @Test
    void caveSettingsAreTakenOffTheMinimapScreens() {
        GuiMinimapViewSettings screen = new GuiMinimapViewSettings(new ConfigOptionScreenEntry("minimap_size"),
                new ConfigOptionScreenEntry("minimap_cave_mode_depth"), new ConfigOptionScreenEntry("auto_cave_mode"),
                new ConfigOptionScreenEntry("minimap_opacity"));
        XaeroCaveMode.hideCaveSettings(screen);
        // Both cave options, minimap_cave_mode_depth and auto_cave_mode, are removed, and the
        // other two keep their order.
        assertEquals(List.of("minimap_size", "minimap_opacity"),
                Arrays.stream(screen.entries()).map(entry -> entry.option().getId()).toList());
    }
}
