/*
 * Special effect with no behaviour of its own, built with 60.
 */
package com.cyvebex.slashblade_sendims.se;

import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

public class ArcaneA extends SpecialEffect {

  public ArcaneA() {
    super(60);
  }
}
