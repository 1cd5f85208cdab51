/*
 * A special effect built with a fixed constructor value of 80 and no overrides.
 */
package com.cyvebex.slashblade_sendims.se;

import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

public class ThreeFingers extends SpecialEffect {
    public ThreeFingers() {
        super(80);
    }
}
