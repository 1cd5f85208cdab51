package com.cyvebex.slashblade_sendims.api.leader.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/**
 * Posted on the Forge bus when a player's melee hit lands on a leader whose parry window is open.
 * It carries the proposed parry and stun lengths; whatever the handlers leave is applied.
 */
public class LeaderParryAttemptEvent extends Event {
    private final LivingEntity target;
    /**
     * Ticks from the hit during which isParried holds; 0 or less ends it at once.
     */
    private int parriedTicks;
    /**
     * Ticks from the hit during which the leader is held still; kept separate from the parried
     * time.
     */
    private int stunTicks;

    public LeaderParryAttemptEvent(LivingEntity target, int parriedTicks, int stunTicks) {
        this.target = target;
        this.parriedTicks = parriedTicks;
        this.stunTicks = stunTicks;
    }

    /** The leader that was hit. */
    public LivingEntity getTarget() {
        return target;
    }

    public int getParriedTicks() {
        return parriedTicks;
    }

    public void setParriedTicks(int parriedTicks) {
        this.parriedTicks = parriedTicks;
    }

    public int getStunTicks() {
        return stunTicks;
    }

    public void setStunTicks(int stunTicks) {
        this.stunTicks = stunTicks;
    }
}
