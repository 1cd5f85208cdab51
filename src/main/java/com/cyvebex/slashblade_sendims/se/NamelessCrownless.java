/*
 * Declares a special effect that passes 80 to its superclass and adds nothing else.
 */
package com.cyvebex.slashblade_sendims.se;

import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

public class NamelessCrownless extends SpecialEffect {

    public NamelessCrownless() {
        super(80);
    }

}
