/*
 * Layout editor for the HUD panels. It keeps one draggable entry per panel, each bound to that
 * panel's X, Y and scale config values and able to draw the panel as a preview. Each frame draws
 * every panel, then a diamond handle at a hardcoded pivot plus the configured offset, with a name
 * and scale label. A click picks the nearest handle within 25 px. Dragging writes the new offset
 * straight into the config values, and scrolling changes the scale within 0.1 to 5.0. The
 * overridden m_7379_, which Save & Exit calls, saves the spec before closing.
 */
package net.belrenex.com.client.gui;

import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.common.ForgeConfigSpec;
import net.belrenex.com.client.hud.AbilityHudRenderer;
import net.belrenex.com.client.hud.CombatHudRenderer;
import net.belrenex.com.client.hud.DefensiveHudRenderer;
import net.belrenex.com.client.hud.MovementHudRenderer;
import net.belrenex.com.client.hud.SixEyesHudRenderer;
import net.belrenex.com.client.hud.TempStatusHudRenderer;
import net.belrenex.com.config.ModernJujutsuConfig;
import net.belrenex.com.util.RenderUtil;

public class HudLayoutScreen extends Screen {
    
    // --- Data ---
    private final List<DraggableHud> draggables = new ArrayList<>();
    /**
     * Null means no handle is picked, so drags and scrolls fall through to the default screen
     * handling.
     */
    private DraggableHud selectedHud = null;
    /**
     * Mouse position and HUD offset captured when a handle is clicked. Each drag event recomputes
     * the offset from the total mouse travel since then, so int truncation does not build up
     * across events.
     */
    private double dragStartX, dragStartY;
    private int initialHudOffsetX, initialHudOffsetY;

    // --- Styling Constants ---
    private static final int COL_BG = 0xFF050510;
    private static final int COL_GRID = 0xFF00AAAA;
    private static final int COL_HANDLE_NORMAL = 0xFFFFFFFF;
    private static final int COL_HANDLE_SELECTED = 0xFF55FF55;

    private static final int C_WHITE = 0xFFFFFFFF;
    private static final int C_SUBTLE = 0xFFAAAAAA;
    private static final int C_OK = 0xFF55FF55;
    private static final int C_PANEL = 0x70000000;

    public HudLayoutScreen() {
        super(Component.m_237113_("Layout Editor"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Cleared first so that a repeated call rebuilds the list instead of adding each HUD
        // twice.
        draggables.clear();
        
        // Initialize Draggables with Config References
        
        draggables.add(new DraggableHud("Combat", ModernJujutsuConfig.COMBAT_HUD_X, ModernJujutsuConfig.COMBAT_HUD_Y, ModernJujutsuConfig.COMBAT_HUD_SCALE) {
            @Override void render(GuiGraphics g, int w, int h) {
                // Each preview draws with 0.0f where the live HUD uses 0.15f, and with true as the
                // last argument.
                CombatHudRenderer.render(g, w, h, HudLayoutScreen.this.f_96541_.f_91074_, 0.0f, true);
            }
        });
        
        draggables.add(new DraggableHud("Movement", ModernJujutsuConfig.MOVEMENT_HUD_X, ModernJujutsuConfig.MOVEMENT_HUD_Y, ModernJujutsuConfig.MOVEMENT_HUD_SCALE) {
            @Override void render(GuiGraphics g, int w, int h) {
                MovementHudRenderer.render(g, w, h, HudLayoutScreen.this.f_96541_.f_91074_, true);
            }
        });

        draggables.add(new DraggableHud("Defensive", ModernJujutsuConfig.DEFENSIVE_HUD_X, ModernJujutsuConfig.DEFENSIVE_HUD_Y, ModernJujutsuConfig.DEFENSIVE_HUD_SCALE) {
            @Override void render(GuiGraphics g, int w, int h) {
                DefensiveHudRenderer.render(g, w, h, HudLayoutScreen.this.f_96541_.f_91074_, true);
            }
        });

        draggables.add(new DraggableHud("Abilities", ModernJujutsuConfig.ABILITIES_HUD_X, ModernJujutsuConfig.ABILITIES_HUD_Y, ModernJujutsuConfig.ABILITIES_HUD_SCALE) {
            @Override void render(GuiGraphics g, int w, int h) {
                AbilityHudRenderer.render(g, w, h, HudLayoutScreen.this.f_96541_.f_91074_, true);
            }
        });

        draggables.add(new DraggableHud("Status", ModernJujutsuConfig.TEMP_STATUS_HUD_X, ModernJujutsuConfig.TEMP_STATUS_HUD_Y, ModernJujutsuConfig.TEMP_STATUS_HUD_SCALE) {
            @Override void render(GuiGraphics g, int w, int h) {
                TempStatusHudRenderer.render(g, w, h, HudLayoutScreen.this.f_96541_.f_91074_, 0.0f, true);
            }
        });

        // Matches ModernHudRenderer, which also skips the Six Eyes panel in hologram mode, so no
        // handle is shown for a panel that isn't drawn.
        if (!ModernJujutsuConfig.SIX_EYES_HOLOGRAM_MODE.get()) {
            draggables.add(new DraggableHud("Six Eyes", ModernJujutsuConfig.SIX_EYES_HUD_X, ModernJujutsuConfig.SIX_EYES_HUD_Y, ModernJujutsuConfig.SIX_EYES_HUD_SCALE) {
                @Override void render(GuiGraphics g, int w, int h) {
                    SixEyesHudRenderer.render(g, w, h, HudLayoutScreen.this.f_96541_.f_91074_, true);
                }
            });
        }

        // Save/Exit Button
        m_142416_(new FlatButton(f_96543_ / 2 - 50, f_96544_ - 30, 100, 20, Component.m_237113_("Save & Exit"), b -> m_7379_()));
        // Both buttons sit 30 px above the bottom edge. Save & Exit is centred, and Reset All is
        // at the left.
        m_142416_(new FlatButton(20, f_96544_ - 30, 110, 20, Component.m_237113_("Reset All"), b -> resetAll()));
    }

    /**
     * Writes directly into the live config values, so the panels jump at once. Nothing is written
     * to file until the screen closes through m_7379_.
     */
    private void resetAll() {
        for (DraggableHud hud : draggables) {
            // A 0,0 offset places the HUD at its pivot
            hud.xSpec.set(0);
            hud.ySpec.set(0);
            // Scale 1.0 is the neutral size.
            hud.scaleSpec.set(1.0);
        }
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTicks) {
        // Draw darker bg to see HUD
        m_280273_(gui); // backgrounds
        
        // Draw grid helper lines
        gui.m_280509_(0, 0, f_96543_, f_96544_, 0x55000000);
        RenderUtil.drawFadedGrid(gui, f_96543_, f_96544_, 40, 0x18FFFFFF);

        // Drawing Text Instructions
        gui.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 8, C_WHITE);
        gui.m_280137_(f_96547_, "Drag handles to move | Scroll to scale", f_96543_ / 2, 20, C_SUBTLE);

        // Each panel is drawn before its handle and label, so these stay on top of it.
        for (DraggableHud hud : draggables) {
            // Render the actual HUD content
            hud.render(gui, f_96543_, f_96544_);

            // Handle sits at the hardcoded pivot for this HUD plus its configured offset
            int px = getPivotX(hud);
            int py = getPivotY(hud);
            
            // Example: with screen height 480 and Combat offset (10, -5), the pivot is (20, 395)
            // and the handle sits at (30, 390).
            int finalX = px + hud.xSpec.get();
            int finalY = py + hud.ySpec.get();
            
            boolean isSelected = (selectedHud == hud);
            int color = isSelected ? COL_HANDLE_SELECTED : COL_HANDLE_NORMAL;

            // Draw Handle (Diamond)
            gui.m_280168_().m_85836_();
            // The 8×8 square is drawn centred on the translated origin, so rotating 45 degrees
            // about Z turns it into a diamond around the handle point. The pop restores the pose
            // for the next HUD.
            gui.m_280168_().m_252880_(finalX, finalY, 0);
            gui.m_280168_().m_272245_(Axis.f_252403_.m_252977_(45), 0, 0, 0);
            gui.m_280509_(-4, -4, 4, 4, color | 0xA0000000);
            gui.m_280637_(-4, -4, 8, 8, color);
            gui.m_280168_().m_85849_();

            // Label
            String label = hud.name + " (" + String.format("%.1fx", hud.scaleSpec.get()) + ")";
            int labelW = f_96547_.m_92895_(label);
            // The box is the label width plus 10 px wide and 13 px tall, with its bottom 6 px
            // above the handle. Example: a 60 px label at finalX 30 spans x from -5 to 65.
            int bgX = finalX - labelW / 2 - 5;
            int bgY = finalY - 19;
            
            fillRound(gui, bgX, bgY, finalX + labelW / 2 + 5, bgY + 13, 5, isSelected ? 0x7055AA55 : C_PANEL);
            gui.m_280137_(f_96547_, label, finalX, bgY + 3, isSelected ? COL_HANDLE_SELECTED : C_WHITE);
        }

        // Drawn last, so the buttons appear over the handles.
        super.m_88315_(gui, mouseX, mouseY, partialTicks);
    }

    /**
     * Pivots are keyed by the entry names given when the list is built, so a renamed entry
     * silently falls back to 0. The same names drive getPivotY.
     */
    private int getPivotX(DraggableHud hud) {
        if (hud.name.equals("Combat")) return 20;
        if (hud.name.equals("Movement")) return 20;
        if (hud.name.equals("Defensive")) return f_96543_ / 2 - 8;
        if (hud.name.equals("Abilities")) return f_96543_ / 2 + 91;
        if (hud.name.equals("Status")) return f_96543_ / 2 + 95;
        if (hud.name.equals("Six Eyes")) return 20;
        return 0;
    }

    private int getPivotY(DraggableHud hud) {
        if (hud.name.equals("Combat")) return f_96544_ - 85;
        if (hud.name.equals("Movement")) return f_96544_ - 150;
        if (hud.name.equals("Defensive")) return f_96544_ - 53;
        if (hud.name.equals("Abilities")) return f_96544_ - 60;
        if (hud.name.equals("Status")) return f_96544_ - 39;
        if (hud.name.equals("Six Eyes")) return 30;
        return 0;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Buttons get the click first, so clicking a button never selects a handle, and it ends
        // the selection, so dragging from the button moves no HUD.
        if (super.m_6375_(mouseX, mouseY, button)) {
            selectedHud = null;
            return true;
        }
        
        // Check click on handle
        double minDist = 25;
        DraggableHud closest = null;
        
        for (DraggableHud hud : draggables) {
            int px = getPivotX(hud) + hud.xSpec.get();
            int py = getPivotY(hud) + hud.ySpec.get();
            double dist = Math.sqrt(Math.pow(mouseX - px, 2) + Math.pow(mouseY - py, 2));
            if (dist < minDist) {
                closest = hud;
                minDist = dist;
            }
        }

        if (closest != null) {
            // Offsets at selection time are the base that every later drag adds to.
            selectedHud = closest;
            dragStartX = mouseX;
            dragStartY = mouseY;
            initialHudOffsetX = closest.xSpec.get();
            initialHudOffsetY = closest.ySpec.get();
            return true;
        }
        
        // A click on empty space drops the selection and lets the event go on.
        selectedHud = null;
        return false;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (selectedHud != null) {
            // The cast truncates toward zero, so movement under one pixel in either direction
            // leaves the offset unchanged.
            int dx = (int) (mouseX - dragStartX);
            int dy = (int) (mouseY - dragStartY);
            selectedHud.xSpec.set(initialHudOffsetX + dx);
            selectedHud.ySpec.set(initialHudOffsetY + dy);
            return true;
        }
        // Reached with nothing selected, including after a button click, so no HUD moves.
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (selectedHud != null) {
            double current = selectedHud.scaleSpec.get();
            // Each scroll step changes scale by 0.1 per unit of delta, clamped to 0.1 to 5.0.
            // Example: 1.0 with delta 1 gives 1.1, and 5.0 with delta 1 stays 5.0. With a HUD
            // selected the scroll is always consumed.
            double newVal = Mth.m_14008_(current + delta * 0.1, 0.1, 5.0);
            selectedHud.scaleSpec.set(newVal);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_7379_() {
        // Drags, scrolls and resets only change the in-memory values, so this save is what writes
        // them to the config file.
        ModernJujutsuConfig.SPEC.save();
        super.m_7379_();
    }

    // --- Internal Class ---
    abstract static class DraggableHud {
        /**
         * Also the key for the pivot lookups and the label text.
         */
        String name;
        /**
         * Live config handles: reads and writes go straight to the config values rather than to a
         * local copy.
         */
        ForgeConfigSpec.IntValue xSpec, ySpec;
        ForgeConfigSpec.DoubleValue scaleSpec;

        DraggableHud(String name, ForgeConfigSpec.IntValue x, ForgeConfigSpec.IntValue y, ForgeConfigSpec.DoubleValue s) {
            this.name = name;
            this.xSpec = x;
            this.ySpec = y;
            this.scaleSpec = s;
        }

        /**
         * Draws the panel's preview for a screen of the given width and height.
         */
        abstract void render(GuiGraphics g, int w, int h);
    }
    
    // --- Helpers ---
    private static void fillRound(GuiGraphics g, int x1, int y1, int x2, int y2, int r, int color) {
        int w = x2 - x1, h = y2 - y1;
        if (w <= 0 || h <= 0) return;
        // The radius is clamped to half the shorter side. Example: a 13 px tall label box with r 5
        // keeps 5, since 13 / 2 = 6.
        r = Math.max(0, Math.min(r, Math.min(w, h) / 2));
        if (r == 0) { g.m_280509_(x1, y1, x2, y2, color); return; }
        // Each of the top r rows is inset to follow a circle of radius r, sampled at the row
        // centre, and is mirrored for the bottom rows. Example: r 5 gives insets 3, 2, 1, 1, 1
        // from the outer row inward.
        for (int i = 0; i < r; i++) {
            double dy = r - i - 0.5;
            int inset = (int) Math.ceil(r - Math.sqrt(r * r - dy * dy));
            g.m_280509_(x1 + inset, y1 + i, x2 - inset, y1 + i + 1, color);
            g.m_280509_(x1 + inset, y2 - i - 1, x2 - inset, y2 - i, color);
        }
        // Fills the straight middle band between the rounded ends; for a 13 px box with r 5 this
        // is 3 rows.
        if (h - 2 * r > 0) g.m_280509_(x1, y1 + r, x2, y2 - r, color);
    }

    private static class FlatButton extends Button {
        public FlatButton(int x, int y, int width, int height, Component message, OnPress onPress) {
            super(x, y, width, height, message, onPress, Button.f_252438_);
        }
        @Override
        public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // The background uses alpha 0x55 when both f_93623_ and m_198029_() hold, 0x2A when
            // only f_93623_ holds, and 0x12 otherwise, where the text also turns grey.
            int bgColor = f_93623_ ? (m_198029_() ? 0x55FFFFFF : 0x2AFFFFFF) : 0x12FFFFFF;
            int textColor = f_93623_ ? 0xFFFFFFFF : 0xFF666666;
            
            // The corner radius is half the height, capped at 8; the 20 px buttons here get 8.
            fillRound(graphics, m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, Math.min(f_93619_ / 2, 8), bgColor);
            
            int textWidth = Minecraft.m_91087_().f_91062_.m_92852_(m_6035_());
            // The text is centred horizontally from its measured width, and vertically with an
            // offset of (height - 8) / 2, which is 6 for a 20 px button.
            graphics.m_280614_(Minecraft.m_91087_().f_91062_, m_6035_(), 
                               m_252754_() + (f_93618_ - textWidth) / 2, 
                               m_252907_() + (f_93619_ - 8) / 2, 
                               textColor, false);
        }
    }
}
