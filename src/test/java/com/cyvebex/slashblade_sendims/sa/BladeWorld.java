package com.cyvebex.slashblade_sendims.sa;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.cyvebex.slashblade_sendims.SenDims;
import com.mojang.authlib.GameProfile;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.SlashArtsRegistry;
import mods.flammpfeil.slashblade.registry.SlashBladeItems;
import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.AfterEach;
import standin.StandInHost;

/** The loaded mod's overworld with a player holding a blade, and the entities a test made there. */
public abstract class BladeWorld {
    /**
     * Every test shares the host's overworld, so tests keep apart by placing their entities at
     * different coordinates.
     */
    protected final StandInHost host = StandInHost.load(Dist.CLIENT);
    protected final ServerLevel level = host.overworld();
    private final List<Entity> made = new ArrayList<>();

    /**
     * Removes everything the test made, then ticks once so the next test does not start among
     * them.
     */
    @AfterEach
    void discardMadeEntities() {
        made.forEach(Entity::m_146870_);
        host.tick(1);
    }

    /** A player at the point holding a fresh blade set to the art. */
    protected ServerPlayer player(Vec3 at, ResourceLocation art) {
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Wielder"));
        player.m_146884_(at);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(SlashBladeItems.SLASHBLADE.get()));
        state(player).setSlashArtsKey(art);
        level.m_7967_(player);
        made.add(player);
        return player;
    }

    /** A player at the point holding a fresh blade that carries the special effect and no art. */
    protected ServerPlayer player(Vec3 at, RegistryObject<SpecialEffect> effect) {
        // NONE's id serves as the art, so a release performs no art and only the special effect
        // acts.
        ServerPlayer player = player(at, SlashArtsRegistry.NONE.getId());
        state(player).addSpecialEffect(effect.getId());
        return player;
    }

    protected static ISlashBladeState state(ServerPlayer player) {
        // Null when the held stack has no blade state; callers here always hold a fresh blade and
        // use it directly.
        return player.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
    }

    /** A husk that floats in place and is not pushed, so only damage tells what reached it. */
    protected Husk husk(Vec3 at) {
        Husk husk = EntityType.f_20458_.m_20615_(level);
        husk.m_146884_(at);
        husk.m_20242_(true);
        husk.m_21051_(Attributes.f_22278_).m_22100_(1.0D);
        level.m_7967_(husk);
        made.add(husk);
        return husk;
    }

    /** Holds use for a full charge and lets go, as the player's client does to perform the blade's art. */
    protected void release(ServerPlayer player) {
        player.m_6672_(InteractionHand.MAIN_HAND);
        // Ticks exactly this player's full-charge time, so the release counts as a full charge and
        // not an early one.
        host.tick(state(player).getFullChargeTicks(player));
        player.releaseUsingItem();
    }

    /** The messages of the type the mod's channel has delivered to the player so far, oldest first. */
    protected static <T> List<T> delivered(ServerPlayer player, Class<T> type) {
        // Covers every delivery the channel recorded so far; matching the player by identity keeps
        // other players' messages out.
        return SenDims.NETWORK.deliveries().stream()
                .filter(delivery -> delivery.player() == player && type.isInstance(delivery.message()))
                .map(delivery -> type.cast(delivery.message())).toList();
    }
}
