/*
 * Draws GUI shapes straight into the vertex buffer: hexagons, filled or outlined, a slanted
 * four-cornered box with an optional border, and a line grid. Every method follows one sequence.
 * It reads the pose matrix from graphics so shapes follow its transforms, takes the Tesselator's
 * builder, sets the shader and turns blending on so the color's alpha takes effect. It then begins
 * a batch in some draw mode, writes vertices, uploads them and turns blending off. A batch must
 * begin before any vertex and be uploaded before the next method begins another.
 */
package net.belrenex.com.util;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;

import org.joml.Matrix4f;

public class RenderUtil {

    /**
     * Both variants place corners at multiples of 60 degrees around (x, y), with radius as the
     * center-to-corner distance, so a filled and an outlined hexagon given the same arguments
     * share their corners.
     */
    public static void drawHexagon(GuiGraphics graphics, float x, float y, float radius, int color, boolean fill) {
        if (fill) {
            drawFilledHexagon(graphics, x, y, radius, color);
        } else {
            drawHexagonOutline(graphics, x, y, radius, color);
        }
    }

    /**
     * Vertex 0 sits at (x + radius, y), and the rest follow every 60 degrees counter-clockwise on
     * screen, the front-facing order, so two corners point left and right.
     */
    private static void drawFilledHexagon(GuiGraphics graphics, float x, float y, float radius, int color) {
        float[] verticesX = new float[6];
        float[] verticesY = new float[6];

        for (int i = 0; i < 6; i++) {
            // For radius 10 at (0, 0), i = 0 gives (10, 0) and i = 1 gives (5, -8.66), which lies
            // above the center because screen y grows downward.
            float angle = (float) (-Math.PI / 3 * i);
            verticesX[i] = x + radius * (float) Math.cos(angle);
            verticesY[i] = y + radius * (float) Math.sin(angle);
        }

        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
        
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        bufferBuilder.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);

        // The center goes first as the hub, and each later vertex forms a triangle with the hub
        // and the vertex before it.
        bufferBuilder.m_252986_(matrix, x, y, 0).m_193479_(color).m_5752_();
        
        for (int i = 0; i < 6; i++) {
            bufferBuilder.m_252986_(matrix, verticesX[i], verticesY[i], 0).m_193479_(color).m_5752_();
        }
        
        // Repeating corner 0 fills the wedge between corners 5 and 0: eight vertices make six
        // triangles, while seven would leave a gap.
        bufferBuilder.m_252986_(matrix, verticesX[0], verticesY[0], 0).m_193479_(color).m_5752_();
        BufferUploader.m_231202_(bufferBuilder.m_231175_());
        RenderSystem.disableBlend();
    }

    private static void drawHexagonOutline(GuiGraphics graphics, float x, float y, float radius, int color) {
        float[] verticesX = new float[6];
        float[] verticesY = new float[6];

        for (int i = 0; i < 6; i++) {
            // The angle runs opposite to the filled version; lines have no facing, and the six
            // points are the same.
            float angle = (float) (Math.PI / 3 * i);
            verticesX[i] = x + radius * (float) Math.cos(angle);
            verticesY[i] = y + radius * (float) Math.sin(angle);
        }

        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
        
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        bufferBuilder.m_166779_(VertexFormat.Mode.DEBUG_LINE_STRIP, DefaultVertexFormat.f_85815_);

        for (int i = 0; i < 6; i++) {
            bufferBuilder.m_252986_(matrix, verticesX[i], verticesY[i], 0).m_193479_(color).m_5752_();
        }
        
        // Returning to corner 0 gives seven vertices and six edges; without it the side from
        // corner 5 to corner 0 is missing.
        bufferBuilder.m_252986_(matrix, verticesX[0], verticesY[0], 0).m_193479_(color).m_5752_();
        BufferUploader.m_231202_(bufferBuilder.m_231175_());
        RenderSystem.disableBlend();
    }

    public static void drawAngledSlantedBox(GuiGraphics graphics, int x, int y, int width, int height, int slantOffset, int color, int borderColor, float borderWidth) {
        // The fill is drawn first so the border lies over its edges.
        drawAngledSlantedBox(graphics, x, y, width, height, slantOffset, color);

        // A zero or negative border width still leaves the fill drawn.
        if (borderWidth <= 0.0F) return;

        float x1 = x - slantOffset;
        float y1 = y;
        float x2 = x + width + slantOffset;
        float y2 = y;
        float x3 = x + width - slantOffset;
        float y3 = y + height;
        float x4 = x + slantOffset;
        float y4 = y + height;

        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
        
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        // The width applies to this strip and is set back to 1.0 at the end, because the hexagon
        // outline and the grid set no width of their own and would inherit this one.
        RenderSystem.lineWidth(borderWidth);

        bufferBuilder.m_166779_(VertexFormat.Mode.DEBUG_LINE_STRIP, DefaultVertexFormat.f_85815_);
        
        bufferBuilder.m_252986_(matrix, x1, y1, 0).m_193479_(borderColor).m_5752_();
        bufferBuilder.m_252986_(matrix, x2, y2, 0).m_193479_(borderColor).m_5752_();
        bufferBuilder.m_252986_(matrix, x3, y3, 0).m_193479_(borderColor).m_5752_();
        bufferBuilder.m_252986_(matrix, x4, y4, 0).m_193479_(borderColor).m_5752_();
        // Returning to the first corner closes the outline: five vertices, four edges.
        bufferBuilder.m_252986_(matrix, x1, y1, 0).m_193479_(borderColor).m_5752_();
        
        BufferUploader.m_231202_(bufferBuilder.m_231175_());
        RenderSystem.disableBlend();
        
        RenderSystem.lineWidth(1.0F);
    }

    public static void drawAngledSlantedBox(GuiGraphics graphics, int x, int y, int width, int height, int slantOffset, int color) {
        
        // The top edge spans x - slantOffset to x + width + slantOffset, the bottom x +
        // slantOffset to x + width - slantOffset. With x 10, width 100 and slant 5, the top runs 5
        // to 115 and the bottom 15 to 105, so the box narrows downward; a negative slant widens it
        // instead.
        int x1 = x - slantOffset;
        int y1 = y;
        int x2 = x + width + slantOffset;
        int y2 = y;
        int x3 = x + width - slantOffset;
        int y3 = y + height;
        int x4 = x + slantOffset;
        int y4 = y + height;

        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
        
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        // QUADS takes vertices four at a time, and exactly one quad is written here.
        bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        
        // Corners go round the perimeter counter-clockwise on screen, the front-facing order that
        // GuiGraphics fills use: top-left, bottom-left, bottom-right, top-right. Any other order
        // makes a crossed or culled quad.
        bufferBuilder.m_252986_(matrix, x1, y1, 0).m_193479_(color).m_5752_();
        bufferBuilder.m_252986_(matrix, x4, y4, 0).m_193479_(color).m_5752_();
        bufferBuilder.m_252986_(matrix, x3, y3, 0).m_193479_(color).m_5752_();
        bufferBuilder.m_252986_(matrix, x2, y2, 0).m_193479_(color).m_5752_();
        
        BufferUploader.m_231202_(bufferBuilder.m_231175_());
        RenderSystem.disableBlend();
    }
    
    /**
     * Lines cover the rectangle from (0, 0) to (width, height) in pose space, all in one color;
     * gridSize must be positive for the loops to advance.
     */
    public static void drawFadedGrid(GuiGraphics graphics, int width, int height, int gridSize, int color) {
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
        
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        // DEBUG_LINES takes vertices in pairs, one pair per grid line.
        bufferBuilder.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85815_);

        // Lines sit at 0, gridSize, 2 * gridSize and so on, up to width inclusive: width 100 with
        // gridSize 25 gives five vertical lines at 0, 25, 50, 75 and 100, while width 90 stops at
        // 75 with no line on the right edge.
        for (int i = 0; i <= width; i += gridSize) {
            bufferBuilder.m_252986_(matrix, i, 0, 0).m_193479_(color).m_5752_();
            bufferBuilder.m_252986_(matrix, i, height, 0).m_193479_(color).m_5752_();
        }

        for (int i = 0; i <= height; i += gridSize) {
            bufferBuilder.m_252986_(matrix, 0, i, 0).m_193479_(color).m_5752_();
            bufferBuilder.m_252986_(matrix, width, i, 0).m_193479_(color).m_5752_();
        }

        BufferUploader.m_231202_(bufferBuilder.m_231175_());
        RenderSystem.disableBlend();
    }
}
