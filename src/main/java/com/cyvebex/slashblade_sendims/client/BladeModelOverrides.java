/*
 * Swaps the model and texture that SlashBlade renders for a fixed set of blade items on the
 * client. Forge delivers each RenderOverrideEvent to onRenderOverride, which filters by render
 * target name and then looks up the stack's m_41778_ string in VISUALS. Entries flagged
 * requireOwnTexture also need the event's current texture to be in DAMNATION_OWN_TEXTURES. The
 * event is changed only when BladeModelManager resolves the mapped OBJ to something other than its
 * default model.
 */
package com.cyvebex.slashblade_sendims.client;

import java.util.Map;
import java.util.Set;

import mods.flammpfeil.slashblade.client.renderer.model.BladeModelManager;
import mods.flammpfeil.slashblade.client.renderer.model.obj.WavefrontObject;
import mods.flammpfeil.slashblade.event.client.RenderOverrideEvent;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers the static handler on the Forge bus for the slashblade_sendims mod, only on the
 * physical client side.
 */
@Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT)
public final class BladeModelOverrides {
    /**
     * The class holds only static members and is never instantiated.
     */
    private BladeModelOverrides() {}

    /**
     * requireOwnTexture makes the swap conditional on the event's current texture being in
     * DAMNATION_OWN_TEXTURES; when it is false, the swap always applies.
     */
    private record Visual(ResourceLocation model, ResourceLocation texture, boolean requireOwnTexture) {}

    /**
     * Any render target outside this set makes the handler return with the event unchanged.
     */
    private static final Set<String> TARGETS = Set.of(
            "blade", "sheath", "blade_damaged", "item_blade", "item_bladens", "item_damaged");
    /**
     * Shared by the four zenith_false entries, which differ only in texture.
     */
    private static final ResourceLocation ZENITH_MODEL = new ResourceLocation("sdbf", "model/zenith/zenith.obj");
    private static final ResourceLocation DAMNATION_ORIGINAL_MODEL = new ResourceLocation("slashblade", "model/named/dios/dios.obj");
    private static final ResourceLocation DAMNATION_GREATSWORD_MODEL = new ResourceLocation("sdbf", "model/damnation/greatsword.obj");
    private static final ResourceLocation DAMNATION_FINAL_MODEL = new ResourceLocation("sdbf", "model/damnation/damnation.obj");
    /**
     * Used both as a replacement texture and as a member of DAMNATION_OWN_TEXTURES, so a blade
     * already showing the gold texture still qualifies on later events.
     */
    private static final ResourceLocation DAMNATION_GOLD = new ResourceLocation("sdbf", "model/damnation/damnation_gold.png");

    /**
     * Keys must equal the stack's m_41778_ string exactly; Map.ofEntries builds an immutable map
     * and rejects duplicate keys when the class loads.
     */
    private static final Map<String, Visual> VISUALS = Map.ofEntries(
            Map.entry("item.sjap_adder.dragon_steel_ice",
                    new Visual(new ResourceLocation("sjap_adder", "model/icf/icfex/model.obj"),
                            new ResourceLocation("sjap_adder", "model/icf/icfex/ice.png"), false)),
            Map.entry("item.slashblade_sendims.zenith_false_black_crown",
                    new Visual(ZENITH_MODEL, new ResourceLocation("sdbf", "model/zenith/zenith_black_crown.png"), false)),
            Map.entry("item.slashblade_sendims.zenith_false_divine_might",
                    new Visual(ZENITH_MODEL, new ResourceLocation("sdbf", "model/zenith/zenith_divine_might.png"), false)),
            Map.entry("item.slashblade_sendims.zenith_false_kingship",
                    new Visual(ZENITH_MODEL, new ResourceLocation("sdbf", "model/zenith/zenith_kingship.png"), false)),
            Map.entry("item.slashblade_sendims.zenith_false_dark_curse",
                    new Visual(ZENITH_MODEL, new ResourceLocation("sdbf", "model/zenith/zenith_dark_curse.png"), false)),
            Map.entry("item.slashblade.greatsword_of_damnation",
                    new Visual(DAMNATION_ORIGINAL_MODEL,
                            new ResourceLocation("slashblade", "model/greatsword_of_damnation/greatsword_of_damnation.png"), true)),
            Map.entry("item.slashblade.greatsword_of_damnation_plus",
                    new Visual(DAMNATION_ORIGINAL_MODEL,
                            new ResourceLocation("slashblade", "model/greatsword_of_damnation/greatsword_of_damnation_plus.png"), true)),
            Map.entry("item.slashblade.greatsword_of_damnation_full",
                    new Visual(DAMNATION_GREATSWORD_MODEL, DAMNATION_GOLD, true)),
            Map.entry("item.slashblade_sendims.greatsword_of_damnation_final",
                    new Visual(DAMNATION_FINAL_MODEL, DAMNATION_GOLD, true)));

    /**
     * For example, greatsword_of_damnation_full passes only while the event texture is one of
     * these four, such as its own _full.png or the gold texture.
     */
    private static final Set<ResourceLocation> DAMNATION_OWN_TEXTURES = Set.of(
            DAMNATION_GOLD,
            new ResourceLocation("slashblade", "model/greatsword_of_damnation/greatsword_of_damnation.png"),
            new ResourceLocation("slashblade", "model/greatsword_of_damnation/greatsword_of_damnation_plus.png"),
            new ResourceLocation("slashblade", "model/greatsword_of_damnation/greatsword_of_damnation_full.png"));

    @SubscribeEvent
    public static void onRenderOverride(RenderOverrideEvent event) {
        String target = event.getTarget();
        // A null target is rejected first, so the set lookup never sees null.
        if (target == null || !TARGETS.contains(target)) return;
        ItemStack stack = event.getStack();
        // A null or m_41619_ stack has nothing to match and is skipped.
        if (stack == null || stack.m_41619_()) return;
        // A string with no entry leaves the event untouched.
        Visual visual = VISUALS.get(stack.m_41778_());
        if (visual == null) return;
        // Only replace the visual while the blade still renders with one of its own textures
        if (visual.requireOwnTexture()) {
            ResourceLocation texture = event.getTexture();
            if (texture == null || !DAMNATION_OWN_TEXTURES.contains(texture)) return;
        }

        BladeModelManager manager = BladeModelManager.getInstance();
        WavefrontObject model = manager.getModel(visual.model());
        // A result identical to the default model counts as unusable, so neither model nor texture
        // is set, and the texture is never paired with the fallback model.
        if (model == manager.defaultModel) return;
        // Model and texture are replaced together, so the texture always matches the OBJ it was
        // made for.
        event.setModel(model);
        event.setTexture(visual.texture());
    }
}
