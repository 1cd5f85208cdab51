// Stand-in for Integrated Dynamics' IPartContainer: the parts on a cable (not the real interface).
package org.cyclops.integrateddynamics.api.part;

public interface IPartContainer {
}
