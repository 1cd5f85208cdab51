// Stand-in for SlashBlade Addon's WaterDrive: sends a water drive from the user (not the real class).
package cn.mmf.slashblade_addon.specialattacks;

import mods.flammpfeil.slashblade.entity.EntityDrive;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.phys.Vec3;

public class WaterDrive {
    /** Not registered: nothing in the stand-in world looks it up. */
    private static final EntityType<EntityDrive> TYPE =
            EntityType.Builder.<EntityDrive>m_20704_(EntityDrive::new, MobCategory.MISC).m_20712_("water_drive");

    /** A drive at the user's eyes plus the offset, facing the yaw. */
    public static EntityDrive doSlash(LivingEntity user, float rotationYaw, int delay, Vec3 offset, boolean critical, double damage, float roll) {
        EntityDrive drive = new EntityDrive(TYPE, user.m_9236_());
        drive.m_146884_(user.m_146892_().m_82549_(offset));
        drive.m_146922_(rotationYaw);
        drive.m_5602_(user);
        user.m_9236_().m_7967_(drive);
        return drive;
    }
}
