// Stand-in for Forge's FMLEnvironment: the side the stand-in host runs as (not the real class).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** Set by the stand-in host before any mod class loads. */
    public static Dist dist = Dist.CLIENT;
}
