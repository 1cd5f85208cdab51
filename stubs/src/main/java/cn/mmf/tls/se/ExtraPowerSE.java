// Stand-in for TLS's ExtraPowerSE: a special effect that adds slash damage (not the real class).
package cn.mmf.tls.se;

import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

public class ExtraPowerSE extends SpecialEffect {
    public ExtraPowerSE(int requestLevel) {
        super(requestLevel);
    }
}
