/*
 * Listens for entities joining a level. On server levels only, each living entity that carries the
 * guard tag set by FinalCastleDecorator is registered as a leader with the MANAGED profile.
 */
package com.cyvebex.slashblade_sendims.twilight;

import com.cyvebex.slashblade_sendims.api.leader.LeaderApi;
import com.cyvebex.slashblade_sendims.api.leader.LeaderProfile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 城堡守卫登记：带 {@link FinalCastleDecorator#GUARD_TAG} 标记的生物进入服务端世界时，
 * 若尚未是首领则以 MANAGED 档登记为首领。
 */
@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class FinalCastleEvents {

    private FinalCastleEvents() {}

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel)) return;
        if (!(event.getEntity() instanceof LivingEntity living)) return;
        if (!living.m_19880_().contains(FinalCastleDecorator.GUARD_TAG)) return;
        // Checking first keeps later joins of the same tagged entity from registering it a second
        // time.
        if (!LeaderApi.isLeader(living)) {
            LeaderApi.registerLeader(living, LeaderProfile.MANAGED);
        }
    }
}
