// Stand-in for Forge's IEnergyStorage: stored energy that can be given and taken (not the real interface).
package net.minecraftforge.energy;

public interface IEnergyStorage {
    /** Takes up to the amount; returns what was (or would be) taken. */
    int extractEnergy(int maxExtract, boolean simulate);

    /** Takes in up to the amount; returns what was (or would be) taken in. */
    int receiveEnergy(int maxReceive, boolean simulate);
}
