// Stand-in for Forge's RegistryBuilder: what a new registry is made from (not the real class).
package net.minecraftforge.registries;

/**
 * Empty in this stub, so it sets nothing, unlike Forge's builder, which carries the new registry's
 * settings.
 */
public class RegistryBuilder<T> {
}
