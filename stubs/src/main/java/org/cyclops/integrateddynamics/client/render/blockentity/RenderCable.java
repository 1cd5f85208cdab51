// Stand-in for Integrated Dynamics' RenderCable: a mixin target of slashblade_sendims (not the real class).
package org.cyclops.integrateddynamics.client.render.blockentity;

public class RenderCable {
}
