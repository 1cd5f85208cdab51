// Stand-in for sjap_adder's ForLife: the For Life slash art, a type the mixins name (not the real class).
package com.dinzeer.sjapadder.sa;

public class ForLife {
}
