// Stand-in for SlashBlade's RenderOverrideEvent: posted as SlashBlade draws a blade part, which draws the model and texture the event ends with (not the real class).
package mods.flammpfeil.slashblade.event.client;

import mods.flammpfeil.slashblade.client.renderer.model.obj.WavefrontObject;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class RenderOverrideEvent extends Event {
    private final ItemStack stack;
    private final String target;
    private WavefrontObject model;
    private ResourceLocation texture;

    public RenderOverrideEvent(ItemStack stack, WavefrontObject model, String target, ResourceLocation texture) {
        this.stack = stack;
        this.model = model;
        this.target = target;
        this.texture = texture;
    }

    public ItemStack getStack() {
        return stack;
    }

    /** The part of the blade being drawn, such as blade or sheath. */
    public String getTarget() {
        return target;
    }

    public WavefrontObject getModel() {
        return model;
    }

    public void setModel(WavefrontObject model) {
        this.model = model;
    }

    public ResourceLocation getTexture() {
        return texture;
    }

    public void setTexture(ResourceLocation texture) {
        this.texture = texture;
    }
}
