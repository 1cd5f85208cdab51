package com.cyvebex.slashblade_sendims.api.leader;

/**
 * How a leader came to be one; {@link LeaderApi} treats both alike in its rules.
 */
public enum LeaderProfile {
    /** A leader whose own logic runs the duel: it opens and closes its parry windows itself. */
    EXTERNAL,
    /** A mob the mod makes a leader, such as a castle guard. */
    MANAGED
}
