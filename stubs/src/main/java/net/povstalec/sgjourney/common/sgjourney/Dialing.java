// Stand-in for Stargate Journey's Dialing: how a dial is carried out (not the real class).
package net.povstalec.sgjourney.common.sgjourney;

public class Dialing {
    public enum Action {
        /** Only checks whether the dial could go through. */
        SIMULATE,
        /** Dials for real. */
        EXECUTE
    }
}
