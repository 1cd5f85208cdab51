// Stand-in for Ad Astra's MachineConfig: the machine settings slashblade_sendims reads (not the real class).
package earth.terrarium.adastra.common.config;

public class MachineConfig {
    /** Energy a blasting batch costs per item; the stand-in's value, Ad Astra's own default is not known here. */
    public static long etrionicBlastFurnaceBlastingEnergyPerItem = 0L;
}
