// Stand-in for Stargate Journey's Galaxy: a galaxy, known by its key (not the real class).
package net.povstalec.sgjourney.common.sgjourney;

public class Galaxy {
}
