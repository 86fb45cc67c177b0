// Stand-in for Forge (not the real class): keyboard and mouse input events on the Forge bus.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key;
        private final int scanCode;
        private final int action;
        private final int modifiers;

        public Key(int key, int scanCode, int action, int modifiers) {
            this.key = key;
            this.scanCode = scanCode;
            this.action = action;
            this.modifiers = modifiers;
        }

        public int getKey() {
            return key;
        }

        public int getScanCode() {
            return scanCode;
        }

        public int getAction() {
            return action;
        }

        public int getModifiers() {
            return modifiers;
        }
    }

    /** Cancelling it keeps the hotbar from scrolling. */
    public static class MouseScrollingEvent extends InputEvent {
        private final double scrollDelta;
        private final double mouseX;
        private final double mouseY;

        public MouseScrollingEvent(double scrollDelta, double mouseX, double mouseY) {
            this.scrollDelta = scrollDelta;
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        public double getScrollDelta() {
            return scrollDelta;
        }

        public double getMouseX() {
            return mouseX;
        }

        public double getMouseY() {
            return mouseY;
        }
    }
}
