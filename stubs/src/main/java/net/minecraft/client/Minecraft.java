// Stand-in for Minecraft's Minecraft (the client): only what slashblade_sendims calls (not the real class).
package net.minecraft.client;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import com.mojang.blaze3d.pipeline.MainTarget;
import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import standin.PackFolders;

public class Minecraft {
    /**
     * Made when this class loads, with no window or launch settings, unlike Minecraft, which
     * builds its one client at startup from the game config.
     */
    private static final Minecraft INSTANCE = new Minecraft();
    /** ON_OSX */
    public static final boolean f_91002_ = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("mac");

    /** level: the level shown, null until the client joins one */
    public ClientLevel f_91073_;
    /** player: the client's own player, null until it joins a level */
    public LocalPlayer f_91074_;
    /** screen: the screen open, null while playing */
    @Nullable
    public Screen f_91080_;
    /** options */
    public final Options f_91066_ = new Options();
    /** gameRenderer */
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Font font = new Font();
    /** The entity under the crosshair, if any. */
    public Entity crosshairPickEntity;
    private final EntityModelSet entityModels = new EntityModelSet();
    private final TextureManager textureManager = new TextureManager();
    /** The window's framebuffer, at the window's first size. */
    private final RenderTarget mainRenderTarget = new MainTarget(854, 480);
    /** Whether the game stands paused. */
    public boolean paused;
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final ModelManager modelManager = new ModelManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private ResourceManager resourceManager = new PackFolders(List.of());

    private Minecraft() {
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** getTextureManager */
    public TextureManager m_91097_() {
        return textureManager;
    }

    /** isPaused */
    public boolean m_91104_() {
        return paused;
    }

    /** getMainRenderTarget */
    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    /** getEntityModels */
    public EntityModelSet m_167973_() {
        return entityModels;
    }

    /** getModelManager */
    public ModelManager m_91304_() {
        return modelManager;
    }

    /** getBlockRenderer */
    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    /** getResourceManager: the resources last loaded (none until the host loads some) */
    public ResourceManager m_91098_() {
        return resourceManager;
    }

    /** The host's part: the resources a reload loaded become the client's. */
    public void setResourceManager(ResourceManager resources) {
        resourceManager = resources;
    }

    /** getFrameTime: how far the frame is past the last tick; the stand-in client draws no frames between ticks */
    public float m_91296_() {
        return 0.0F;
    }
}
