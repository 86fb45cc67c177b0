/*
 * Draws a "Six Eyes" target readout (target name, health, armor and equipment icons) for the
 * entity under the crosshair, once the six-eyes display procedure reports true for the player. It
 * has two paths. render() draws a screen-space panel and is handed an editing flag, while
 * onRenderLevelStage() draws the same rows in world space beside the target after particles. The
 * hologram-mode config setting picks between them: render() returns when it is on unless editing,
 * and the world pass runs only when it is on. Both paths share isValidTarget() and stripLabel()
 * and use the same row layout: title at y 0, rows at 14, 26 and 38, the equipment header at 52 and
 * icons from 64 in 20-pixel steps.
 */
package net.belrenex.com.client.hud;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collections;
import java.util.List;

import net.mcreator.jujutsucraft.procedures.DataSixEyesDisplayOverlayIngameProcedure;
import net.mcreator.jujutsucraft.procedures.OSixEye1Procedure;
import net.mcreator.jujutsucraft.procedures.OSixEye2Procedure;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.belrenex.com.config.ModernJujutsuConfig;

import org.joml.Matrix4f;

/**
 * Renders target info (health, armor) when six eyes technique is active.
 */
@Mod.EventBusSubscriber(modid = "belrenex", value = Dist.CLIENT)
public class SixEyesHudRenderer {

    // ── Tag keys (exclude projectiles/items from targeting) ──────────────────
    private static final TagKey<EntityType<?>> RANGED_AMMO =
            TagKey.m_203882_(Registries.f_256939_,
                    ResourceLocation.fromNamespaceAndPath("forge", "ranged_ammo"));
    private static final TagKey<EntityType<?>> RANGED_AMMO_NO_MOVE =
            TagKey.m_203882_(Registries.f_256939_,
                    ResourceLocation.fromNamespaceAndPath("forge", "ranged_ammo_no_move"));

    // ── Static strings (allocated once) ──────────────────────────────────────
    private static final String TITLE  = "§bSix Eyes Analysis";
    // Panel toggle flag.
    private static final boolean SHOW_PANEL = false;

    //  Entity filter 

    public static boolean isValidTarget(Entity entity) {
        // A null target also fails this instanceof test, so callers can pass an empty crosshair
        // result straight in. Their later casts to LivingEntity rely on this check.
        if (!(entity instanceof LivingEntity)) return false;
        if (entity.m_6095_().m_204039_(RANGED_AMMO)) return false;
        if (entity.m_6095_().m_204039_(RANGED_AMMO_NO_MOVE)) return false;
        return true;
    }

     //String helpers────────────────────────────────────────────────────

    /**
     * Strips a leading "Label:" prefix (with optional color codes before it) from
     * a procedure result so it is not displayed twice.
     */
    private static String stripLabel(String value, String label) {
        // A null result becomes "" so the hologram can detect it and fall back to the entity's own
        // data. For example "§bTarget: §fZombie" with label "Target" loses "§b", "Target: " and
        // "§f", leaving "Zombie". Matching ignores case, and the label is spliced into the pattern
        // as regex text. A value without the label comes back trimmed but otherwise unchanged.
        if (value == null) return "";
        // Remove optional leading colour codes (§X), optional spaces, then label
        return value.replaceFirst("(?i)^(§.)*\\s*" + label + "\\s*:\\s*(§.)*", "").trim();
    }

    //  Rendering 

    private static void quad(VertexConsumer vc, Matrix4f m, float ax, float ay, float bx, float by,
                              float cx, float cy, float dx, float dy, int color) {
        // Emits four vertices in a→b→c→d order, each transformed by m at z 0 with the same packed
        // colour.
        vc.m_252986_(m, ax, ay, 0f).m_193479_(color).m_5752_();
        vc.m_252986_(m, bx, by, 0f).m_193479_(color).m_5752_();
        vc.m_252986_(m, cx, cy, 0f).m_193479_(color).m_5752_();
        vc.m_252986_(m, dx, dy, 0f).m_193479_(color).m_5752_();
    }

    /**
     * Builds a line of the given thickness as a quad offset half the thickness to each side of the
     * segment. For example, (0,0)→(10,0) with thickness 2 gives len 10, nx 0 and ny 1, so the
     * corners are (0,1), (10,1), (10,-1) and (0,-1).
     */
    private static void edge(VertexConsumer vc, Matrix4f m, float xa, float ya, float xb, float yb,
                              float thickness, int color) {
        float ex  = xb - xa;
        float ey  = yb - ya;
        float len = (float)Math.sqrt(ex * ex + ey * ey);
        // A near-zero length would divide by almost nothing when normalising, so such segments
        // draw nothing.
        if (len < 0.0001f) return;
        // Perpendicular offset; the quad is emitted in both windings so it shows from either side.
        float nx = (-ey / len) * thickness * 0.5f;
        float ny = ( ex / len) * thickness * 0.5f;
        quad(vc, m, xa + nx, ya + ny, xb + nx, yb + ny, xb - nx, yb - ny, xa - nx, ya - ny, color);
        quad(vc, m, xa - nx, ya - ny, xb - nx, yb - ny, xb + nx, yb + ny, xa + nx, ya + ny, color);
    }

    /**
     * The body is empty, so the size, slant and colours that callers pass have no visible effect.
     */
    private static void drawPanel(GuiGraphics gui, int x, int y, int width, int height,
                                   int slant, int fillColor, int borderColor, float borderWidth) {
        // Panel background intentionally disabled.
    }

    //  Main HUD 

    public static void render(GuiGraphics gui, int w, int h, Entity player, boolean isEditing) {
        if (!ModernJujutsuConfig.SHOW_SIX_EYES_HUD.get()) return;
        // Hologram supersedes this panel only when enabled AND not in editing mode.
        // In editing mode we always render the HUD panel so the user can position it.
        if (ModernJujutsuConfig.SIX_EYES_HOLOGRAM_MODE.get() && !isEditing) return;
        // All early returns happen before the pose push below, so no push is ever left without its
        // pop.
        if (!DataSixEyesDisplayOverlayIngameProcedure.execute(player))
            return;

        // Translating first and then scaling keeps the anchor in unscaled screen pixels while the
        // contents scale around it. At scale 2, the health row at y 26 lands 52 px below rootY.
        float scale   = ModernJujutsuConfig.SIX_EYES_HUD_SCALE.get().floatValue();
        int   offsetX = ModernJujutsuConfig.SIX_EYES_HUD_X.get();
        int   offsetY = ModernJujutsuConfig.SIX_EYES_HUD_Y.get();

        // Top-Left anchor.
        int rootX = 20 + offsetX;
        // The anchor sits at (20 + offsetX, 30 + offsetY) from the screen's top-left corner.
        int rootY = 30 + offsetY;

        // The pop at the end of the method undoes the translate and scale applied here.
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(rootX, rootY, 0);
        gui.m_280168_().m_85841_(scale, scale, 1.0f);

        Font font = Minecraft.m_91087_().f_91062_;

        drawPanel(gui, -10, -10, 130, 90, 8, 0x90000000, 0x0, 0f);

        // Title
        gui.m_280056_(font, "§b§lSix Eyes Analysis", 0, 0, 0xDDFF, true);

        // Data — already have labels from procedures; strip them to avoid duplication
        String target = isEditing ? "Target Entity"
                : stripLabel(OSixEye1Procedure.execute(player), "Target");
        // In editing mode, fixed sample text replaces the procedure results so the panel can be
        // positioned without a target.
        String health = isEditing ? "20/20"
                : stripLabel(OSixEye2Procedure.execute(player), "Health");

        // The labels are re-added here with their own colour codes after stripLabel has removed
        // the procedures' copies.
        gui.m_280056_(font, "§7Target: §f" + target, 0, 14, 0xFFFFFF, true);
        gui.m_280056_(font, "§cHealth: §f" + health,  0, 26, 0xFFFFFF, true);

        // The editing preview uses a fixed armor value and two sample items in the first two icon
        // slots.
        if (isEditing) {
            gui.m_280056_(font, "§9Armor: §f15", 0, 38, 0xFFFFFF, true);
            gui.m_280056_(font, "§7Equipment:", 0, 52, 0xAAAAAA, true);
            gui.m_280480_(new ItemStack(Items.f_42473_), 0, 64);
            gui.m_280480_(new ItemStack(Items.f_42388_), 20, 64);
        } else {
            // This stays null unless the crosshair hit an entity, and isValidTarget turns null
            // into the "No valid target" branch.
            Entity targetEntity = null;
            if (Minecraft.m_91087_().f_91077_ instanceof EntityHitResult ehr)
                targetEntity = ehr.m_82443_();

            if (isValidTarget(targetEntity)) {
                LivingEntity living = (LivingEntity) targetEntity;
                int armorValue = living.m_21230_();
                gui.m_280056_(font, "§9Armor: §f" + armorValue, 0, 38, 0xFFFFFF, true);

                // Copies into a new list, so reversing it leaves the entity's own equipment order
                // untouched.
                List<ItemStack> gear = Lists.newArrayList(living.m_6168_());
                // The copy is drawn in reverse of the entity's iteration order.
                Collections.reverse(gear);
                int ix = 0, iy = 52;

                gui.m_280056_(font, "§7Equipment:", ix, iy, 0xAAAAAA, true);
                iy += 12;

                // Each slot takes 20 px, a 16 px icon plus a 4 px gap, so the fourth slot starts
                // at x 60.
                for (ItemStack stack : gear) {
                    // An empty stack gets a faint 16×16 box with a dash centred on x + 8 in place
                    // of an icon.
                    if (!stack.m_41619_()) {
                        gui.m_280480_(stack, ix, iy);
                        gui.m_280370_(font, stack, ix, iy);
                    } else {
                        gui.m_280509_(ix, iy, ix + 16, iy + 16, 0x30FFFFFF);
                        gui.m_280137_(font, "§8-", ix + 8, iy + 4, 0x808080);
                    }
                    ix += 20;
                }
            } else {
                // Without a valid target, armor shows N/A and the equipment header is replaced by
                // a notice at the same y.
                gui.m_280056_(font, "§9Armor: §7N/A",       0, 38, 0xFFFFFF, true);
                gui.m_280056_(font, "§8No valid target",      0, 52, 0x808080, true);
            }
        }

        // This pops the pose pushed at the start.
        gui.m_280168_().m_85849_();
    }

    // ── Hologram helpers ─────────────────────────────────────────────────────

    /**
     * Renders an ItemStack as a flat 2D icon at (x, y) in world space.
     * If the item has a proper baked GUI model it renders through the atlas
     * (pixel-perfect, same as the inventory).  Otherwise it falls back to
     * poseStack.scale() rendering (mob skulls, block items, etc.).
     */
    private static void holoItem(GuiGraphics gui, Minecraft mc, ItemStack stack, int x, int y) {
        // The baked model for the stack drives the choice between a flat atlas quad and a full
        // model render.
        BakedModel model = mc.m_91291_().m_174264_(stack, mc.f_91073_, null, 0);
        TextureAtlasSprite sprite = (model == null) ? null : model.m_6160_();

        // A flat icon needs a model, a false result from that model's boolean check, and a sprite
        // that is not the missing-texture sprite. Anything else goes to the model render below.
        boolean canUseFlatIcon = model != null && !model.m_7521_()
                && sprite != null
                && !MissingTextureAtlasSprite.m_118071_().equals(sprite.m_245424_().m_246162_());

        if (canUseFlatIcon) {
            // The quad is drawn with the block atlas texture, a white untinted colour, and the
            // sprite's own UV rectangle, so it shows exactly that sprite.
            Matrix4f m = gui.m_280168_().m_85850_().m_252922_();
            VertexConsumer vc = gui.m_280091_()
                    .m_6299_(RenderType.m_110500_(TextureAtlas.f_118259_));

            float u0 = sprite.m_118409_();
            float u1 = sprite.m_118410_();
            float v0 = sprite.m_118411_();
            float v1 = sprite.m_118412_();
            int   light = 15728880;

            // Vertices run top-left, bottom-left, bottom-right, top-right, with v0 at y and v1 at
            // y + 16 so the sprite is not mirrored vertically.
            vc.m_252986_(m, (float)x,      (float)y,      0f).m_6122_(255,255,255,255).m_7421_(u0,v0).m_85969_(light).m_5752_();
            vc.m_252986_(m, (float)x,      (float)(y + 16), 0f).m_6122_(255,255,255,255).m_7421_(u0,v1).m_85969_(light).m_5752_();
            vc.m_252986_(m, (float)(x+16), (float)(y + 16), 0f).m_6122_(255,255,255,255).m_7421_(u1,v1).m_85969_(light).m_5752_();
            vc.m_252986_(m, (float)(x+16), (float)y,      0f).m_6122_(255,255,255,255).m_7421_(u1,v0).m_85969_(light).m_5752_();
        } else {
            PoseStack pose = gui.m_280168_();
            // The push/pop pair keeps the centring translation and the 16-unit scale from leaking
            // into later rows.
            pose.m_85836_();
            // Centre of the 16×16 cell is (x+8, y+8); flip Y.
            pose.m_252880_(x + 8f, y + 8f, 0f);
            pose.m_85841_(16f, -16f, 16f);
            mc.m_91291_().m_269128_(stack, ItemDisplayContext.GUI,
                    15728880, OverlayTexture.f_118083_, pose, mc.m_91269_().m_110104_(), mc.f_91073_, 0);
            pose.m_85849_();
        }
    }

    /** Renders text in-world, always readable (SEE_THROUGH). */
    private static void holoText(GuiGraphics gui, Font font, String text, int x, int y, int color) {
        // Shadow is off and the background colour is 0. SEE_THROUGH lets the text show through
        // geometry in front of it.
        font.m_271703_(text, x, y, color, false,
                gui.m_280168_().m_85850_().m_252922_(),
                gui.m_280091_(),
                Font.DisplayMode.SEE_THROUGH,
                0, 15728880);
    }

    //  Hologram (world-space rendering beside the target) 

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // ── Guard clauses (cheapest first) ───────────────────────────────────
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        // Hologram mode is what hands the screen panel's job over to this pass.
        if (!ModernJujutsuConfig.SIX_EYES_HOLOGRAM_MODE.get()) return;

        Minecraft mc = Minecraft.m_91087_();
        // The player and level are needed below, so outside a world the handler does nothing.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        if (!DataSixEyesDisplayOverlayIngameProcedure
                .execute(mc.f_91074_)) return;

        Entity targetEntity = null;
        if (mc.f_91077_ instanceof EntityHitResult ehr) targetEntity = ehr.m_82443_();
        // Returning here makes the LivingEntity cast below valid.
        if (!isValidTarget(targetEntity)) return;

        LivingEntity living = (LivingEntity) targetEntity;
        PoseStack poseStack = event.getPoseStack();
        Camera camera = event.getCamera();
        Vec3 cameraPos = camera.m_90583_();

        // Calculate interpolated position of the entity to avoid shaking
        double ex = living.f_19854_ + (living.m_20185_() - living.f_19854_) * event.getPartialTick();
        // This interpolates between the previous and current tick positions. For example, y 64 →
        // 65 at partial tick 0.25 gives 64.25.
        double ey = living.f_19855_ + (living.m_20186_() - living.f_19855_) * event.getPartialTick();
        double ez = living.f_19856_ + (living.m_20189_() - living.f_19856_) * event.getPartialTick();
        Vec3 targetPos = new Vec3(ex, ey, ez);

        // Calculate side vector (perpendicular to look vector)
        Vec3 look = targetPos.m_82546_(cameraPos).m_82541_();
        // This rotates the camera-to-target direction 90° about the vertical axis. A look of
        // (0,0,1) gives a side of (-1,0,0).
        Vec3 side = new Vec3(-look.f_82481_, 0, look.f_82479_);
        // Looking straight up or down leaves almost no horizontal component, so a fixed +X
        // direction stands in for the side vector.
        if (side.m_82556_() < 0.001) side = new Vec3(1, 0, 0);
        else side = side.m_82541_();

        // Move to the side (half width + gap), relative to the camera
        float rightOffset = (living.m_20205_() / 2.0f) + 0.8f; // Half entity width + gap
        // Positions are taken relative to the camera because the event's pose stack is
        // camera-relative. An entity 0.6 wide gives a rightOffset of 1.1 blocks.
        double targetX = ex + side.f_82479_ * rightOffset - cameraPos.f_82479_;
        // The panel origin sits 0.2 above the top of the entity's height.
        double targetY = ey + living.m_20206_() + 0.2f - cameraPos.f_82480_;      // a bit above, but stay close to the head
        double targetZ = ez + side.f_82481_ * rightOffset - cameraPos.f_82481_;

        // Reuse GuiGraphics drawing on the client's buffer source
        GuiGraphics gui = new GuiGraphics(mc, mc.m_91269_().m_110104_());

        // The matching pop comes at the end of the method, after the flush.
        PoseStack guiPose = gui.m_280168_();
        guiPose.m_85836_();

        // Transfer the camera pose matrices exactly
        guiPose.m_85850_().m_252922_().set(poseStack.m_85850_().m_252922_());
        // Copying both matrices from the event's stack makes the GuiGraphics draw in the world
        // view instead of screen space.
        guiPose.m_85850_().m_252943_().set(poseStack.m_85850_().m_252943_());

        guiPose.m_85837_(targetX, targetY, targetZ);
        // Rotating by the camera's orientation keeps the panel facing the viewer.
        guiPose.m_252781_(camera.m_253121_());

        // Standard scale used in world-space UI
        float baseScale = 0.015f;
        float finalScale = baseScale * ModernJujutsuConfig.SIX_EYES_HUD_SCALE.get().floatValue();
        // Negative X and Y scales make GUI coordinates run right and downward as seen on screen.
        // At config scale 1, a 130 px row spans 1.95 blocks.
        guiPose.m_85841_(-finalScale, -finalScale, finalScale);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        Font font = mc.f_91062_;
        String target = stripLabel(OSixEye1Procedure.execute(mc.f_91074_), "Target");
        String health = stripLabel(OSixEye2Procedure.execute(mc.f_91074_), "Health");

        // When the procedures return nothing, the entity's own name is used instead of a blank.
        if (target.isEmpty()) target = living.m_7755_().getString();
        // Casting to int truncates, so 17.5 health of a 20 maximum reads "17/20".
        if (health.isEmpty()) health = (int)living.m_21223_() + "/" + (int)living.m_21233_();
        int armor = living.m_21230_();

        String lblTarget = "§7Target: §f" + target;
        String lblHealth = "§cHealth: §f" + health;
        String lblArmor  = "§9Armor: §f" + armor;
        String lblEquip  = "§7Equipment:";

        // Panel width grows with the widest line
        int textWidth = Math.max(Math.max(font.m_92895_(TITLE), font.m_92895_(lblTarget)),
                                 Math.max(font.m_92895_(lblHealth), font.m_92895_(lblArmor)));
        // The width is at least 130, otherwise the widest line plus 20. A 150 px line gives 170.
        int panelWidth = Math.max(130, textWidth + 20);

        drawPanel(gui, -10, -10, panelWidth, 90, 8, 0x90001133, 0x0, 0f);

        // These rows use the same y offsets as the screen panel, so both modes share one layout.
        holoText(gui, font, TITLE,      0,  0, 0xDDFF);
        holoText(gui, font, lblTarget,  0, 14, 0xFFFFFF);
        holoText(gui, font, lblHealth,  0, 26, 0xFFFFFF);
        holoText(gui, font, lblArmor,   0, 38, 0xFFFFFF);

        List<ItemStack> gear = Lists.newArrayList(living.m_6168_());
        Collections.reverse(gear);
        int ix = 0, iy = 52;

        holoText(gui, font, lblEquip, ix, iy, 0xAAAAAA);
        iy += 12;

        for (ItemStack stack : gear) {
            if (!stack.m_41619_()) {
                holoItem(gui, mc, stack, ix, iy);
            } else {
                // Empty slots get the same faint box as in the screen panel.
                gui.m_285795_(RenderType.m_286086_(), ix, iy, ix + 16, iy + 16, 0, 0x30FFFFFF);
                String dash = "§8-";
                // Subtracting half the dash's width centres it in the 16 px cell.
                holoText(gui, font, dash, ix + 8 - (font.m_92895_(dash) / 2), iy + 4, 0x808080);
            }
            ix += 20;
        }

        // Flushing before the pop draws the buffered geometry while the panel transform is still
        // in place.
        gui.m_280262_();
        guiPose.m_85849_();
    }
}
