package com.cyvebex.slashblade_sendims.registeries;

import com.cyvebex.slashblade_sendims.entities.EntityMapleLeaf;
import com.cyvebex.slashblade_sendims.entities.EntityYakumanDrive;
import com.cyvebex.slashblade_sendims.entities.boss.TwilightBladeWarden;
import com.cyvebex.slashblade_sendims.entities.EntityStableDrive;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's entity types.
 */
public final class SBSDEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "slashblade_sendims");

    /** Amagumo Crow's homing leaf. */
    public static final RegistryObject<EntityType<EntityMapleLeaf>> MAPLE_LEAF = ENTITY_TYPES.register("maple_leaf",
            () -> EntityType.Builder.m_20704_(EntityMapleLeaf::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("maple_leaf"));
    /** The boss; half its height is where its renderer centres the rune core and the orbiting swords. */
    public static final RegistryObject<EntityType<TwilightBladeWarden>> TWILIGHT_BLADE_WARDEN = ENTITY_TYPES.register("twilight_blade_warden",
            () -> EntityType.Builder.m_20704_(TwilightBladeWarden::new, MobCategory.MONSTER).m_20699_(1.2F, 2.8F).m_20712_("twilight_blade_warden"));

    /** The yakuman arts' flying blades; they only show the shots YakumanArts moves and hits with. */
    public static final RegistryObject<EntityType<EntityYakumanDrive>> YAKUMAN_DRIVE = ENTITY_TYPES.register("yakuman_drive",
            () -> EntityType.Builder.<EntityYakumanDrive>m_20704_(EntityYakumanDrive::new, MobCategory.MISC).m_20699_(3.0F, 3.0F).m_20712_("yakuman_drive"));
    /** A drive whose hits grow with its shooter's rank and blade refine. */
    public static final RegistryObject<EntityType<EntityStableDrive>> STABLE_DRIVE = ENTITY_TYPES.register("stable_drive",
            () -> EntityType.Builder.m_20704_(EntityStableDrive::new, MobCategory.MISC).m_20699_(3.0F, 3.0F).m_20712_("stable_drive"));

    private SBSDEntities() {
    }
}
