// Stand-in for sjap_adder's WaveEdgeRiseUp: a special effect, a type the mixins name (not the real class).
package com.dinzeer.sjapadder.se.nihil;

public class WaveEdgeRiseUp {
}
