// Stand-in for CodeChickenLib's TransformationList: transformations applied in order (not the real class).
package codechicken.lib.vec;

import java.util.ArrayList;
import java.util.List;

public class TransformationList extends Transformation {
    private final List<Transformation> transformations = new ArrayList<>();

    public TransformationList(Transformation... transformations) {
        for (Transformation transformation : transformations) {
            if (transformation instanceof TransformationList list) this.transformations.addAll(list.transformations);
            else this.transformations.add(transformation);
        }
    }

    @Override
    public void apply(Vector3 vector) {
        for (Transformation transformation : transformations) transformation.apply(vector);
    }

    @Override
    public void applyN(Vector3 normal) {
        for (Transformation transformation : transformations) transformation.applyN(normal);
    }

    @Override
    public void apply(Matrix4 matrix) {
        for (Transformation transformation : transformations) transformation.apply(matrix);
    }
}
