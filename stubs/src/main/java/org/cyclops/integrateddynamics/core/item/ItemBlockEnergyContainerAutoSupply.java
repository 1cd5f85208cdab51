// Stand-in for Integrated Dynamics' ItemBlockEnergyContainerAutoSupply: an energy container item that tops up what its holder carries, a type the mixins name (not the real class).
package org.cyclops.integrateddynamics.core.item;

public class ItemBlockEnergyContainerAutoSupply {
}
