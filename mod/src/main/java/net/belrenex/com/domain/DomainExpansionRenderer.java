/*
 * Draws a full-screen cinematic overlay while the player charges a domain, and a short collapsing
 * outro after a charge is released. tickAndRender is called every frame. It reads the player's
 * capability and persistent data, updates the shared static state (active flag, loaded DomainData,
 * smoothed progress, outro timer), plays the domain's sound once per charge, and passes a progress
 * and an outro fraction to render. renderBatched draws every layer inside a scissor that follows
 * the animated bar height, then draws a flash outside it. All random motif values are computed
 * once in the static block, so each frame's motion depends only on the clock.
 */
package net.belrenex.com.domain;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.belrenex.com.util.ColorUtil;
import net.belrenex.com.util.RenderUtil;
import net.belrenex.com.util.SmoothChasingValue;

import org.joml.Quaternionf;

public class DomainExpansionRenderer {
    /**
     * True while a charge is being shown; tickAndRender compares it with its value from the
     * previous call to detect the first charging frame (data load, sound) and the release (outro).
     */
    private static boolean isAnimationActive = false;
    private static int currentTechniqueId = 0;
    /**
     * Domain loaded from DomainManager when a charge starts; nothing is drawn while it is null, in
     * either the charge or the outro.
     */
    private static DomainData currentData = null;
    /**
     * Smooths the raw charge fraction derived from cnt3; it is ticked once per call, only while a
     * charge is active.
     */
    private static final SmoothChasingValue progressSmoother = new SmoothChasingValue().withSpeed(0.2f);

    // Outro (release-to-open "snap")
    private static final long OUTRO_MS = 450L;
    /**
     * Set at release; the outro fraction is wall-clock time since outroStartMs divided by
     * OUTRO_MS, so the outro ends 450 ms after release at any frame rate.
     */
    private static boolean outroActive = false;
    private static boolean outroImpact = false; // true when release is near ready
    private static long outroStartMs = 0;
    /**
     * Progress of the last frame actually drawn; on release an outro starts only if this is above
     * 0.30, and it counts as an impact above 0.85.
     */
    private static float lastProgress = 0f;

    // Deterministic motif data
    private static final int STREAK_COUNT = 16;
    /**
     * Per-streak values for row, speed and length/phase, filled once so streaks move the same way
     * on every charge.
     */
    private static final float[] STREAK_R1 = new float[STREAK_COUNT];
    private static final float[] STREAK_R2 = new float[STREAK_COUNT];
    private static final float[] STREAK_R3 = new float[STREAK_COUNT];

    /**
     * Mote count per depth layer; the MOTE_R arrays are sized from these in the static block.
     */
    private static final int[] MOTE_COUNTS = new int[]{22, 12, 6};
    private static final float[][] MOTE_R1 = new float[3][];
    private static final float[][] MOTE_R2 = new float[3][];
    private static final float[][] MOTE_R3 = new float[3][];

    // Cached name layout
    private static String cachedName = null;
    /**
     * Single-character strings of cachedName with their advance widths; cacheName rebuilds them
     * only when the name changes.
     */
    private static String[] cachedChars = new String[0];
    private static int[] cachedAdvance = new int[0];

    static {
        for (int i = 0; i < STREAK_COUNT; i++) {
            // Seeds i*3+1 to i*3+3 give each streak its own three seeds, e.g. streak 2 uses 7, 8
            // and 9.
            STREAK_R1[i] = rand(i * 3 + 1);
            STREAK_R2[i] = rand(i * 3 + 2);
            STREAK_R3[i] = rand(i * 3 + 3);
        }
        for (int layer = 0; layer < 3; layer++) {
            int count = MOTE_COUNTS[layer];
            MOTE_R1[layer] = new float[count];
            MOTE_R2[layer] = new float[count];
            MOTE_R3[layer] = new float[count];
            for (int i = 0; i < count; i++) {
                // Example: layer 1, mote 0 gives seed 101 and uses seeds 102 to 104.
                int seed = i * 7 + layer * 101;
                MOTE_R1[layer][i] = rand(seed + 1);
                MOTE_R2[layer][i] = rand(seed + 2);
                MOTE_R3[layer][i] = rand(seed + 3);
            }
        }
    }

    // Public API
    public static boolean tickAndRender(GuiGraphics gui, int w, int h, Player player, boolean allowRender) {
        boolean wasAnimationActive = isAnimationActive;
        boolean isDomainSelected = false;
        int techniqueId = 0;

        // If the capability is absent, the player is treated as having no domain selected.
        JujutsucraftModVariables.PlayerVariables cap = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        if (cap != null && cap.PlayerSelectCurseTechnique == 20.0) {
            isDomainSelected = true;
            techniqueId = (int) cap.PlayerCurseTechnique;
        }

        // Leaving the selection drops any charge or outro at once, with no outro, and resets the
        // smoother to 0.
        if (!isDomainSelected) {
            isAnimationActive = false;
            outroActive = false;
            progressSmoother.start(0f);
            progressSmoother.target(0f);
            return false;
        }

        // Charging requires the PRESS_Z flag and a cnt3 strictly between 0 and 20, so cnt3
        // reaching 20 is treated the same as a release.
        boolean isPressingZ = player.getPersistentData().m_128471_("PRESS_Z");
        double cnt3 = player.getPersistentData().m_128459_("cnt3");
        boolean isCharging = isPressingZ && cnt3 > 0 && cnt3 < 20;

        if (isCharging) {
            isAnimationActive = true;
            outroActive = false;
            currentTechniqueId = techniqueId;
            // Domain data is loaded only when the animation starts or when none is held. Clearing
            // cachedName forces the letter layout to be rebuilt for the new name, and clearing
            // lastProgress keeps an earlier charge's progress out of this one's outro.
            if (!wasAnimationActive || currentData == null) {
                currentData = DomainManager.getDomainData(currentTechniqueId);
                cachedName = null;
                lastProgress = 0f;
            }
            // e.g. a cnt3 of 10 gives a target of 0.5.
            float rawProgress = (float) (cnt3 / 20.0);
            float targetProgress = Mth.m_14036_(rawProgress, 0.0f, 1.0f);
            progressSmoother.target(targetProgress);
        } else {
            // An outro starts only on the first non-charging frame after a charge. Releasing at a
            // lastProgress of 0.9 gives an impact outro with a white flash; releasing at 0.2 gives
            // no outro at all.
            if (wasAnimationActive && lastProgress > 0.30f && allowRender) {
                outroActive = true;
                outroImpact = lastProgress > 0.85f;
                outroStartMs = System.currentTimeMillis();
            }
            isAnimationActive = false;
            progressSmoother.start(0f);
            progressSmoother.target(0f);
        }

        // Runs after the data load above, so the sound belongs to the domain that was just loaded.
        if (!wasAnimationActive && isAnimationActive && currentData != null) {
            ResourceLocation soundId = currentData.getSoundEvent();
            if (soundId != null) {
                SoundEvent soundEvent = SoundEvent.m_262824_(soundId);
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(soundEvent, 1.0f));
            }
        }

        if (outroActive) {
            // e.g. 225 ms after release gives an outro of 0.5. render receives a progress of 1, so
            // the fully opened layout collapses instead of replaying the opening.
            float outro = (System.currentTimeMillis() - outroStartMs) / (float) OUTRO_MS;
            if (outro >= 1f) { outroActive = false; }
            else if (allowRender && currentData != null) { render(gui, w, h, player, 1f, outro); return true; }
        }

        if (isAnimationActive) {
            progressSmoother.tick(1.0f);
            // The 0.01 threshold skips the nearly empty first frames of a charge.
            if (progressSmoother.get() > 0.01f && allowRender && currentData != null) {
                // Within a charge, lastProgress changes only when a frame is actually drawn, so the
                // outro decision uses the last progress the player saw.
                lastProgress = progressSmoother.get();
                render(gui, w, h, player, lastProgress, 0f);
                return true;
            }
        }

        return false;
    }

    /**
     * Glow offset in screen pixels; drawGlow divides it by the text scale.
     */
    private static final float GLOW_PX = 1.0f;

    // -------- helpers --------

    private static void cacheName(Font font, String name) {
        // A null cachedName, set by tickAndRender for each new domain, always fails this check and
        // forces a rebuild.
        if (name.equals(cachedName)) return;
        cachedName = name;
        int n = name.length();
        cachedChars = new String[n];
        cachedAdvance = new int[n];
        for (int i = 0; i < n; i++) {
            cachedChars[i] = String.valueOf(name.charAt(i));
            // Per-letter widths let renderBatched place each letter by a running sum, so each
            // letter can fade in on its own.
            cachedAdvance[i] = font.m_92895_(cachedChars[i]);
        }
    }

    /** Draws the text four times, offset by one screen pixel in each direction, as a soft outline glow. */
    private static void drawGlow(GuiGraphics gui, Font font, String text, int x, int y, int color, float scale) {
        // e.g. at scale 6 the offset is 1/6 of a unit, which becomes one screen pixel after
        // scaling.
        float o = GLOW_PX / scale;
        float[][] offsets = {{-o, 0f}, {o, 0f}, {0f, -o}, {0f, o}};
        for (float[] offset : offsets) {
            gui.m_280168_().m_85836_();
            gui.m_280168_().m_252880_(offset[0], offset[1], 0f);
            gui.m_280056_(font, text, x, y, color, false);
            gui.m_280168_().m_85849_();
        }
    }

    /** Returns the current time in ticks (50 ms each). */
    private static float now() {
        // Ranges from 0 to just under 20,000 and starts over every 1,000,000 ms; every animation
        // phase in this class is derived from it.
        return (System.currentTimeMillis() % 1_000_000L) / 50f;
    }

    /** Deterministic pseudo-random [0,1) from int seed */
    private static float rand(int seed) {
        // Fractional part of a scaled sine, so the same seed always yields the same value.
        float v = (float) Math.sin(seed * 12.9898) * 43758.5453f;
        return v - (float) Math.floor(v);
    }

    /** ARGB helper: float alpha (clamped to 0..255) + rgb to 0xAARRGGBB integer */
    private static int argb(float alpha, int rgb) {
        // Alpha is truncated and then clamped: 7.9 gives 7, 300 gives 255, -5 gives 0.
        int a = Mth.m_14045_((int) alpha, 0, 255);
        return (a << 24) | (rgb & 0x00FFFFFF);
    }

    /** Draw rising motes for a given layer (0=far/dim, 1=mid, 2=near/bright) */
    private static void drawMotes(GuiGraphics gui, int w, int yBottom, int heightOfBar,
                                  float time, int sec, float strength, int layer) {
        int count = MOTE_COUNTS[layer];
        float[] R1 = MOTE_R1[layer];
        float[] R2 = MOTE_R2[layer];
        float[] R3 = MOTE_R3[layer];

        // Nearer layers have larger, faster, brighter motes that sway more.
        int size = layer + 1; // 1..3 px
        float riseMin = (layer == 0 ? 0.25f : (layer == 1 ? 0.5f : 1.0f));
        float riseRange = (layer == 0 ? 0.35f : (layer == 1 ? 0.5f : 0.8f));
        float maxAlpha = (layer == 0 ? 70f : (layer == 1 ? 90f : 110f));
        float sway = 8f + layer * 6f;
        // A blend of white and the secondary colour at factor 0.4, with its alpha byte removed so
        // argb can supply one.
        int rgb = (0xFFFFFF & (ColorUtil.interpolateColor(0xFFFFFFFF, 0xFF000000 | sec, 0.4f))) & 0x00FFFFFF;

        for (int i = 0; i < count; i++) {
            float r1 = R1[i], r2 = R2[i], r3 = R3[i];
            float rise = riseMin + r2 * riseRange;
            // life is the mote's fraction of its climb. r3 staggers the start points and the
            // modulo wraps the climb; e.g. with heightOfBar 108, a sum of 162 gives 54, so life is
            // 0.5.
            float life = ((time * rise + r3 * heightOfBar) % heightOfBar) / heightOfBar;
            // sin(pi*life) is 0 at the bottom and top and 1 halfway up, so each mote fades in and
            // then out.
            float envelope = Mth.m_14031_(life * (float) Math.PI);
            float shimmer = 0.75f + 0.25f * Mth.m_14031_(time * 0.08f + r1 * 9.0f);
            float px = r1 * w + Mth.m_14031_(time * 0.04f * (0.5f + r2) + r2 * 6.28f) * sway + life * (r2 - 0.5f) * 40f;
            float py = yBottom - life * heightOfBar;
            float alpha = maxAlpha * envelope * shimmer * strength;
            // Motes too faint to see are skipped.
            if (alpha < 2f) continue;
            int x = (int) px, y = (int) py;
            gui.m_280509_(x, y, x + size, y + size, argb(alpha, rgb));
            // Layers 1 and 2 get a cross-shaped halo at quarter alpha; layer 2 also gets a wider
            // one at 10%.
            if (layer >= 1) {
                gui.m_280509_(x - 1, y, x + size + 1, y + size, argb(alpha * 0.25f, rgb));
                gui.m_280509_(x, y - 1, x + size, y + size + 1, argb(alpha * 0.25f, rgb));
            }
            if (layer == 2) {
                gui.m_280509_(x - 2, y - 1, x + size + 2, y + size + 1, argb(alpha * 0.10f, rgb));
                gui.m_280509_(x - 1, y - 2, x + size + 1, y + size + 2, argb(alpha * 0.10f, rgb));
            }
        }
    }

    // -------- main render --------

    private static void render(GuiGraphics gui, int w, int h, Player caster, float progress, float outro) {
        gui.m_286007_(() -> renderBatched(gui, w, h, caster, progress, outro));
    }

    /**
     * Reads currentData without a null check; both callers in tickAndRender draw only when it is
     * non-null.
     */
    private static void renderBatched(GuiGraphics gui, int w, int h, Player caster, float progress, float outro) {
        DomainData data = currentData;
        int primaryColor = data.getPrimaryColor();
        int secondaryColor = data.getSecondaryColor();
        int sec = secondaryColor & 0x00FFFFFF;
        float time = now();

        // fade goes from 1 to 0 over the outro; squaring the outro makes the collapse start slowly
        // and speed up.
        float fade = 1f - outro;
        float outroEase = outro * outro;

        float pulse = 0.5f + 0.5f * Mth.m_14031_(time * 0.35f);

        // Normal geometry
        int heightOfBar = (int) (h * 0.45);
        int yCenter = h / 2;
        int yTop = yCenter - (heightOfBar / 2);
        int yBottom = yCenter + (heightOfBar / 2);

        // Opening animation: bars expand from center
        float expandProgress = Math.min(1f, progress * 4f);
        // Expansion completes at progress 0.25; e.g. progress 0.1 gives 0.4, eased to 1-0.6³ =
        // 0.784.
        float expandEase = 1f - (float) Math.pow(1f - expandProgress, 3.0);

        // Apply expansion then collapse
        int currentHeight = (int) (heightOfBar * expandEase * (1f - outroEase));
        int currentYBottom = yCenter + (currentHeight / 2);
        int currentYTop = currentYBottom - currentHeight;

        // -----------------------------
        // Cinematic Scissor
        // -----------------------------
        double scale = Minecraft.m_91087_().m_91268_().m_85449_();
        // GUI y counts down from the top, while the scissor y here is measured from the bottom,
        // hence h - currentYBottom; multiplying by the GUI scale converts to window pixels. With h
        // 240, bottom 174 and scale 2, this gives 132.
        int scissorY = (int) ((h - currentYBottom) * scale);
        int scissorW = (int) (w * scale);
        int scissorH = (int) (currentHeight * scale);

        // Only set scissor if valid area
        if (scissorH > 0 && scissorW > 0) {
            RenderSystem.enableScissor(0, scissorY, scissorW, scissorH);

            // -----------------------------
            // Impact Shockwave
            // -----------------------------
            float shakeAmp = 0f;
            // Shake is strong at the start, absent between 0.5 and 0.8, and returns near full
            // charge; e.g. progress 0.25 gives s 0.5 and 0.875, while 0.9 gives 0.6.
            if (progress < 0.5f) {
                float s = 1f - progress * 2f;
                shakeAmp = 3.5f * s * s; // strongest at very beginning
            }
            if (progress > 0.8f) {
                shakeAmp = Math.max(shakeAmp, (progress - 0.8f) * 6f);
            }
            shakeAmp *= fade;

            // This m_85836_ and the one before the letterbox bars are both closed by the two
            // m_85849_ calls at the end of this block, so the rounded shake offset applies to
            // everything drawn in between.
            gui.m_280168_().m_85836_();
            gui.m_280168_().m_252880_(Math.round(Mth.m_14031_(time * 2.7f) * shakeAmp),
                    Math.round(Mth.m_14089_(time * 3.3f) * shakeAmp), 0);

            int pulsedPrimary = ColorUtil.interpolateColor(primaryColor | 0xFF000000, secondaryColor | 0xFF000000, pulse * 0.15f);
            // These fills extend 8 units past each edge so a shaken layer still covers the screen.
            gui.m_280509_(-8, -8, w + 8, h + 8, ColorUtil.applyAlpha(0xAA000000, fade));
            gui.m_280024_(-8, yTop - 50, w + 8, yBottom + 50, ColorUtil.applyAlpha(pulsedPrimary, fade), ColorUtil.applyAlpha(0xFF000000, fade));
            gui.m_280024_(-8, yCenter, w + 8, yBottom + 50, argb(0f, sec), argb(70f * fade, sec));

            gui.m_280262_();
            // Grid alpha swings between 32 and 64 with the pulse.
            RenderUtil.drawFadedGrid(gui, w, h, 60, argb((32f + 32f * pulse) * fade, sec));

            // Energy core beam — stacked translucent rects, brightest at the center
            int cx = w / 2;
            // Beam width is 18% of the screen, breathing by ±10%, and grows with the expansion. Of
            // the eight nested strips, the centre is covered by all eight and the outer edge by
            // only one.
            float beamW = w * 0.18f * (0.9f + 0.1f * Mth.m_14031_(time * 0.4f)) * expandEase;
            for (int k = 0; k < 8; k++) {
                int hw = (int) (beamW * (k + 1) / 8f);
                gui.m_280509_(cx - hw, currentYTop, cx + hw, currentYBottom, argb(12f * fade, sec));
            }

            // FX — streaks + the two back mote layers
            if (progress > 0.1f) {
                for (int i = 0; i < STREAK_COUNT; i++) {
                    float r1 = STREAK_R1[i], r2 = STREAK_R2[i], r3 = STREAK_R3[i];
                    int sy = yTop + (int) (r1 * heightOfBar);
                    float speed = 18 + r2 * 40;
                    int len = (int) (40 + r3 * 120);
                    // sx wraps over w+len and is shifted by -len, so a streak enters fully off the
                    // left edge and leaves past w; leftward streaks use the mirrored position.
                    float sx = ((time * speed + r3 * w) % (w + len)) - len;
                    boolean rightward = (i % 2 == 0);
                    float x0 = rightward ? sx : (w - len - sx);
                    int streakRgb = (i % 3 == 0) ? 0xFFFFFF : sec;
                    // Six segments whose alpha rises toward the leading end; e.g. on a rightward
                    // streak, segment 5 gets 70 and segment 0 about 11.7.
                    for (int s = 0; s < 6; s++) {
                        int idx = rightward ? s : (5 - s);
                        int segX0 = (int) (x0 + (len * s / 6f));
                        int segX1 = (int) (x0 + (len * (s + 1) / 6f));
                        gui.m_280509_(segX0, sy, segX1, sy + 1, argb((70 * (idx + 1) / 6f) * fade * expandEase, streakRgb));
                    }
                }
            }

            // The two back mote layers are drawn here; the front layer is drawn after the bars.
            drawMotes(gui, w, yBottom, heightOfBar, time, sec, fade * expandEase, 0);
            drawMotes(gui, w, yBottom, heightOfBar, time, sec, fade * expandEase, 1);

            // Center name with typewriter + glow + breathing alpha + scale
            Font font = Minecraft.m_91087_().f_91062_;
            // Text starts at progress 0.2 and is complete at about 0.533.
            float textProgress = Math.min(1f, (progress - 0.2f) * 3f);
            float textEase = 1f - (float) Math.pow(1f - textProgress, 4.0);

            if (textProgress > 0f) {
                String mainText = data.getDisplayName();
                cacheName(font, mainText);

                float scaleK = 6.0f;
                int textWidth = font.m_92895_(mainText);
                int maxW = (int) (w * 0.9);
                // Fits the name into 90% of the width; e.g. a width of 50 with w 320 gives maxW
                // 288, and 300 > 288 drops the scale to floor(5.76) = 5, never below 1.
                if (textWidth * scaleK > maxW) scaleK = Math.max(1f, (float) Math.floor((float) maxW / textWidth));

                int kX = (int) (w * 0.5) - (int) (textWidth * scaleK / 2f);
                int kY = yCenter - (int) (font.f_92710_ * scaleK / 2f);

                gui.m_280168_().m_85836_();
                gui.m_280168_().m_252880_(kX, kY, 0f);
                gui.m_280168_().m_85841_(scaleK, scaleK, 1f);

                int n = cachedChars.length;
                int cursor = 0;
                float breathe = 0.85f + 0.15f * Mth.m_14031_(time * 0.30f);
                for (int i = 0; i < n; i++) {
                    String ch = cachedChars[i];
                    // Letter i starts when textProgress*(n+3) passes i and is full one unit later.
                    // e.g. with n 7 and textProgress 0.5 this gives 5-i, so letters 0-4 are full
                    // and letters 5 and 6 are hidden; the last letter is full at textProgress 0.7.
                    float lp = Mth.m_14036_(textProgress * (n + 3) - i, 0f, 1f);
                    if (lp > 0f) {
                        float lEase = 1f - (float) Math.pow(1f - lp, 3.0);
                        float alpha = 150f * lEase * breathe * fade;
                        // Each letter drops in from 6 units above its place.
                        int yOff = (int) ((1f - lEase) * -6f);
                        if (alpha >= 8f) {
                            int glow = argb(alpha * 0.3f, sec);
                            drawGlow(gui, font, ch, cursor, yOff, glow, scaleK);
                            gui.m_280056_(font, ch, cursor, yOff, argb(alpha, sec), false);
                        }
                    }
                    // The cursor advances even for hidden letters, so letters that are drawn never
                    // shift.
                    cursor += cachedAdvance[i];
                }
                gui.m_280168_().m_85849_();
            }

            // --- Caster (slides in from the right with a gentle sway) ---
            int playerScale = (int) (heightOfBar * 1.1);
            int playerX = (int) (w * 0.5);
            // The caster is 1.1 times the bar height and is anchored 1.45 of that scale below the
            // centre line.
            int playerY = (int) (yCenter + playerScale * 1.45f);

            // Starts at progress 0.1 and is settled at about 0.433, sliding in from 100 pixels to
            // the right. The sway, 20 ± 8, is passed as the mouseX argument of renderEntityToGui.
            float charSlide = Math.min(1f, (progress - 0.10f) * 3f);
            if (charSlide > 0f) {
                float charEase = 1f - (float) Math.pow(1f - charSlide, 3.0);
                int slideOffset = (int) (100f * (1f - charEase));
                float sway = (20f) + Mth.m_14031_(time * 0.08f) * 8f * charEase;
                renderEntityToGui(gui, playerX + slideOffset, playerY, playerScale, sway, 0f, caster);
            }

            // Letterbox bars — gradient + blurred inner edges
            gui.m_280168_().m_85836_();
            // Z 1200 is above the 1050 that renderEntityToGui uses for the caster, so the bars and
            // callouts sit in front of the model.
            gui.m_280168_().m_252880_(0f, 0f, 1200f);

            // Soft side vignette
            for (int s = 0; s < 12; s++) {
                // The strip at the edge gets alpha 110; the innermost strip (s=11) works out to
                // 0.76 and truncates to 0.
                float t = 1f - (s / 12f); // falloff toward edge
                int a = (int) (110f * t * t * fade); // quadratic falloff
                gui.m_280509_(0 + s * 8, currentYTop, 0 + s * 8 + 8, currentYBottom, argb(a, 0x000000));
                gui.m_280509_(w - (s * 8) - 8, currentYTop, w - (s * 8), currentYBottom, argb(a, 0x000000));
            }

            // Dark gradients 24 units deep fade inward from each bar edge, with thin
            // secondary-colour glows and 1-unit rules on the edges.
            gui.m_280024_(-8, currentYTop, w + 8, currentYTop + 24, argb(176f * fade, 0x000000), argb(0f, 0x000000));
            gui.m_280024_(-8, currentYBottom - 24, w + 8, currentYBottom, argb(0f, 0x000000), argb(176f * fade, 0x000000));

            gui.m_280024_(-8, currentYTop + 1, w + 8, currentYTop + 10, argb(60f * fade, sec), argb(0f, sec));
            gui.m_280024_(-8, currentYBottom - 10, w + 8, currentYBottom - 1, argb(0f, sec), argb(60f * fade, sec));

            gui.m_280509_(-8, currentYTop, w + 8, currentYTop + 1, argb(220f * fade, sec));
            gui.m_280509_(-8, currentYBottom - 1, w + 8, currentYBottom, argb(220f * fade, sec));

            // The charge bar spans the progress fraction of the width, with a 6-unit white head;
            // during the outro the progress is 1, so it spans the full width.
            int chargeW = (int) (w * Mth.m_14036_(progress, 0f, 1f));
            gui.m_280509_(0, currentYBottom - 3, chargeW, currentYBottom - 1, argb(230f * fade, sec));
            gui.m_280509_(Math.max(0, chargeW - 6), currentYBottom - 3, chargeW, currentYBottom - 1, argb(255f * fade, 0xFFFFFF));

            // 3rd parallax mote layer in front
            drawMotes(gui, w, yBottom, heightOfBar, time, sec, fade * expandEase, 2);

            // "DOMAIN" / "EXPANSION" callouts + accent rules (gated by textProgress)
            if (textProgress > 0f) {
                // DOMAIN slides in from 200 units left of its 15% anchor as textEase rises, and
                // its underline grows with it.
                float textAlpha = 255f * textEase * fade;
                String textDomain = "DOMAIN";
                float scaleD = 3.0f;
                int dX = (int) (w * 0.15) - (int) (200f * (1f - textEase));
                int dY = yTop + 20;
                gui.m_280168_().m_85836_();
                gui.m_280168_().m_252880_(dX, dY, 0f);
                gui.m_280168_().m_85841_(scaleD, scaleD, 1f);
                if (textAlpha >= 8f) {
                    int glow = argb(textAlpha * 0.35f, sec);
                    drawGlow(gui, font, textDomain, 0, 0, glow, scaleD);
                    gui.m_280056_(font, textDomain, 0, 0, argb(textAlpha, 0xFFFFFF), true);
                }
                gui.m_280168_().m_85849_();
                int ruleEnd = dX + (int) (font.m_92895_(textDomain) * scaleD * textEase);
                gui.m_280509_(dX, dY + (int) (font.f_92710_ * scaleD) + 3, ruleEnd, dY + (int) (font.f_92710_ * scaleD) + 5, argb(220f * fade, sec));

                String textExpansion = "EXPANSION";
                float scaleE = 3.0f;
                int eW = font.m_92895_(textExpansion);
                // EXPANSION is right-aligned at 85% of the width, slides in from the right, and
                // its rule above grows leftward from the right end.
                int eX = (int) (w * 0.85) - (int) (eW * scaleE) + (int) (200f * (1f - textEase));
                int eY = yBottom - 20 - (int) (font.f_92710_ * scaleE);
                gui.m_280168_().m_85836_();
                gui.m_280168_().m_252880_(eX, eY, 0f);
                gui.m_280168_().m_85841_(scaleE, scaleE, 1f);
                if (textAlpha >= 8f) {
                    int glow = argb(textAlpha * 0.35f, sec);
                    drawGlow(gui, font, textExpansion, 0, 0, glow, scaleE);
                    gui.m_280056_(font, textExpansion, 0, 0, argb(textAlpha, 0xFFFFFF), true);
                }
                gui.m_280168_().m_85849_();
                int ruleW = (int) (eW * scaleE * textEase);
                gui.m_280509_(eX + (int) (eW * scaleE) - ruleW, eY - 5, eX + (int) (eW * scaleE), eY - 3, argb(220f * fade, sec));
            }

            gui.m_280168_().m_85849_();
            gui.m_280168_().m_85849_();
            gui.m_280262_();

            // The scissor is disabled before the flash so the flash covers the whole screen.
            RenderSystem.disableScissor();
        }

        // Flash after scissor is disabled
        float flashAlpha = 0f;
        int flashRgb = sec;
        // Opening flash in the secondary colour, e.g. progress 0.1 gives alpha 0.5, fading out by
        // 0.2.
        if (progress < 0.2f) flashAlpha = 1f - progress * 5f;
        // An impact outro switches the flash to white; e.g. outro 0.5 gives 0.25 × 0.6 = 0.15.
        if (outro > 0f && outroImpact) {
            float flashFade = 1f - outro;
            flashAlpha = Math.max(flashAlpha, flashFade * flashFade * 0.6f);
            flashRgb = 0xFFFFFF;
        }
        if (flashAlpha > 0.01f) {
            gui.m_280168_().m_85836_();
            gui.m_280168_().m_252880_(0, 0, 1200f);
            gui.m_280509_(0, 0, w, h, argb(255f * flashAlpha, flashRgb));
            gui.m_280168_().m_85849_();
        }
    }

    /**
     * mouseX and mouseY become angles through atan(v/40), e.g. 20 gives about 0.464. The entity's
     * five rotation fields are overwritten for the draw and then restored from the saved copies.
     */
    public static void renderEntityToGui(GuiGraphics guiGraphics, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
        float yawRad = (float) Math.atan(mouseX / 40.0F);
        float pitchRad = (float) Math.atan(mouseY / 40.0F);
        Quaternionf flipQuat = (new Quaternionf()).rotateZ((float) Math.PI);

        Quaternionf pitchQuat = (new Quaternionf()).rotateX(pitchRad * 20.0F * 0.017453292F);
        flipQuat.mul(pitchQuat);

        // Saved because the caster is the player object itself; the restore at the end leaves its
        // rotation values as they were.
        float savedBodyYaw = entity.f_20883_;
        float savedYaw = entity.m_146908_();
        float savedPitch = entity.m_146909_();
        float savedHeadYawPrev = entity.f_20886_;
        float savedHeadYaw = entity.f_20885_;

        guiGraphics.m_280262_();
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85837_(x, y, 1050.0);
        guiGraphics.m_280168_().m_85841_(1.0F, 1.0F, -1.0F);
        RenderSystem.applyModelViewMatrix();
        Lighting.m_166384_();

        guiGraphics.m_280168_().m_85841_(scale, scale, scale);
        guiGraphics.m_280168_().m_252781_(flipQuat);

        float rotationOffset = 30.0F;

        // Head yaw is set equal to the overall yaw. e.g. yawRad 0.464 gives a body of about 219.3
        // and a yaw of about 228.6.
        entity.f_20883_ = 180.0F + yawRad * 20.0F + rotationOffset;
        entity.m_146922_(180.0F + yawRad * 40.0F + rotationOffset);
        entity.m_146926_(-pitchRad * 20.0F);
        entity.f_20885_ = entity.m_146908_();
        entity.f_20886_ = entity.m_146908_();

        EntityRenderDispatcher entityrenderdispatcher = Minecraft.m_91087_().m_91290_();
        pitchQuat.conjugate();
        entityrenderdispatcher.m_252923_(pitchQuat);
        // The false here is paired with the true after the draw.
        entityrenderdispatcher.m_114468_(false);

        RenderSystem.runAsFancy(() -> entityrenderdispatcher.m_114384_(entity, 0.0, 0.0, 0.0,
                0.0F, 1.0F, guiGraphics.m_280168_(), guiGraphics.m_280091_(), 15728880));
        guiGraphics.m_280262_();
        entityrenderdispatcher.m_114468_(true);

        entity.f_20883_ = savedBodyYaw;
        entity.m_146922_(savedYaw);
        entity.m_146926_(savedPitch);
        entity.f_20886_ = savedHeadYawPrev;
        entity.f_20885_ = savedHeadYaw;

        // Closes the m_85836_ opened before the translation to z 1050.
        guiGraphics.m_280168_().m_85849_();
        RenderSystem.applyModelViewMatrix();
        Lighting.m_84931_();
    }
}
