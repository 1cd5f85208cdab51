// Stand-in for Brandon's Core's ManagedBool: a synced boolean (not the real class).
package com.brandon3055.brandonscore.lib.datamanager;

public class ManagedBool {
    private boolean value;

    public ManagedBool(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }
}
