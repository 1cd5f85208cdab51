// Stand-in for Brandon's Core's ManagedInt: a synced int (not the real class).
package com.brandon3055.brandonscore.lib.datamanager;

public class ManagedInt {
    private int value;

    public ManagedInt(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }
}
