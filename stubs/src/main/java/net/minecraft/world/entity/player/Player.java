// Stand-in for Minecraft's Player: only what slashblade_sendims calls (not the real class).
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;

public abstract class Player extends LivingEntity {
}
