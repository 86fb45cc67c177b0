// Stand-in for Minecraft's client main (not the real class): loads the mods as FML does, then runs typed commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;

import org.lwjgl.glfw.GLFW;

import standin.MixinAgent;

public class Main {
    private final Minecraft mc = Minecraft.m_91087_();
    private final ModLoader loader = new ModLoader();

    public static void main(String[] args) throws Exception {
        new Main().run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    private void run(BufferedReader in) throws Exception {
        loader.load(mc);
        LocalPlayer player = new LocalPlayer();
        player.attach(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, new JujutsucraftModVariables.PlayerVariables());
        mc.f_91074_ = player;
        System.out.println("ready");
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            Screen before = mc.f_91080_;
            try {
                command(line.split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("error " + e);
            }
            if (mc.f_91080_ != before) System.out.println("screen " + (mc.f_91080_ == null ? "none" : mc.f_91080_.m_96636_().getString()));
            if (!MixinAgent.failures().isEmpty()) System.exit(3);
        }
        System.out.println("bye");
    }

    private void command(String[] a) {
        switch (a[0]) {
            case "frame" -> frame();
            case "key" -> key(keyCode(a[1]));
            default -> System.out.println("unknown command " + a[0]);
        }
    }

    private void frame() {
        GuiGraphics g = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(mc.m_91268_(), g, 1.0F));
        if (mc.f_91080_ != null) mc.f_91080_.m_88315_(g, -1, -1, 1.0F);
        System.out.println("begin frame");
        g.log.forEach(System.out::println);
        System.out.println("end frame");
    }

    private void key(int code) {
        if (mc.f_91080_ != null) {
            mc.f_91080_.m_7933_(code, 0, 0);
            return;
        }
        for (KeyMapping mapping : mc.keyMappings) {
            if (mapping.getKeyCode() == code) mapping.click();
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(code, 0, GLFW.GLFW_PRESS, 0));
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(code, 0, GLFW.GLFW_RELEASE, 0));
    }

    private static int keyCode(String name) {
        return switch (name.toUpperCase()) {
            case "ESCAPE" -> GLFW.GLFW_KEY_ESCAPE;
            case "ENTER" -> GLFW.GLFW_KEY_ENTER;
            case "BACKSPACE" -> GLFW.GLFW_KEY_BACKSPACE;
            default -> {
                if (name.length() != 1) throw new IllegalArgumentException("unknown key " + name);
                yield Character.toUpperCase(name.charAt(0));
            }
        };
    }
}
