// Stand-in for SlashBlade's mod class: registers SlashBlade's registries, items and entity types on the mod bus, its rank capability and abilities on the game bus (not the real class).
package mods.flammpfeil.slashblade;

import mods.flammpfeil.slashblade.ability.Untouchable;
import mods.flammpfeil.slashblade.capability.concentrationrank.ConcentrationRankCapabilityProvider;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.SlashArtsRegistry;
import mods.flammpfeil.slashblade.registry.SlashBladeItems;
import mods.flammpfeil.slashblade.registry.SpecialEffectsRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class SlashBlade {
    public static final String MODID = "slashblade";

    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);

    public SlashBlade() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ComboStateRegistry.COMBO_STATE.register(bus);
        SlashArtsRegistry.SLASH_ARTS.register(bus);
        SpecialEffectsRegistry.SPECIAL_EFFECT.register(bus);
        SlashBladeItems.ITEMS.register(bus);
        ENTITY_TYPES.register("slash_effect", () -> RegistryEvents.SlashEffect);
        ENTITY_TYPES.register(bus);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, AttachCapabilitiesEvent.class, SlashBlade::attachRank);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingAttackEvent.class, Untouchable::onAttack);
    }

    /** Every player carries a concentration rank. */
    private static void attachRank(AttachCapabilitiesEvent<?> event) {
        if (event.getObject() instanceof Player) event.addCapability(prefix("concentration"), new ConcentrationRankCapabilityProvider());
    }

    public static ResourceLocation prefix(String path) {
        return new ResourceLocation(MODID, path);
    }

    /** SlashBlade's entity types, as plain fields. */
    public static class RegistryEvents {
        public static final EntityType<EntitySlashEffect> SlashEffect =
                EntityType.Builder.<EntitySlashEffect>m_20704_(EntitySlashEffect::new, MobCategory.MISC).m_20699_(3.0F, 3.0F).m_20712_("slash_effect");
    }
}
