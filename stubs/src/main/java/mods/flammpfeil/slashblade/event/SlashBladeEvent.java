// Stand-in for SlashBlade's SlashBladeEvent: the blade events slashblade_sendims subscribes to (not the real class).
package mods.flammpfeil.slashblade.event;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.slasharts.SlashArts;
import mods.flammpfeil.slashblade.util.KnockBacks;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class SlashBladeEvent extends Event {
    private final ItemStack blade;
    private final ISlashBladeState state;

    protected SlashBladeEvent(ItemStack blade, ISlashBladeState state) {
        this.blade = blade;
        this.state = state;
    }

    public ItemStack getBlade() {
        return blade;
    }

    public ISlashBladeState getSlashBladeState() {
        return state;
    }

    /** Posted when a full charge is released, before the art's combo state is entered; canceling stops the art. */
    @Cancelable
    public static class PerformSlashArtEvent extends SlashBladeEvent {
        private final LivingEntity user;
        private final ResourceLocation comboState;
        private final SlashArts.ArtsType type;

        public PerformSlashArtEvent(ItemStack blade, ISlashBladeState state, LivingEntity user, ResourceLocation comboState,
                                    SlashArts.ArtsType type) {
            super(blade, state);
            this.user = user;
            this.comboState = comboState;
            this.type = type;
        }

        public LivingEntity getEntityLiving() {
            return user;
        }

        public ResourceLocation getComboState() {
            return comboState;
        }

        public SlashArts.ArtsType getType() {
            return type;
        }
    }

    /** Posted each tick while a blade is charged, with the ticks held so far. */
    public static class ChargeActionEvent extends SlashBladeEvent {
        private final LivingEntity user;
        private final int chargeTicks;

        public ChargeActionEvent(ItemStack blade, ISlashBladeState state, LivingEntity user, int chargeTicks) {
            super(blade, state);
            this.user = user;
            this.chargeTicks = chargeTicks;
        }

        public LivingEntity getEntityLiving() {
            return user;
        }

        public int getChargeTicks() {
            return chargeTicks;
        }
    }

    /** Posted when a blade's attack has hit a living target. */
    public static class HitEvent extends SlashBladeEvent {
        private final LivingEntity target;
        private final LivingEntity user;

        public HitEvent(ItemStack blade, ISlashBladeState state, LivingEntity target, LivingEntity user) {
            super(blade, state);
            this.target = target;
            this.user = user;
        }

        public LivingEntity getTarget() {
            return target;
        }

        public LivingEntity getUser() {
            return user;
        }
    }

    /** Posted when a blade sends out a slash; the slash's damage may be changed. */
    public static class DoSlashEvent extends SlashBladeEvent {
        private final LivingEntity user;
        private double damage;

        public DoSlashEvent(ItemStack blade, ISlashBladeState state, LivingEntity user, double damage) {
            super(blade, state);
            this.user = user;
            this.damage = damage;
        }

        /** With the slash's roll, critical flag and knockback too, which no handler here reads. */
        public DoSlashEvent(ItemStack blade, ISlashBladeState state, LivingEntity user, float roll, boolean critical, double damage,
                            KnockBacks knockback) {
            this(blade, state, user, damage);
        }

        public LivingEntity getUser() {
            return user;
        }

        public double getDamage() {
            return damage;
        }

        public void setDamage(double value) {
            damage = value;
        }
    }

    /** Posted each tick for a blade an entity carries. */
    public static class UpdateEvent extends SlashBladeEvent {
        private final Level level;
        private final Entity entity;

        public UpdateEvent(ItemStack blade, ISlashBladeState state, Level level, Entity entity, int slot, boolean selected) {
            super(blade, state);
            this.level = level;
            this.entity = entity;
        }

        public Level getLevel() {
            return level;
        }

        public Entity getEntity() {
            return entity;
        }
    }
}
