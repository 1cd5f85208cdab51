package com.cyvebex.slashblade_sendims.compat.draconicevolution;

import com.brandon3055.draconicevolution.api.capability.DECapabilities;
import com.brandon3055.draconicevolution.api.capability.ModuleHost;
import com.brandon3055.draconicevolution.api.modules.ModuleTypes;
import com.brandon3055.draconicevolution.api.modules.entities.ShieldControlEntity;
import com.brandon3055.draconicevolution.init.DEDamage;
import com.brandon3055.draconicevolution.items.equipment.IModularArmor;
import com.cyvebex.slashblade_sendims.mixin.draconicevolution.ShieldControlEntityAccessor;

import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

/**
 * Final-stage shield handling for Draconic Evolution modular armor:
 *
 * <ul>
 *   <li>{@link #finalDamage} — runs the shield against the final damage and then either flushes the
 *       armor hits buffered in the entity's current {@link ShieldHurtFrame} or marks the frame
 *       {@code blocked} when the shield absorbed everything.</li>
 *   <li>{@link #holdArmorDamage} — buffers an armor hit into the current frame while a shield may
 *       still absorb the damage; otherwise returns false so the caller handles the hit itself.</li>
 *   <li>{@link #absorb} / {@link #absorb(ShieldControlEntity, LivingEntity, DamageSource, float)}
 *       — the {@code tryBlockDamage} call plus the modifier-aware scaling of the result.</li>
 * </ul>
 */
public final class DraconicShieldFinalStage {

    private DraconicShieldFinalStage() {
    }

    /**
     * Lets the shield absorb {@code damage}. If the entity has an open frame, the frame is marked
     * blocked when the shield consumed all positive damage; otherwise its buffered armor hits are
     * replayed.
     *
     * @return the damage left after the shield
     */
    public static float finalDamage(LivingEntity entity, DamageSource source, float damage) {
        // Entities that do not implement the tracker have no frame, so only the shield runs and
        // nothing is flushed or marked.
        ShieldHurtFrame frame = entity instanceof ShieldHurtTracker tracker
                ? tracker.sendims$shieldFrame()
                : null;
        // Zero or negative damage never reaches the shield, so no charge is spent on it and the
        // value passes through unchanged.
        float remaining = damage > 0F ? absorb(entity, source, damage) : damage;
        if (frame != null) {
            // Both conditions are needed: with zero damage the remaining value is also not
            // positive, yet that case must still release buffered armor hits.
            if (damage > 0F && remaining <= 0F) {
                // Shield absorbed everything: the buffered armor hits are dropped.
                frame.blocked = true;
                // Dropping the buffer here means a later close of this frame has nothing to replay
                // even if the blocked check were skipped.
                frame.pendingArmor = null;
            } else {
                // No positive damage, or the shield consumed only part: release buffered armor.
                flushArmor(entity, frame);
            }
        }
        return remaining;
    }

    /**
     * Creates a new frame on top of {@code outer}, remembering the given prior invulnerability state.
     */
    public static ShieldHurtFrame open(ShieldHurtFrame outer, int priorInvulnerableTime, float priorLastHurt) {
        return new ShieldHurtFrame(outer, priorInvulnerableTime, priorLastHurt);
    }

    /**
     * Closes {@code frame}. When the frame was not blocked, any buffered armor hits are replayed now.
     *
     * @return {@code true} if the frame was marked blocked
     */
    public static boolean close(LivingEntity entity, ShieldHurtFrame frame) {
        // A blocked frame had its buffer dropped in finalDamage, so returning early skips no
        // pending hits.
        if (frame.blocked) {
            return true;
        }
        flushArmor(entity, frame);
        return false;
    }

    /**
     * Buffers an armor hit into the entity's current frame.
     *
     * <ol>
     *   <li>If the frame already holds buffered hits, this hit is buffered too.</li>
     *   <li>Otherwise it is only buffered when a shield with positive charge is present.</li>
     * </ol>
     *
     * @return {@code true} if the hit was buffered, {@code false} if the caller should apply it
     */
    public static boolean holdArmorDamage(LivingEntity entity, DamageSource source, float amount) {
        if (!(entity instanceof ShieldHurtTracker tracker)) {
            return false;
        }
        ShieldHurtFrame frame = tracker.sendims$shieldFrame();
        if (frame == null) {
            return false;
        }
        if (frame.blocked) {
            // A fully blocked frame does not buffer further armor hits.
            return false;
        }
        // Once a hit is buffered, later hits in the same frame are buffered without checking the
        // shield again, which keeps them in arrival order with the first.
        if (frame.pendingArmor == null) {
            ShieldControlEntity shield = findShield(entity);
            // A shield at zero points cannot absorb, so buffering would only delay armor damage
            // that is sure to happen.
            if (shield == null || shield.getShieldPoints() <= 0D) {
                // No usable shield: let the caller apply the armor damage.
                return false;
            }
        }
        frame.hold(source, amount);
        return true;
    }

    /**
     * Replays each buffered armor hit in order through
     * {@link ShieldHurtTracker#sendims$hurtArmorNow}, clearing the buffer first.
     */
    private static void flushArmor(LivingEntity entity, ShieldHurtFrame frame) {
        List<ShieldHurtFrame.PendingArmor> pending = frame.pendingArmor;
        if (pending == null) {
            return;
        }
        // Clearing before replaying means a hit that reaches this frame again during replay is not
        // replayed twice from the same list.
        frame.pendingArmor = null;
        // The cast only succeeds for tracker entities; frames exist only on them, since both
        // finalDamage and holdArmorDamage read the frame through the tracker.
        ShieldHurtTracker delegate = (ShieldHurtTracker) entity;
        for (ShieldHurtFrame.PendingArmor pa : pending) {
            delegate.sendims$hurtArmorNow(pa.source(), pa.amount());
        }
    }

    /** {@return the first {@link ShieldControlEntity} found in {@code entity}'s modular-armor, or {@code null}} */
    @javax.annotation.Nullable
    public static ShieldControlEntity findShield(LivingEntity entity) {
        ItemStack armor = IModularArmor.getArmor(entity);
        // No modular armor means there is no module host to ask for a shield controller.
        if (armor.m_41619_()) {
            return null;
        }
        ModuleHost host = armor.getCapability(DECapabilities.MODULE_HOST_CAPABILITY).orElse(null);
        if (host == null) {
            return null;
        }
        // Only the first shield controller found is used, even if the host holds more than one.
        return host.getEntitiesByType(ModuleTypes.SHIELD_CONTROLLER)
                .map(ShieldControlEntity.class::cast)
                .findAny()
                .orElse(null);
    }

    // ── Absorb ─────────────────────────────────────────────────────────────────────────────────

    /**
     * Runs the entity's modular-armor shield controller (if any) against {@code amount} and returns
     * the damage that is left. Skipped on the client and for
     * {@link com.brandon3055.draconicevolution.init.DEDamage#KILL}.
     *
     * @return {@code amount} if skipped or no shield is present, otherwise the shield-decided damage
     */
    public static float absorb(LivingEntity entity, DamageSource source, float amount) {
        // Shield state is only changed on the server, and the kill damage type always bypasses the
        // shield.
        if (entity.m_9236_().m_5776_() || source.m_276093_(DEDamage.KILL)) return amount;
        ShieldControlEntity shield = findShield(entity);
        if (shield == null) return amount;
        return absorb(shield, entity, source, amount);
    }

    /**
     * Lets {@code shield} try to block {@code amount} via a probe {@link LivingDamageEvent}. When the
     * shield's damage modifiers raise the amount and the shield changed it, the result is scaled back
     * from the modified amount to {@code amount}.
     *
     * @return {@code 0F} if the probe event was canceled, otherwise the damage left after blocking
     */
    public static float absorb(ShieldControlEntity shield, LivingEntity entity, DamageSource source, float amount) {
        // The amount after the shield's own damage modifiers, used to scale the result back.
        float baseScaled = ((ShieldControlEntityAccessor) shield).sendims$applyDamageModifiers(source, amount);

        // A separate event is built so that the shield acts on it instead of the real damage
        // event, and its result is read back here.
        LivingDamageEvent probe = new LivingDamageEvent(entity, source, amount);
        shield.tryBlockDamage(probe);
        // A canceled probe means the shield took the whole hit.
        if (probe.isCanceled()) return 0F;
        float absorbed = probe.getAmount();
        // If the shield left the amount unchanged, or its modifiers did not raise the amount, the
        // result is already in unmodified units.
        if (absorbed == amount || baseScaled <= amount) return absorbed;
        // Scale the remaining damage by amount / baseScaled, never exceeding the original amount.
        return Math.min(amount, absorbed * amount / baseScaled);
    }
}
