// Stand-in for sjap_adder's Terrifyingwaves: a special effect, a type the mixins name (not the real class).
package com.dinzeer.sjapadder.se.kamuy;

public class Terrifyingwaves {
}
