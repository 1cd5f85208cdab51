/*
 * Uses the client world from ClientWorld to check what the mod registered for the client: entity
 * renderers and the madness overlay, the maple leaf quad, the madness HUD bar, the slash-art label
 * on proud soul spheres, player animation ranges, the asteroid belt sky and blade model overrides.
 * Tests drive the real dispatcher, overlay table, decorators or event bus and read back recorded
 * vertices, draw calls or text. Persistent data, effects and model cache entries they set are
 * restored in finally blocks.
 */
package com.cyvebex.slashblade_sendims.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.client.overlay.MadnessOverlay;
import com.cyvebex.slashblade_sendims.client.renderer.AsteroidBeltSkyEffects;
import com.cyvebex.slashblade_sendims.client.renderer.entity.MapleLeafRenderer;
import com.cyvebex.slashblade_sendims.client.renderer.entity.YakumanDriveRenderer;
import com.cyvebex.slashblade_sendims.entities.EntityMapleLeaf;
import com.cyvebex.slashblade_sendims.registeries.SBSDEntities;
import com.cyvebex.slashblade_sendims.sa.HolySwordArts;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;
import mods.flammpfeil.slashblade.client.renderer.model.BladeModelManager;
import mods.flammpfeil.slashblade.client.renderer.model.obj.WavefrontObject;
import mods.flammpfeil.slashblade.compat.playerAnim.PlayerAnimationOverrider;
import mods.flammpfeil.slashblade.compat.playerAnim.VmdAnimation;
import mods.flammpfeil.slashblade.event.client.RenderOverrideEvent;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.SlashBladeItems;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.ItemDecoratorHandler;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;

/** The client's renderers, overlay, item label, animations, sky and blade models, as the loaded mod registered them. */
class ClientJobsTest extends ClientWorld {
    /**
     * Renderers are looked up by entity instance, so each entity type is checked through the
     * dispatcher the client uses; the overlay is registered under the id "madness".
     */
    @Test
    void entityRenderersAndOverlayAreRegistered() {
        EntityMapleLeaf leaf = SBSDEntities.MAPLE_LEAF.get().m_20615_(level);
        assertInstanceOf(MapleLeafRenderer.class, Minecraft.m_91087_().m_91290_().getRenderer(leaf));
        assertInstanceOf(YakumanDriveRenderer.class,
                Minecraft.m_91087_().m_91290_().getRenderer(SBSDEntities.YAKUMAN_DRIVE.get().m_20615_(level)));
        assertSame(MadnessOverlay.INSTANCE, ForgeGui.overlays().get("madness"));
    }

    /** A leaf is one full-bright quad, half a block wide, turned to the camera above its position. */
    @Test
    void mapleLeafIsOneFullBrightQuad() {
        EntityMapleLeaf leaf = SBSDEntities.MAPLE_LEAF.get().m_20615_(level);
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource(Map.of());
        // Drawn at partial tick 0.5 with packed light 0 into buffers that hold no fixed builders,
        // so the leaf's vertices land in a builder created for its render type.
        Minecraft.m_91087_().m_91290_().getRenderer(leaf).m_7392_(leaf, 0F, 0.5F, new PoseStack(), buffers, 0);
        List<BufferBuilder.Vertex> quad =
                buffers.m_6299_(RenderType.m_110458_(SenDims.prefix("textures/effect/maple_leaf.png"))).vertices();
        assertEquals(4, quad.size());
        for (BufferBuilder.Vertex vertex : quad) {
            // Each corner lies √0.125 ≈ 0.354 from a centre 0.12 above the origin, the half
            // diagonal of a 0.5-wide square (0.25² + 0.25² = 0.125).
            assertEquals(Math.sqrt(0.125), Math.hypot(vertex.x(), vertex.y() - 0.12), 1e-6);
            // Light 0 was passed in, yet both light coordinates read 0xF0, so the renderer sets
            // full brightness itself.
            assertEquals(0xF0, vertex.lightU());
            assertEquals(0xF0, vertex.lightV());
        }
    }

    /** The HUD draws the madness bar, filled by madness over max health, only while the player has madness. */
    @Test
    void madnessBarFillsByMadnessOverMaxHealth() {
        LocalPlayer self = Minecraft.m_91087_().f_91074_;
        ResourceLocation bar = SenDims.prefix("textures/gui/madness_bar.png");
        try {
            // Madness is an int under "sbsd.sb.madness" in the player's persistent data; one tick
            // renders the frame that is read back.
            self.getPersistentData().m_128405_("sbsd.sb.madness", 5);
            host.tick(1);
            List<BufferUploader.Draw> draws = BufferUploader.drawn().stream().filter(draw -> bar.equals(draw.texture())).toList();
            // Two draws use the bar texture, the frame first and then the fill, so index 1 is the
            // fill.
            assertEquals(2, draws.size());
            List<BufferBuilder.Vertex> fill = draws.get(1).buffer().vertices();
            // 5 of 20 health is a quarter of the 158-pixel fill.
            assertEquals(39.0, fill.get(2).x() - fill.get(0).x(), 1e-6);
            self.getPersistentData().m_128405_("sbsd.sb.madness", 0);
            host.tick(1);
            // At zero madness even the bar's frame is not drawn.
            assertTrue(BufferUploader.drawn().stream().noneMatch(draw -> bar.equals(draw.texture())));
        } finally {
            // Removed, not zeroed, so later tests find no madness key at all.
            self.getPersistentData().m_128473_("sbsd.sb.madness");
        }
    }

    /** A proud soul sphere naming a slash art shows the start of its name under the slot; none for other spheres. */
    @Test
    void proudSoulSpheresShowTheirSlashArt() {
        // The slot is drawn at (16, 32), and the white, fully opaque label sits 1 right and 11
        // down from it, at (17, 43).
        assertEquals(List.of(new GuiGraphics.Text("slash_", 17F, 43F, 0xFFFFFFFF)), label("slashblade_sendims:excalibur"));
        // A "none" art, an id that names no art and a sphere with no tag all draw nothing.
        assertEquals(List.of(), label("slashblade:none"));
        assertEquals(List.of(), label("slashblade_sendims:no_such_art"));
        assertEquals(List.of(), label(null));
    }

    private static List<GuiGraphics.Text> label(String art) {
        ItemStack sphere = new ItemStack(SlashBladeItems.PROUDSOUL_SPHERE.get());
        // The art id goes under SpecialAttackType in the stack's tag, where the decorator looks
        // for it.
        if (art != null) sphere.m_41784_().m_128359_("SpecialAttackType", art);
        // This GuiGraphics records text calls so the label can be compared as data.
        GuiGraphics graphics = new GuiGraphics(MultiBufferSource.m_109898_(new BufferBuilder(256)));
        ItemDecoratorHandler.render(graphics, Minecraft.m_91087_().font, sphere, 16, 32);
        return graphics.texts();
    }

    @Test
    void holySwordArtsHaveTheirPlayerAnimations() {
        ResourceLocation motion = new ResourceLocation("slashblade", "model/pa/player_motion.vmd");
        Map<ResourceLocation, VmdAnimation> animations = PlayerAnimationOverrider.getInstance().getAnimation();
        // All three arts use ranges of the shared player motion file; CALIBURN_FINISH and
        // EXCALIBUR both start at frame 1600 but end at 1621 and 1618.
        assertEquals(new VmdAnimation(motion, 400, 409, false), animations.get(HolySwordArts.CALIBURN));
        assertEquals(new VmdAnimation(motion, 1600, 1621, false), animations.get(HolySwordArts.CALIBURN_FINISH));
        assertEquals(new VmdAnimation(motion, 1600, 1618, false), animations.get(HolySwordArts.EXCALIBUR));
    }

    /**
     * The asteroid belt's effects leave other dimensions the default sky; in the belt, fog or a blinded camera hides the
     * sky. (Drawing the sky itself calls OpenGL.)
     */
    @Test
    void asteroidBeltSkyIsDrawnOnlyInItsDimension() {
        DimensionSpecialEffects effects = DimensionSpecialEffects.byId(AsteroidBeltSkyEffects.EFFECTS);
        assertInstanceOf(AsteroidBeltSkyEffects.class, effects);
        // Fog is kept at 15% of its colour, whatever the daylight.
        assertEquals(0.45, effects.m_5927_(new Vec3(1, 2, 3), 1F).f_82481_, 1e-9);
        host.tick(1);
        Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
        int[] fogSetups = {0};
        Runnable fog = () -> fogSetups[0]++;
        // In the overworld the effects return false, leaving the default sky, and never run the
        // fog setup.
        assertFalse(effects.renderSky(Minecraft.m_91087_().f_91073_, 0, 0F, new PoseStack(), camera, new Matrix4f(), true, fog));
        assertEquals(0, fogSetups[0]);
        // A client level keyed to sdbf:asteroid_belt, reusing the overworld's other settings, so
        // only the dimension differs.
        ClientLevel belt = new ClientLevel(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("sdbf", "asteroid_belt")),
                level.m_6042_(), level.m_9598_(), 0L);
        // With fog on, the sky counts as handled and the fog setup runs once.
        assertTrue(effects.renderSky(belt, 0, 0F, new PoseStack(), camera, new Matrix4f(), true, fog));
        LocalPlayer self = Minecraft.m_91087_().f_91074_;
        self.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100));
        try {
            // Fog off but the camera blinded still hides the sky and runs the fog setup again.
            assertTrue(effects.renderSky(belt, 0, 0F, new PoseStack(), camera, new Matrix4f(), false, fog));
        } finally {
            self.m_21195_(MobEffects.f_19610_);
        }
        // Two setups: one per belt call, none from the overworld call.
        assertEquals(2, fogSetups[0]);
    }

    /** A listed blade draws its override model and texture; another blade, or one whose model is missing, keeps its own. */
    @Test
    void bladeModelOverridesSwapListedBlades() {
        ResourceLocation zenithModel = new ResourceLocation("sdbf", "model/zenith/zenith.obj");
        ResourceLocation diosModel = new ResourceLocation("slashblade", "model/named/dios/dios.obj");
        // Each model has one distinct vertex, so assertSame tells which model an event ended with.
        WavefrontObject zenith = model("v 0 0 0"), dios = model("v 0 1 0"), own = model("v 1 1 1");
        ResourceLocation ownTexture = new ResourceLocation("slashblade", "model/named/own.png");
        // Putting the models into the cache lets the override resolve them without reading files.
        BladeModelManager.getInstance().cache.put(zenithModel, zenith);
        BladeModelManager.getInstance().cache.put(diosModel, dios);
        try {
            // A listed blade with the "blade" target gets both the zenith model and the kingship
            // texture.
            RenderOverrideEvent listed = override("item.slashblade_sendims.zenith_false_kingship", own, "blade", ownTexture);
            assertSame(zenith, listed.getModel());
            assertEquals(new ResourceLocation("sdbf", "model/zenith/zenith_kingship.png"), listed.getTexture());

            RenderOverrideEvent other = override("item.slashblade_sendims.some_blade", own, "blade", ownTexture);
            assertSame(own, other.getModel());
            assertEquals(ownTexture, other.getTexture());
            // The "hilt" target and another mod's blade key are left alone.
            assertSame(own, override("item.slashblade_sendims.zenith_false_kingship", own, "hilt", ownTexture).getModel());
            assertSame(own, override("item.sjap_adder.dragon_steel_ice", own, "blade", ownTexture).getModel());
            // The damnation blades swap only while they still wear their own texture.
            ResourceLocation damnation = new ResourceLocation("slashblade", "model/greatsword_of_damnation/greatsword_of_damnation.png");
            // The damnation blade keeps its model while its texture is not the damnation one, and
            // swaps to dios once it is.
            assertSame(own, override("item.slashblade.greatsword_of_damnation", own, "blade", ownTexture).getModel());
            assertSame(dios, override("item.slashblade.greatsword_of_damnation", own, "blade", damnation).getModel());
        } finally {
            // Dropped from the cache so these small models do not stand in for the real ones in
            // later tests.
            BladeModelManager.getInstance().cache.invalidate(zenithModel);
            BladeModelManager.getInstance().cache.invalidate(diosModel);
        }
    }

    private static WavefrontObject model(String obj) {
        return new WavefrontObject("test", new ByteArrayInputStream(obj.getBytes(StandardCharsets.UTF_8)));
    }

    private static RenderOverrideEvent override(String name, WavefrontObject model, String target, ResourceLocation texture) {
        ItemStack blade = new ItemStack(SlashBladeItems.SLASHBLADE.get());
        // The override listener matches on the blade state's translation key, so that key is what
        // decides the swap.
        blade.getCapability(ItemSlashBlade.BLADESTATE).orElse(null).setTranslationKey(name);
        RenderOverrideEvent event = new RenderOverrideEvent(blade, model, target, texture);
        // Forge posts synchronously, so listeners have changed the event's model and texture
        // before it is returned.
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }
}
