// Stand-in for Forge's EventPriority: handlers run from HIGHEST to LOWEST (not the real class).
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
