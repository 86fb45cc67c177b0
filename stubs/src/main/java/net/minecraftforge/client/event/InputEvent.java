// Stand-in for Forge (not the real class): keyboard and mouse input events on the Forge bus.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /** A key pressed or released; the mod reads its key mappings, not the event's fields. */
    public static class Key extends InputEvent {
        public Key(int key, int scanCode, int action, int modifiers) {
        }
    }

    /** Cancelling it keeps the hotbar from scrolling. */
    public static class MouseScrollingEvent extends InputEvent {
        private final double scrollDelta;

        public MouseScrollingEvent(double scrollDelta, double mouseX, double mouseY) {
            this.scrollDelta = scrollDelta;
        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        public double getScrollDelta() {
            return scrollDelta;
        }
    }
}
