/*
 * Fires RegisterShadersEvent on the mod bus with a resource provider that reads the test
 * classpath. It then asks each RitualShaders program for every uniform name listed beside it. A
 * second post, with a provider that always throws, sits in finally so bakeReady ends up false for
 * later tests.
 */
package com.cyvebex.slashblade_sendims.client.ritual;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileNotFoundException;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import standin.StandInHost;

class RitualShadersTest {
    private final StandInHost host = StandInHost.load(Dist.CLIENT);

    /** The four ritual programs load from the mod's assets and answer for every uniform the canvases and screen set. */
    @Test
    void shadersLoadWithTheUniformsTheCodeSets() {
        // Maps a location to /assets/<namespace>/<path> on the classpath and throws
        // FileNotFoundException when nothing is there; each Resource opens a new stream whenever
        // it is read.
        ResourceProvider assets = location -> {
            String path = "/assets/" + location.m_135827_() + "/" + location.m_135815_();
            if (RitualShadersTest.class.getResource(path) == null) throw new FileNotFoundException(path);
            return new Resource("slashblade_sendims", () -> RitualShadersTest.class.getResourceAsStream(path));
        };
        try {
            host.modBus().post(new RegisterShadersEvent(assets));
            // bakeReady must be true once the event has run with readable assets.
            assertTrue(RitualShaders.bakeReady());
            Map<ShaderInstance, String[]> uniforms = Map.of(
                    RitualShaders.circle, new String[]{"Time", "Progress", "Phase", "PhaseTime", "Mode", "Kind", "Style", "Radius",
                            "Extent", "Heading", "Glow", "Intensity", "Inner", "Level", "Detail", "ColorA", "ColorB"},
                    RitualShaders.runes, new String[]{"Time", "Progress", "Phase", "PhaseTime", "Style", "Glow", "Intensity", "Detail",
                            "ColorA", "ColorB"},
                    RitualShaders.beam, new String[]{"Time", "Style", "Glow", "Intensity", "ColorA", "ColorB", "Mode"},
                    RitualShaders.screen, new String[]{"WarpStrength", "WarpMode", "Flash", "Tint", "RippleCenter", "RippleRadius",
                            "RippleStrength", "Aspect", "Time"});
            uniforms.forEach((shader, names) -> {
                // m_173356_ is called once per name; a null result fails with the shader and the
                // uniform name in the message.
                for (String name : names) assertNotNull(shader.m_173356_(name), shader + " " + name);
            });
        } finally {
            // Without shaders the canvases and the screen effect, which draw through OpenGL, stay off.
            host.modBus().post(new RegisterShadersEvent(location -> {
                throw new FileNotFoundException(location.toString());
            }));
        }
        // This check follows the finally block, so it runs only when every uniform assertion above
        // has passed.
        assertFalse(RitualShaders.bakeReady());
    }
}
