/*
 * Registers the four ritual core shaders during the client shader registration event and keeps
 * them in package-visible static fields for the ritual renderers. Each shader loads on its own, so
 * a failure leaves only its field null. The event hands the built instance to a consumer that
 * assigns the field.
 */
package com.cyvebex.slashblade_sendims.client.ritual;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.logging.LogUtils;
import com.cyvebex.slashblade_sendims.SenDims;

import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/** Core shaders for the ritual layers. */
@Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class RitualShaders {
    private static final Logger LOGGER = LogUtils.getLogger();

    static ShaderInstance circle;
    static ShaderInstance runes;
    static ShaderInstance beam;
    static ShaderInstance screen;

    private RitualShaders() {
    }

    @SubscribeEvent
    public static void register(RegisterShadersEvent event) {
        // Clearing first means a shader that fails on this reload stays null instead of keeping
        // the instance from the previous reload.
        screen = null;
        beam = null;
        runes = null;
        circle = null;
        load(event, "ritual_circle", shader -> circle = shader);
        load(event, "ritual_runes", shader -> runes = shader);
        load(event, "ritual_beam", shader -> beam = shader);
        load(event, "ritual_screen", shader -> screen = shader);
    }

    private static void load(RegisterShadersEvent event, String name, Consumer<ShaderInstance> sink) {
        try {
            event.registerShader(new ShaderInstance(event.getResourceProvider(), SenDims.prefix(name),
                DefaultVertexFormat.f_85814_), sink);
        } catch (Exception | LinkageError error) {
            // Disable one ritual layer instead of failing the resource reload.
            LOGGER.warn("Ritual shader {} failed to load; that ritual layer is disabled", name, error);
        }
    }

    /**
     * True only when all three world-layer shaders loaded. screen is not part of this check, and
     * RitualScreenEffect tests it on its own.
     */
    static boolean bakeReady() {
        return circle != null && runes != null && beam != null;
    }
}
