/*
 * Declares one setter through which callers hand an implementing object a float return-damage
 * value.
 */
package com.cyvebex.slashblade_sendims.entity;

public interface DeadBallReturnDamage {
    void sendims$setSlashArtReturnDamage(float returnDamage);
}
