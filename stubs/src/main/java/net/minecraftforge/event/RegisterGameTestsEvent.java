// Stand-in for Forge's RegisterGameTestsEvent: posted on the mod bus to gather the classes whose game tests register (not the real class).
package net.minecraftforge.event;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraftforge.eventbus.api.Event;

public class RegisterGameTestsEvent extends Event {
    private final Set<Class<?>> holders;

    /** Starts with the classes found marked with GameTestHolder. */
    public RegisterGameTestsEvent(Set<Class<?>> holders) {
        this.holders = new LinkedHashSet<>(holders);
    }

    /** Registers the class's game test methods. */
    public void register(Class<?> holder) {
        holders.add(holder);
    }

    public Set<Class<?>> holders() {
        return Collections.unmodifiableSet(holders);
    }
}
