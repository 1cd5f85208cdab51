// Stand-in for Terra Entity's GameEntityEvent: its damage handler, a type the mixins name (not the real class).
package org.confluence.terraentity.event;

public class GameEntityEvent {
}
