// Stand-in for CodeChickenLib's IVertexOperation: an operation of the render pipeline (not the real interface).
package codechicken.lib.render.pipeline;

public interface IVertexOperation {
}
