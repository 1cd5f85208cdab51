package com.cyvebex.slashblade_sendims.yakuman;

import java.util.ArrayList;
import java.util.List;

import com.cyvebex.slashblade_sendims.sa.BladeWorld;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.junit.jupiter.api.AfterEach;

/** A wielder of a yakuman art facing +Z, and sturdy unarmoured husks ahead of it; damage is told in blade bases. */
abstract class YakumanWorld extends BladeWorld {
    /**
     * Static, so every wielder in the run stands 200 blocks past the last one, well beyond the
     * 96-block reach of visuals.
     */
    private static int places;
    private final List<Object> listeners = new ArrayList<>();

    @AfterEach
    void unregisterListeners() {
        // Removes this test's listeners so they do not record hurts during later tests.
        listeners.forEach(MinecraftForge.EVENT_BUS::unregister);
    }

    /** The amounts each hurt of one entity came to, after every handler. */
    static final class Hits {
        private final LivingEntity target;
        final List<Float> amounts = new ArrayList<>();

        Hits(LivingEntity target) {
            this.target = target;
        }

        /**
         * LOWEST so that the recorded amount is the one left after every other handler has changed
         * it.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void hurt(LivingHurtEvent event) {
            if (event.getEntity() == target) amounts.add(event.getAmount());
        }
    }

    Hits hits(LivingEntity target) {
        Hits hits = new Hits(target);
        MinecraftForge.EVENT_BUS.register(hits);
        listeners.add(hits);
        return hits;
    }

    /** A player somewhere no other test acts, holding a blade of base attack 5 set to the art. */
    ServerPlayer wielder(YakumanSpec spec) {
        ServerPlayer player = player(new Vec3(4000 + 200 * places++, 64, 0), spec.id);
        // Yaw 0 faces +Z, which is the direction target() places husks in.
        player.m_146922_(0.0F);
        ISlashBladeState state = state(player);
        state.setNonEmpty();
        state.setBaseAttackModifier(4);
        // A large durability keeps long runs from breaking the blade, which would clear every
        // effect.
        state.setMaxDamage(10000);
        return player;
    }

    /** A husk the distance ahead of the player and the offset to its side (+X), with no armour and 10000 health. */
    Husk target(ServerPlayer player, double ahead, double side) {
        Husk husk = husk(player.m_20182_().m_82520_(side, 0, ahead));
        // With no armour, the health lost is the hurt amount, so lostBases measures the hit
        // itself.
        husk.m_21051_(Attributes.f_22284_).m_22100_(0);
        // The maximum is raised first, because setting health clamps to the current maximum.
        husk.m_21051_(Attributes.f_22276_).m_22100_(10000);
        husk.m_21153_(10000);
        return husk;
    }

    static void lock(ServerPlayer player, LivingEntity target) {
        state(player).setTargetEntityId(target.m_19879_());
    }

    /** The health the entity has lost, in bases of the player's blade. */
    static double lostBases(ServerPlayer player, LivingEntity target) {
        // For example, 12.5 health lost against a base of 10 gives 1.25.
        return (target.m_21233_() - target.m_21223_()) / YakumanCombat.base(player, target);
    }

    static int ammo(ServerPlayer player) {
        // The ammo lives on the held stack's tag; a missing key reads as 0.
        return player.m_21205_().m_41784_().m_128451_("sdbf.ammo");
    }
}
