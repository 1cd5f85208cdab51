// Stand-in for Forge's FMLLoadCompleteEvent: the last mod loading event (not the real class).
package net.minecraftforge.fml.event.lifecycle;

public class FMLLoadCompleteEvent extends ParallelDispatchEvent {
}
