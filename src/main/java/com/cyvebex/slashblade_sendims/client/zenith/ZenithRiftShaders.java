/*
 * Loads the two Zenith Rift shader programs whenever the client registers shaders, keeping each in
 * a package-visible static field for other rift classes to read. Each program loads on its own, so
 * one failing only logs a warning and leaves its field null while the other can still load.
 */
package com.cyvebex.slashblade_sendims.client.zenith;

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

/**
 * Owns the Zenith Rift shader programs, registered on {@code RegisterShadersEvent}.
 *
 * <p>Both programs are best-effort: a shader that fails to load leaves its field
 * {@code null}.
 */
@Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ZenithRiftShaders {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Fullscreen post-process program. */
    static ShaderInstance screen;

    private ZenithRiftShaders() {}

    @SubscribeEvent
    public static void register(RegisterShadersEvent event) {
        // Both fields are cleared first, so a reload that fails leaves null rather than a program
        // from an earlier load.
        screen = null;
        blade = null;
        load(event, "zenith_rift_screen", shader -> screen = shader);
        // The callback stores the program before telling ZenithRiftBlade, so the blade code can
        // already see the new program.
        load(event, "zenith_rift_blade", shader -> { blade = shader; ZenithRiftBlade.shadersReloaded(); });
    }

    /** Blade program. */
    static ShaderInstance blade;

    private static void load(RegisterShadersEvent event, String name,
                             Consumer<ShaderInstance> sink) {
        // LinkageError is caught along with Exception, so these errors also stay inside this one
        // layer and do not end registration.
        try {
            event.registerShader(new ShaderInstance(event.getResourceProvider(),
                    SenDims.prefix(name), DefaultVertexFormat.f_85814_), sink);
        } catch (Exception | LinkageError error) {
            LOGGER.warn("Zenith Rift shader {} failed to load; that layer is disabled", name, error);
        }
    }
}
