// Stand-in for SlashBlade's DriveRenderer: draws a drive (not the real class).
package mods.flammpfeil.slashblade.client.renderer.entity;

import mods.flammpfeil.slashblade.entity.EntityDrive;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Only the texture is set here and render is not overridden, so nothing of the drive is drawn
 * beyond the base renderer's name tag, unlike SlashBlade, whose renderer draws the drive's slash
 * model.
 */
public class DriveRenderer<T extends EntityDrive> extends EntityRenderer<T> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("slashblade", "model/util/slash.png");

    public DriveRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /** getTextureLocation */
    @Override
    public ResourceLocation m_5478_(T entity) {
        return TEXTURE;
    }
}
