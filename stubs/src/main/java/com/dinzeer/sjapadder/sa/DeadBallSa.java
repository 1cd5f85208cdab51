// Stand-in for sjap_adder's DeadBallSa: the Dead Ball slash art, a type the mixins name (not the real class).
package com.dinzeer.sjapadder.sa;

public class DeadBallSa {
}
