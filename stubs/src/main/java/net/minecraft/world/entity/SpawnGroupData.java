// Stand-in for Minecraft's SpawnGroupData: data shared by mobs spawned together (not the real interface).
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
