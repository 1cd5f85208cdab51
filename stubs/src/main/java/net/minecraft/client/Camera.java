// Stand-in for Minecraft's Camera: only what slashblade_sendims calls (not the real class).
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    @Nullable
    private Entity entity;
    private float xRot;
    private float yRot;

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }

    /** setPosition */
    protected void m_90581_(Vec3 position) {
        this.position = position;
    }

    /** setup: a first-person camera at the entity's eyes, looking where it looks */
    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean mirror, float partialTick) {
        // Ignores detached and mirror, unlike Minecraft, which moves a detached camera back from
        // the entity.
        this.entity = entity;
        this.xRot = entity.m_146909_();
        this.yRot = entity.m_146908_();
        m_90581_(entity.m_20299_(partialTick));
    }

    /** getEntity */
    @Nullable
    public Entity m_90592_() {
        return entity;
    }

    /** getXRot */
    public float m_90589_() {
        return xRot;
    }

    /** getYRot */
    public float m_90590_() {
        return yRot;
    }

    /** getFluidInCamera: the stand-in's blocks hold no fluid or powder snow, so the camera is never inside one */
    public FogType m_167685_() {
        return FogType.NONE;
    }
}
