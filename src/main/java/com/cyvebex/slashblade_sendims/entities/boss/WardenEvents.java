/*
 * Forge bus listener for leader parry attempts: when the target is a TwilightBladeWarden, parried
 * and stun durations are both set to 80 ticks; other targets are left unchanged.
 */
package com.cyvebex.slashblade_sendims.entities.boss;

import com.cyvebex.slashblade_sendims.api.leader.event.LeaderParryAttemptEvent;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class WardenEvents {
    private WardenEvents() {
    }

    @SubscribeEvent
    public static void onParryAttempt(LeaderParryAttemptEvent event) {
        if (event.getTarget() instanceof TwilightBladeWarden) {
            event.setParriedTicks(80);
            event.setStunTicks(80);
        }
    }
}
