// Stand-in for Architectury's EventResult: only what slashblade_sendims calls (not the real class).
package dev.architectury.event;

public final class EventResult {
    private static final EventResult PASS = new EventResult();

    private EventResult() {
    }

    /** Lets the event go on to the next listener. */
    public static EventResult pass() {
        return PASS;
    }
}
