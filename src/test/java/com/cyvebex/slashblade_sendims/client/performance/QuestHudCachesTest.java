/*
 * Checks that QuestHudCaches stores trimmed quest text keyed by font, text and width. Lookups with
 * another width or another font miss. A client resource reload and a logging-out event on the
 * Forge bus each empty the cache. Before each of the last two steps the entry is put back, because
 * the step before it has already emptied the cache.
 */
package com.cyvebex.slashblade_sendims.client.performance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;
import standin.PackFolders;
import standin.StandInHost;

class QuestHudCachesTest {
    private static final String QUEST = "Slay the Twilight Blade Warden";

    private final StandInHost host = StandInHost.load(Dist.CLIENT);

    @Test
    void forgetsTrimmedTextWhenTheFontOrTheResourcesChange() {
        Font font = new Font(), other = new Font();
        QuestHudCaches.put(font, QUEST, 60, "Slay the...");
        assertEquals("Slay the...", QuestHudCaches.get(font, QUEST, 60));
        // Width is part of the key, so the same font and text at width 90 misses.
        assertNull(QuestHudCaches.get(font, QUEST, 90));

        assertNull(QuestHudCaches.get(other, QUEST, 60));
        // After the misses at width 90 and with another font, the original key misses too.
        assertNull(QuestHudCaches.get(font, QUEST, 60));

        // A client resource reload runs the listener the mod registered, which starts a new epoch.
        QuestHudCaches.put(font, QUEST, 60, "Slay the...");
        host.reloadClientResources(new PackFolders(List.of()));
        assertNull(QuestHudCaches.get(font, QUEST, 60));

        QuestHudCaches.put(font, QUEST, 60, "Slay the...");
        // Posting LoggingOut on the Forge event bus also empties the cache.
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertNull(QuestHudCaches.get(font, QUEST, 60));
    }
}
