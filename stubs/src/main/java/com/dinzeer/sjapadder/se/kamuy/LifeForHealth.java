// Stand-in for sjap_adder's LifeForHealth: a special effect, a type the mixins name (not the real class).
package com.dinzeer.sjapadder.se.kamuy;

public class LifeForHealth {
}
