/*
 * Builds ritual effect quads for a VertexConsumer, all placed relative to the camera. sample walks
 * the level once around a center and packs each column's surface height into a Decal, which decal
 * later turns into flat quads without reading the level again. beam, wall and stream build a
 * camera-turned card, a 48-segment cylinder and a curved ribbon purely from their arguments. Every
 * emitter returns early for a tiny k and sends each corner through vertex, which turns k into one
 * grey level shared by colour and alpha.
 */
package com.cyvebex.slashblade_sendims.client.ritual;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Surface geometry for ritual visuals: ground decals that follow block tops, beams, a
 * cylindrical wall and curved streams. Each decal cell stores the world Y of its top
 * surface.
 */
final class RitualGeometry {
    /** Lift above the block top keeps cards from z-fighting with the block face. */
    private static final float LIFT = 0.015F;

    private RitualGeometry() {
    }

    /**
     * Chooses which offsets from the core cell sample drops before any radius or block test; the
     * exclusion checks dx and dz alone, so those cells stay out even when the radius would include
     * them.
     */
    enum Footprint {
        /** Every cell within the radius. */
        NONE,
        /** Skips the center cell. */
        CENTER,
        /** Skips the inner three by three cells. */
        THREE_BY_THREE
    }

    /** Surface cells packed as x, top Y, z triples. */
    record Decal(double centerX, double centerZ, float extent, float[] cells, int count,
                 double minY, double maxY) {
    }

    static Decal sample(ClientLevel level, double centerX, double centerZ, int baseY,
                        double radius, float extent, Footprint footprint) {
        // The scan covers a square of side 2*reach+1 cells around the core cell, and the radius
        // test below trims it to a disc.
        int reach = Mth.m_14165_(radius);
        int coreX = Mth.m_14107_(centerX);
        int coreZ = Mth.m_14107_(centerZ);
        // Sized for the whole square because each column writes at most one x, top, z triple:
        // reach 2 gives 5*5*3 = 75 floats, and count tracks how many triples are filled.
        float[] cells = new float[(reach * 2 + 1) * (reach * 2 + 1) * 3];
        int count = 0;
        double minY = Double.POSITIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos above = new BlockPos.MutableBlockPos();
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dz = -reach; dz <= reach; dz++) {
                if (footprint == Footprint.CENTER && dx == 0 && dz == 0) {
                    continue; // center cell excluded
                }
                if (footprint == Footprint.THREE_BY_THREE && Math.abs(dx) <= 1 && Math.abs(dz) <= 1) {
                    continue; // inner 3x3 excluded
                }
                int x = coreX + dx;
                int z = coreZ + dz;
                double nx = Mth.m_14008_(centerX, x, x + 1) - centerX;
                double nz = Mth.m_14008_(centerZ, z, z + 1) - centerZ;
                // Columns whose offset from the center lies beyond the radius are dropped,
                // comparing squared lengths to avoid a square root.
                if (nx * nx + nz * nz > radius * radius) {
                    continue;
                }
                if (!level.m_46805_(pos.m_122178_(x, baseY, z))) {
                    continue;
                }
                // Looks down at most seven blocks, from baseY to baseY-6; the first block that
                // yields a surface ends the search, so each column gives at most one cell, and a
                // column where every block in range is skipped gives none.
                for (int y = baseY; y >= baseY - 6; y--) {
                    BlockState state = level.m_8055_(pos.m_122178_(x, y, z));
                    if (state.m_60795_()) {
                        continue;
                    }
                    // pos was just moved to (x, y, z) by the state lookup, so this shape and the
                    // face check below both describe the current block.
                    VoxelShape shape = state.m_60812_(level, pos);
                    if (shape.m_83281_()) {
                        continue; // blocks without collision, such as grass, are skipped
                    }
                    // top is the world Y the card rests on: a sturdy top at y = 63 gives 64.0, a
                    // shape reaching half a block at y = 63 gives 63.5.
                    double top;
                    if (state.m_60783_(level, pos, Direction.UP)) {
                        // Sturdy top face: a full block directly above covers the cell,
                        // so it gets no card.
                        BlockState cover = level.m_8055_(above.m_122178_(x, y + 1, z));
                        // The cover check uses its own position so pos still names the current
                        // block; a cover ends the column's scan with no cell rather than looking
                        // lower.
                        if (Block.m_49916_(cover.m_60812_(level, above))) {
                            break;
                        }
                        top = y + 1;
                    } else {
                        // Partial shapes use the top of their collision shape.
                        top = y + shape.m_83297_(Direction.Axis.Y);
                    }
                    cells[count * 3] = x;
                    cells[count * 3 + 1] = (float) top;
                    cells[count * 3 + 2] = z;
                    count++;
                    // minY and maxY span every stored top, giving callers the height range of the
                    // decal.
                    minY = Math.min(minY, top);
                    maxY = Math.max(maxY, top);
                    break;
                }
            }
        }
        // With no cells both bounds fall back to baseY instead of keeping the infinities they
        // started from.
        if (count == 0) {
            minY = maxY = baseY;
        }
        return new Decal(centerX, centerZ, extent, cells, count, minY, maxY);
    }

    /**
     * Emits one flat up-facing quad per decal cell at camera-relative positions, with UVs
     * mapped across the decal's extent around its center.
     */
    static void decal(VertexConsumer out, Matrix4f pose, Matrix3f normal, Decal decal,
                      double camX, double camY, double camZ, float k) {
        // An empty decal emits nothing, and k at 0.003 would give (int)(0.003*255) = 0 in vertex
        // anyway, so such faint calls skip emission.
        if (decal.count == 0 || k <= 0.003F) {
            return;
        }
        // extent is half the UV span, so u runs from 0 at centerX - extent to 1 at centerX +
        // extent: with extent 4 and centerX 10.5 the cell at x0 = 8 gets u0 = (8-10.5)*0.125+0.5 =
        // 0.1875 and u1 = 0.3125, and cells beyond the extent get UVs outside 0..1.
        float inv = 0.5F / decal.extent;
        float[] cells = decal.cells;
        for (int i = 0; i < decal.count; i++) {
            float x0 = cells[i * 3];
            float y = cells[i * 3 + 1] + LIFT;
            float z0 = cells[i * 3 + 2];
            float x1 = x0 + 1.0F;
            float z1 = z0 + 1.0F;
            float u0 = (float) ((x0 - decal.centerX) * inv + 0.5D);
            float u1 = (float) ((x1 - decal.centerX) * inv + 0.5D);
            float v0 = (float) ((z0 - decal.centerZ) * inv + 0.5D);
            float v1 = (float) ((z1 - decal.centerZ) * inv + 0.5D);
            // Corners are offset by the camera position here, so the pose matrix only receives
            // camera-relative coordinates.
            float px0 = (float) (x0 - camX);
            float px1 = (float) (x1 - camX);
            float py = (float) (y - camY);
            float pz0 = (float) (z0 - camZ);
            float pz1 = (float) (z1 - camZ);
            vertex(out, pose, normal, px0, py, pz0, u0, v0, k, 0.0F, 1.0F, 0.0F);
            vertex(out, pose, normal, px0, py, pz1, u0, v1, k, 0.0F, 1.0F, 0.0F);
            vertex(out, pose, normal, px1, py, pz1, u1, v1, k, 0.0F, 1.0F, 0.0F);
            vertex(out, pose, normal, px1, py, pz0, u1, v0, k, 0.0F, 1.0F, 0.0F);
        }
    }

    /** A vertical quad rising from a point, turned toward the camera around the Y axis. */
    static void beam(VertexConsumer out, Matrix4f pose, Matrix3f normal, double x, double y, double z,
                     double height, double width, double camX, double camY, double camZ, float k) {
        // A flat or hairline beam returns before any vertex, as does a k too small to give a
        // nonzero colour.
        if (height <= 0.01D || width <= 0.005D || k <= 0.003F) {
            return;
        }
        // (tx, tz) is the horizontal direction from the beam toward the camera; camY plays no
        // part, so the card only turns around Y.
        double tx = camX - x;
        double tz = camZ - z;
        double length = Math.sqrt(tx * tx + tz * tz);
        // With the camera straight above or below the beam that direction is undefined, so +X is
        // used instead of dividing by zero.
        if (length < 0.0001D) {
            tx = 1.0D;
            tz = 0.0D;
            length = 1.0D;
        }
        // The half-width side vector (tz, -tx) is perpendicular to the camera direction, so the
        // card faces the camera: a camera due +Z of the beam (tx = 0, tz = 5) gives side (width/2,
        // 0) and the quad spans X.
        float sx = (float) (tz / length * width * 0.5D);
        float sz = (float) (-tx / length * width * 0.5D);
        float bx = (float) (x - camX);
        float by = (float) (y - camY);
        float bz = (float) (z - camZ);
        float top = by + (float) height;
        // The normal is the unit direction toward the camera.
        float nx = (float) (tx / length);
        float nz = (float) (tz / length);
        vertex(out, pose, normal, bx - sx, by, bz - sz, 0.0F, 0.0F, k, nx, 0.0F, nz);
        vertex(out, pose, normal, bx + sx, by, bz + sz, 1.0F, 0.0F, k, nx, 0.0F, nz);
        vertex(out, pose, normal, bx + sx, top, bz + sz, 1.0F, 1.0F, k, nx, 0.0F, nz);
        vertex(out, pose, normal, bx - sx, top, bz - sz, 0.0F, 1.0F, k, nx, 0.0F, nz);
    }

    /**
     * Vertical cylinder shell built from segment quads, each emitted once facing outward
     * and once facing inward.
     */
    static void wall(VertexConsumer out, Matrix4f pose, Matrix3f normal, double x, double y, double z,
                     double radius, double height, double camX, double camY, double camZ, float k) {
        if (height <= 0.02D || k <= 0.003F) {
            return;
        }
        // Each of the 48 segments covers 2π/48, 7.5 degrees, and u runs from i/48 to (i+1)/48, so
        // the texture wraps once around the circumference.
        int segments = 48;
        float by = (float) (y - camY);
        float top = by + (float) height;
        for (int i = 0; i < segments; i++) {
            double a0 = 6.283185307179586 * i / segments;
            double a1 = 6.283185307179586 * (i + 1) / segments;
            float c0 = (float) Math.cos(a0);
            float s0 = (float) Math.sin(a0);
            float c1 = (float) Math.cos(a1);
            float s1 = (float) Math.sin(a1);
            float x0 = (float) (x + c0 * radius - camX);
            float z0 = (float) (z + s0 * radius - camZ);
            float x1 = (float) (x + c1 * radius - camX);
            float z1 = (float) (z + s1 * radius - camZ);
            float u0 = (float) i / segments;
            float u1 = (float) (i + 1) / segments;
            // The normal is the mean of the two edge directions without renormalizing, so its
            // length is cos(3.75°), about 0.998, rather than 1.
            float mx = (c0 + c1) * 0.5F;
            float mz = (s0 + s1) * 0.5F;
            // Outward face, then the inward face with reversed winding and normal.
            vertex(out, pose, normal, x0, by, z0, u0, 0.0F, k, mx, 0.0F, mz);
            vertex(out, pose, normal, x0, top, z0, u0, 1.0F, k, mx, 0.0F, mz);
            vertex(out, pose, normal, x1, top, z1, u1, 1.0F, k, mx, 0.0F, mz);
            vertex(out, pose, normal, x1, by, z1, u1, 0.0F, k, mx, 0.0F, mz);
            vertex(out, pose, normal, x1, by, z1, u1, 0.0F, k, -mx, 0.0F, -mz);
            vertex(out, pose, normal, x1, top, z1, u1, 1.0F, k, -mx, 0.0F, -mz);
            vertex(out, pose, normal, x0, top, z0, u0, 1.0F, k, -mx, 0.0F, -mz);
            vertex(out, pose, normal, x0, by, z0, u0, 0.0F, k, -mx, 0.0F, -mz);
        }
    }

    /**
     * Camera-facing ribbon along a quadratic bezier from a source point to a target point;
     * the control point sits lift above the higher of the two ends.
     */
    static void stream(VertexConsumer out, Matrix4f pose, Matrix3f normal, double sx, double sy,
                       double sz, double tx, double ty, double tz, double lift, double width,
                       double camX, double camY, double camZ, float k) {
        if (k <= 0.003F) {
            return;
        }
        int segments = 12;
        // The control point sits midway horizontally and lift above the higher end: with both ends
        // at Y 64 and lift 3 it is at 67, and the curve at t = 0.5 reaches 0.25*64 + 0.5*67 +
        // 0.25*64 = 65.5, half the lift above the ends.
        double cx = (sx + tx) * 0.5D;
        double cy = Math.max(sy, ty) + lift;
        double cz = (sz + tz) * 0.5D;
        double px = sx;
        double py = sy;
        double pz = sz;
        // p holds the previous point, starting at the source, and q the new one, so segment j
        // joins the curve at t = (j-1)/12 and t = j/12.
        for (int j = 1; j <= segments; j++) {
            double t = (double) j / segments;
            double m = 1.0D - t;
            double qx = m * m * sx + 2.0D * m * t * cx + t * t * tx;
            double qy = m * m * sy + 2.0D * m * t * cy + t * t * ty;
            double qz = m * m * sz + 2.0D * m * t * cz + t * t * tz;
            double dx = qx - px;
            double dy = qy - py;
            double dz = qz - pz;
            double vx = camX - (px + qx) * 0.5D;
            double vy = camY - (py + qy) * 0.5D;
            double vz = camZ - (pz + qz) * 0.5D;
            // Camera-facing ribbon: the side perpendicular to both tangent and view vector.
            double ox = dy * vz - dz * vy;
            double oy = dz * vx - dx * vz;
            double oz = dx * vy - dy * vx;
            double ol = Math.sqrt(ox * ox + oy * oy + oz * oz);
            // When a segment points straight at the camera the cross product is near zero and that
            // segment is left out, but p still advances below, so the next segment starts from
            // this one's end.
            if (ol > 1.0E-6D) {
                double scale = width * 0.5D / ol;
                float wx = (float) (ox * scale);
                float wy = (float) (oy * scale);
                float wz = (float) (oz * scale);
                float ax = (float) (px - camX);
                float ay = (float) (py - camY);
                float az = (float) (pz - camZ);
                float bx = (float) (qx - camX);
                float by = (float) (qy - camY);
                float bz = (float) (qz - camZ);
                // u runs from 0 to 1 along the whole curve and v from 0 to 1 across it, and every
                // vertex uses an up normal whatever the ribbon's tilt.
                float u0 = (float) (j - 1) / segments;
                float u1 = (float) j / segments;
                // Both windings, so the segment shows from either side.
                vertex(out, pose, normal, ax - wx, ay - wy, az - wz, u0, 0.0F, k, 0.0F, 1.0F, 0.0F);
                vertex(out, pose, normal, bx - wx, by - wy, bz - wz, u1, 0.0F, k, 0.0F, 1.0F, 0.0F);
                vertex(out, pose, normal, bx + wx, by + wy, bz + wz, u1, 1.0F, k, 0.0F, 1.0F, 0.0F);
                vertex(out, pose, normal, ax + wx, ay + wy, az + wz, u0, 1.0F, k, 0.0F, 1.0F, 0.0F);
                vertex(out, pose, normal, ax + wx, ay + wy, az + wz, u0, 1.0F, k, 0.0F, 1.0F, 0.0F);
                vertex(out, pose, normal, bx + wx, by + wy, bz + wz, u1, 1.0F, k, 0.0F, 1.0F, 0.0F);
                vertex(out, pose, normal, bx - wx, by - wy, bz - wz, u1, 0.0F, k, 0.0F, 1.0F, 0.0F);
                vertex(out, pose, normal, ax - wx, ay - wy, az - wz, u0, 0.0F, k, 0.0F, 1.0F, 0.0F);
            }
            px = qx;
            py = qy;
            pz = qz;
        }
    }

    private static void vertex(VertexConsumer out, Matrix4f pose, Matrix3f normal, float x, float y,
                               float z, float u, float v, float k, float nx, float ny, float nz) {
        // k is scaled to a byte with truncation, k = 0.5 giving 127, passed with bounds 0 and 255;
        // that one value serves as red, green, blue and alpha, so k dims and fades together.
        int c = Mth.m_14045_((int) (k * 255.0F), 0, 255);
        out.m_252986_(pose, x, y, z)
                .m_6122_(c, c, c, c)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(normal, nx, ny, nz)
                .m_5752_();
    }
}
