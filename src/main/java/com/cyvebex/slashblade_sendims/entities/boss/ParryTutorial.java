package com.cyvebex.slashblade_sendims.entities.boss;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * The two-colour parry hint shown on the action bar of nearby players whenever the Warden starts
 * a move. Players can switch it off or on by using one of two items on the Warden.
 */
public final class ParryTutorial
{
	private static final String DISABLED_KEY = "slashblade_sendims.parry_tutorial_disabled";
	private static final double RANGE = 32.0;
	private static final int BLUE_TEXT = 0x55B4FF;
	private static final int RED_TEXT = 0xFF5555;

	private ParryTutorial()
	{
	}

	static void announce(TwilightBladeWarden warden, WardenAttacks.Move move)
	{
		// Only the server sends the hint; on a client level this does nothing.
		if (!(warden.m_9236_() instanceof ServerLevel level))
		{
			return;
		}
		Component text = Component.m_237115_(move.red
				? "message.slashblade_sendims.parry_tutorial.red"
				: "message.slashblade_sendims.parry_tutorial.blue")
				.m_130938_(style -> style.m_178520_(move.red ? RED_TEXT : BLUE_TEXT));
		for (ServerPlayer player : level.m_6907_())
		{
			// Spectators, players beyond 32 blocks (compared squared, so 1024) and players who
			// switched the hint off are skipped; the hint goes to the action bar, not chat.
			if (player.m_5833_() || player.m_20280_(warden) > RANGE * RANGE || isDisabled(player))
			{
				continue;
			}
			player.m_5661_(text, true);
		}
	}

	public static boolean isDisabled(Player player)
	{
		// A missing compound or key reads as false, so the hint is on by default.
		return player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_128471_(DISABLED_KEY);
	}

	static void setDisabled(ServerPlayer player, boolean disabled)
	{
		// Stored under PlayerPersisted rather than directly on the persistent data root.
		CompoundTag persisted = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
		if (disabled)
		{
			persisted.m_128379_(DISABLED_KEY, true);
		}
		else
		{
			// Enabling removes the key rather than writing false, so enabled players carry no
			// extra entry.
			persisted.m_128473_(DISABLED_KEY);
		}
		// Written back so the compound is attached to the root even when it was newly made.
		player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
		player.m_213846_(Component.m_237115_(disabled
				? "message.slashblade_sendims.parry_tutorial.disabled"
				: "message.slashblade_sendims.parry_tutorial.enabled")
				.m_130940_(ChatFormatting.GRAY));
	}
}
