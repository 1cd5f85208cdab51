package com.cyvebex.slashblade_sendims.client.zenith;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.FileNotFoundException;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import standin.StandInHost;

class ZenithRiftTest {
    private final StandInHost host = StandInHost.load(Dist.CLIENT);

    /** What the blade's luminous render types are given: the final Zenith texture becomes the canvas, registered on first use. */
    @Test
    void bladeSwapsTheFinalTextureForItsCanvas() {
        // The final atlas texture is swapped for the canvas; any other location comes back as the
        // very same instance (see the last assert).
        assertEquals(ZenithRiftBlade.CANVAS, ZenithRiftBlade.luminous(ZenithRiftBlade.ATLAS));
        // After the first swap, whatever is registered under CANVAS is not a SimpleTexture.
        assertFalse(Minecraft.m_91087_().m_91097_().m_118506_(ZenithRiftBlade.CANVAS) instanceof SimpleTexture);
        ResourceLocation other = new ResourceLocation("slashblade_sendims", "model/zenith/zenith.png");
        assertSame(other, ZenithRiftBlade.luminous(other));
    }

    /** The two programs load from the mod's assets and answer for the uniforms the screen and blade set. */
    @Test
    void shadersLoadWithTheUniformsTheCodeSets() {
        // Serves each location from the test classpath under /assets. An absent file throws
        // FileNotFoundException, so shader loading fails just as it would for a missing asset.
        ResourceProvider assets = location -> {
            String path = "/assets/" + location.m_135827_() + "/" + location.m_135815_();
            if (ZenithRiftTest.class.getResource(path) == null) throw new FileNotFoundException(path);
            return new Resource("slashblade_sendims", () -> ZenithRiftTest.class.getResourceAsStream(path));
        };
        try {
            host.modBus().post(new RegisterShadersEvent(assets));
            // These names must match the uniforms the screen code sets. Each name is passed as the
            // failure message.
            for (String uniform : new String[]{"LineCount", "Darken", "Desaturate", "Cold", "Freeze", "Aspect"}) {
                assertNotNull(ZenithRiftShaders.screen.m_173356_(uniform), uniform);
            }
            assertNotNull(ZenithRiftShaders.blade.m_173356_("Time"));
        } finally {
            // Without shaders the screen effect and the blade canvas, which draw through OpenGL, stay off.
            host.modBus().post(new RegisterShadersEvent(location -> {
                throw new FileNotFoundException(location.toString());
            }));
        }
        // A failed reload leaves both programs null, so later tests never see the programs loaded
        // here.
        assertNull(ZenithRiftShaders.screen);
        assertNull(ZenithRiftShaders.blade);
    }
}
