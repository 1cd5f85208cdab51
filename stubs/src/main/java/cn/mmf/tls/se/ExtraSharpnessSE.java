// Stand-in for TLS's ExtraSharpnessSE: a special effect, a type the mixins name (not the real class).
package cn.mmf.tls.se;

import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

public class ExtraSharpnessSE extends SpecialEffect {
    public ExtraSharpnessSE(int requestLevel) {
        super(requestLevel);
    }
}
