// Stand-in for Tetra's ItemEffect: an effect a modular item's parts give (not the real class).
package se.mickelus.tetra.effect;

public class ItemEffect {
}
