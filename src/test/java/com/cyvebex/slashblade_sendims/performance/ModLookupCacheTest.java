/*
 * Checks that once the host has loaded for the client side, the mod-list snapshot reports a loaded
 * mod and its version, and gives false and null for a mod that is not loaded.
 */
package com.cyvebex.slashblade_sendims.performance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class ModLookupCacheTest {
    @Test
    void snapshotsTheModListOnceLoadingIsDone() {
        // Loading runs first, so the snapshot is taken after the mod list is complete.
        StandInHost.load(Dist.CLIENT);
        LoadedModSnapshot snapshot = ModLookupCache.snapshot();
        assertTrue(snapshot.isLoaded("slashblade_sendims"));
        assertEquals("1.20.1", snapshot.version("minecraft"));
        assertFalse(snapshot.isLoaded("derenderpatcher"));
        assertNull(snapshot.version("derenderpatcher"));
    }
}
