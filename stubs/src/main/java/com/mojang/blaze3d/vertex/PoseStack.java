// Stand-in for Minecraft's PoseStack: a stack of JOML pose and normal matrices (not the real class).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    /** pushPose */
    public void m_85836_() {
        Pose last = poses.getLast();
        poses.addLast(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal)));
    }

    /** popPose */
    public void m_85849_() {
        // This stub throws when only the base pose is left, while Minecraft's PoseStack removes
        // that pose too and leaves the stack empty.
        if (poses.size() == 1) throw new IllegalStateException("Pose stack underflow");
        poses.removeLast();
    }

    /** translate */
    public void m_85837_(double x, double y, double z) {
        poses.getLast().pose.translate((float) x, (float) y, (float) z);
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        poses.getLast().pose.translate(x, y, z);
    }

    /** scale: a uniform scale only flips normals when negative; others scale normals inversely. */
    public void m_85841_(float x, float y, float z) {
        Pose last = poses.getLast();
        last.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) last.normal.scale(-1.0F);
        } else {
            // For unequal factors, Minecraft's PoseStack multiplies the inverse scales by the cube
            // root of x·y·z, giving (0.63, 0.63, 2.52) for (2, 2, 0.5); this stub keeps the plain
            // inverses (0.5, 0.5, 2).
            last.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
        }
    }

    /** mulPose */
    public void m_252781_(Quaternionf rotation) {
        Pose last = poses.getLast();
        last.pose.rotate(rotation);
        last.normal.rotate(rotation);
    }

    /** setIdentity: the last pose becomes the identity */
    public void m_166856_() {
        Pose last = poses.getLast();
        last.pose.identity();
        last.normal.identity();
    }

    /** last */
    public Pose m_85850_() {
        return poses.getLast();
    }

    public void pushPose() {
        m_85836_();
    }

    public void popPose() {
        m_85849_();
    }

    public void translate(double x, double y, double z) {
        m_85837_(x, y, z);
    }

    public void scale(float x, float y, float z) {
        m_85841_(x, y, z);
    }

    public void mulPose(Quaternionf rotation) {
        m_252781_(rotation);
    }

    public Pose last() {
        return m_85850_();
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        /** pose */
        public Matrix4f m_252922_() {
            return pose;
        }

        /** normal */
        public Matrix3f m_252943_() {
            return normal;
        }

        public Matrix4f pose() {
            return pose;
        }
    }
}
