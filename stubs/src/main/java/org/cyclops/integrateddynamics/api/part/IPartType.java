// Stand-in for Integrated Dynamics' IPartType: a kind of part (not the real interface).
package org.cyclops.integrateddynamics.api.part;

public interface IPartType {
}
