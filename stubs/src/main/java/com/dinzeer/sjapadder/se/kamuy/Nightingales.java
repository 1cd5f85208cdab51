// Stand-in for sjap_adder's Nightingales: a special effect (not the real class).
package com.dinzeer.sjapadder.se.kamuy;

import com.dinzeer.legendreliclib.lib.util.slashblade.AbstractSpecialEffect;

public class Nightingales extends AbstractSpecialEffect {
    public Nightingales(int requestLevel) {
        super(requestLevel);
    }
}
