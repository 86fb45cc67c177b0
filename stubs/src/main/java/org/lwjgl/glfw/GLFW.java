// Stand-in for LWJGL's GLFW (not the real class): key codes, and key state read from the stand-in keyboard.
package org.lwjgl.glfw;

import java.util.HashSet;
import java.util.Set;

public class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_KEY_A = 65;
    public static final int GLFW_KEY_K = 75;
    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_KEY_ENTER = 257;
    public static final int GLFW_KEY_BACKSPACE = 259;
    public static final int GLFW_KEY_KP_ENTER = 335;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_LEFT_CONTROL = 341;
    public static final int GLFW_KEY_LEFT_ALT = 342;
    public static final int GLFW_KEY_RIGHT_SHIFT = 344;
    public static final int GLFW_KEY_RIGHT_CONTROL = 345;
    public static final int GLFW_KEY_RIGHT_ALT = 346;

    /** Keys held down on the stand-in keyboard (the client's hold/unhold commands). */
    public static final Set<Integer> HELD = new HashSet<>();

    public static int glfwGetKey(long window, int key) {
        return HELD.contains(key) ? GLFW_PRESS : GLFW_RELEASE;
    }
}
