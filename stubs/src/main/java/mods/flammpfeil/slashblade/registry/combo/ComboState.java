// Stand-in for SlashBlade's ComboState: a step of a blade combo with its length, priority, next steps and actions (not the real class).
package mods.flammpfeil.slashblade.registry.combo;

import java.util.function.Consumer;
import java.util.function.Function;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * A combo state lasts its motion's frames; the motions are VMD files, played at their 30 frames a second (1.5
 * frames a tick, faster with a higher speed). Entering a state (by a combo update, a slash art or a timeout) runs its
 * click action; while it is current, its tick actions run each tick; once its time is out the blade moves to its
 * next-of-timeout state.
 */
public class ComboState {
    private final int startFrame;
    private final int endFrame;
    private final float speed;
    private final int priority;
    private final ResourceLocation motionLoc;
    private final Function<LivingEntity, ResourceLocation> next;
    private final Function<LivingEntity, ResourceLocation> nextOfTimeout;
    private final Consumer<LivingEntity> clickAction;
    private final Consumer<LivingEntity> tickAction;

    private ComboState(Builder builder) {
        this.startFrame = builder.startFrame;
        this.endFrame = builder.endFrame;
        this.speed = builder.speed;
        this.priority = builder.priority;
        this.motionLoc = builder.motionLoc;
        this.next = builder.next;
        this.nextOfTimeout = builder.nextOfTimeout;
        this.clickAction = builder.clickAction;
        this.tickAction = builder.tickAction;
    }

    public int getPriority() {
        return priority;
    }

    /** Ticks the state lasts before it times out; 0 for a state that never times out. */
    public long getTimeout() {
        return Math.round((endFrame - startFrame) / speed / 1.5F);
    }

    /** The state the blade moves to once this one has timed out. */
    public ResourceLocation getNextOfTimeout(LivingEntity user) {
        return nextOfTimeout.apply(user);
    }

    /** Runs when the state is entered. */
    public void clickAction(LivingEntity user) {
        clickAction.accept(user);
    }

    /** Runs each tick while the state is current. */
    public void tickAction(LivingEntity user) {
        tickAction.accept(user);
    }

    /** Ticks since the user's main-hand blade last entered a state; 0 without a blade. */
    public static long getElapsed(LivingEntity user) {
        ISlashBladeState state = user.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
        return state == null ? 0L : user.m_9236_().m_46467_() - state.getLastActionTime();
    }

    public static ResourceLocation getRegistryKey(ComboState state) {
        return ComboStateRegistry.REGISTRY.get().getKey(state);
    }

    /** A next step that holds the current state until the timeout has passed, then moves on. */
    public static class TimeoutNext implements Function<LivingEntity, ResourceLocation> {
        private final long timeout;
        private final Function<LivingEntity, ResourceLocation> next;

        public TimeoutNext(long timeout, Function<LivingEntity, ResourceLocation> next) {
            this.timeout = timeout;
            this.next = next;
        }

        @Override
        public ResourceLocation apply(LivingEntity user) {
            if (getElapsed(user) >= timeout) return next.apply(user);
            ISlashBladeState state = user.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
            return state == null ? ComboStateRegistry.NONE.getId() : state.getComboSeq();
        }
    }

    public static class Builder {
        private int startFrame;
        private int endFrame;
        private float speed = 1.0F;
        private int priority = 100;
        private ResourceLocation motionLoc;
        private Function<LivingEntity, ResourceLocation> next = user -> ComboStateRegistry.NONE.getId();
        private Function<LivingEntity, ResourceLocation> nextOfTimeout = user -> ComboStateRegistry.NONE.getId();
        private Consumer<LivingEntity> clickAction = user -> { };
        private Consumer<LivingEntity> tickAction = user -> { };

        public static Builder newInstance() {
            return new Builder();
        }

        public Builder startAndEnd(int start, int end) {
            startFrame = start;
            endFrame = end;
            return this;
        }

        public Builder speed(float value) {
            speed = value;
            return this;
        }

        public Builder priority(int value) {
            priority = value;
            return this;
        }

        public Builder motionLoc(ResourceLocation location) {
            motionLoc = location;
            return this;
        }

        public Builder next(Function<LivingEntity, ResourceLocation> value) {
            next = value;
            return this;
        }

        public Builder nextOfTimeout(Function<LivingEntity, ResourceLocation> value) {
            nextOfTimeout = value;
            return this;
        }

        public Builder clickAction(Consumer<LivingEntity> action) {
            clickAction = action;
            return this;
        }

        /** Adds an action run each tick while the state is current. */
        public Builder addTickAction(Consumer<LivingEntity> action) {
            tickAction = tickAction.andThen(action);
            return this;
        }

        public ComboState build() {
            return new ComboState(this);
        }
    }
}
