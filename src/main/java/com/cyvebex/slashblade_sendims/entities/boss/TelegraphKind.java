package com.cyvebex.slashblade_sendims.entities.boss;

/**
 * Kind of wind-up the boss is currently showing, synced to the client.
 */
public enum TelegraphKind
{
	/**
	 * Order matters: the ordinal is what gets synced, so reordering changes meaning on the client.
	 */
	NONE,
	BLUE,
	RED;

	static TelegraphKind byId(int id)
	{
		TelegraphKind[] values = values();
		// Out-of-range ids from synced data fall back to NONE instead of throwing.
		return id >= 0 && id < values.length ? values[id] : NONE;
	}
}
