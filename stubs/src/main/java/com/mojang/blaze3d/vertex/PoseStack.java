// Stand-in for Minecraft (not the real class): a stack of transforms, backed by JOML matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.add(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void m_85836_() {
        Pose top = stack.getLast();
        stack.addLast(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    public void m_85849_() {
        // Popping the last pose throws in this stub; Minecraft's PoseStack just removes it and
        // leaves the stack empty.
        if (stack.size() == 1) throw new IllegalStateException("Pose stack popped more than pushed");
        stack.removeLast();
    }

    public void m_252880_(float x, float y, float z) {
        stack.getLast().pose.translate(x, y, z);
    }

    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    /**
     * Only the pose matrix is scaled here; Minecraft also adjusts the normal matrix for negative
     * or uneven scales.
     */
    public void m_85841_(float x, float y, float z) {
        stack.getLast().pose.scale(x, y, z);
    }

    public void m_252781_(Quaternionf rotation) {
        stack.getLast().pose.rotate(rotation);
        stack.getLast().normal.rotate(rotation);
    }

    public Pose m_85850_() {
        return stack.getLast();
    }

    /** Where a point drawn at (x, y) lands on screen. */
    public Vector3f transform(float x, float y) {
        return stack.getLast().pose.transformPosition(new Vector3f(x, y, 0));
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() {
            return pose;
        }
    }
}
