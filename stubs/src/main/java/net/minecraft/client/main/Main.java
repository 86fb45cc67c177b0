// Stand-in for Minecraft's client main (not the real class): loads the mods as FML does, joins a single-player world, then runs typed commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.mcreator.jujutsucraft.init.JujutsucraftModGameRules;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.PlayerTickEventProcedure;
import net.mcreator.jujutsucraft.procedures.ProcedureValues;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.scores.Team;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.RegistryObject;

import org.lwjgl.glfw.GLFW;

import standin.MixinAgent;

public class Main {
    private final Minecraft mc = Minecraft.m_91087_();
    private final ModLoader loader = new ModLoader();
    private final Map<String, Entity> spawned = new HashMap<>();
    private ServerPlayer serverPlayer;
    private int mouseX = -1, mouseY = -1, hotbar;

    /**
     * Unlike the game's main, args are ignored: the game starts from parsed launch options, while
     * here commands are read line by line from standard input until quit or the end of input.
     */
    public static void main(String[] args) throws Exception {
        new Main().run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    private void run(BufferedReader in) throws Exception {
        loader.load(mc);
        joinWorld();
        System.out.println("ready");
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            Screen before = mc.f_91080_;
            try {
                command(line);
            } catch (RuntimeException | ReflectiveOperationException e) {
                System.out.println("error " + e);
            }
            if (mc.f_91080_ != before) System.out.println("screen " + (mc.f_91080_ == null ? "none" : mc.f_91080_.m_96636_().getString()));
            if (!MixinAgent.failures().isEmpty()) System.exit(3);
        }
        System.out.println("bye");
    }

    /** A single-player world: the integrated server with the player's server twin, and the client's level and player. */
    private void joinWorld() {
        IntegratedServer server = new IntegratedServer();
        serverPlayer = new ServerPlayer(server);
        serverPlayer.attach(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, new JujutsucraftModVariables.PlayerVariables());
        server.m_129783_().addEntity(serverPlayer);
        mc.singleplayerServer = server;
        mc.f_91073_ = new ClientLevel();
        LocalPlayer player = new LocalPlayer();
        player.attach(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, new JujutsucraftModVariables.PlayerVariables());
        mc.f_91073_.addEntity(player);
        mc.f_91074_ = player;
    }

    @SuppressWarnings("unchecked")
    private void command(String line) throws ReflectiveOperationException {
        String[] a = line.split("\\s+");
        // "@<id> <command> ..." acts on a spawned entity; without it, on the player's client and server copies.
        List<? extends Entity> targets = List.of(mc.f_91074_, serverPlayer);
        if (a[0].startsWith("@")) {
            Entity e = spawned.get(a[0].substring(1));
            if (e == null) throw new IllegalArgumentException("no entity " + a[0]);
            targets = List.of(e);
            a = Arrays.copyOfRange(a, 1, a.length);
        }
        switch (a[0]) {
            case "frame" -> frame();
            case "key" -> key(keyCode(a[1]));
            case "type" -> {
                for (char c : line.substring(line.indexOf("type") + 5).toCharArray()) screen().m_5534_(c, 0);
            }
            case "hold", "unhold" -> {
                int key = switch (a[1].toUpperCase()) {
                    case "SHIFT" -> GLFW.GLFW_KEY_LEFT_SHIFT;
                    case "CTRL" -> GLFW.GLFW_KEY_LEFT_CONTROL;
                    case "ALT" -> GLFW.GLFW_KEY_LEFT_ALT;
                    default -> throw new IllegalArgumentException("unknown modifier " + a[1]);
                };
                if (a[0].equals("hold")) GLFW.HELD.add(key); else GLFW.HELD.remove(key);
                System.out.println(a[0] + " " + a[1].toUpperCase());
            }
            case "click" -> {
                int button = a.length > 3 ? List.of("left", "right", "middle").indexOf(a[3]) : 0;
                point(a[1], a[2]);
                System.out.println("click " + screen().m_6375_(mouseX, mouseY, button));
                screen().m_6348_(mouseX, mouseY, button);
            }
            case "drag" -> {
                point(a[1], a[2]);
                int fromX = mouseX, fromY = mouseY;
                screen().m_6375_(fromX, fromY, 0);
                point(a[3], a[4]);
                System.out.println("drag " + screen().m_7979_(mouseX, mouseY, 0, mouseX - fromX, mouseY - fromY));
                screen().m_6348_(mouseX, mouseY, 0);
            }
            case "scroll" -> scroll(a);
            case "var" -> {
                for (Entity e : targets) {
                    e.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).resolve()
                            .orElseThrow(() -> new IllegalArgumentException("no player variables on " + e.m_7755_().getString()))
                            .set(a[1], a[2]);
                }
                System.out.println("var " + a[1] + " = " + a[2]);
            }
            case "data" -> {
                for (Entity e : targets) {
                    if (a[2].equals("true") || a[2].equals("false")) e.getPersistentData().m_128379_(a[1], Boolean.parseBoolean(a[2]));
                    else if (a[2].matches("-?[0-9.]+")) e.getPersistentData().m_128347_(a[1], Double.parseDouble(a[2]));
                    else e.getPersistentData().m_128359_(a[1], a[2]);
                }
                System.out.println("data " + a[1] + " = " + a[2]);
            }
            case "effect" -> {
                MobEffect effect = ((RegistryObject<MobEffect>) JujutsucraftModMobEffects.class.getField(a[1]).get(null)).get();
                int ticks = Integer.parseInt(a[3]);
                for (Entity e : targets) {
                    LivingEntity living = (LivingEntity) e;
                    if (ticks > 0) living.m_7292_(new MobEffectInstance(effect, ticks, Integer.parseInt(a[2])));
                    else living.m_21195_(effect);
                }
                System.out.println("effect " + a[1] + (ticks > 0 ? " " + a[2] + " " + ticks : " removed"));
            }
            case "proc" -> {
                String value = String.join(" ", Arrays.copyOfRange(a, 2, a.length));
                for (Entity e : targets) ProcedureValues.set(e, a[1], value);
                System.out.println("proc " + a[1] + " = " + value);
            }
            case "vitals" -> {
                for (Entity e : targets) {
                    ((LivingEntity) e).setVitals(Float.parseFloat(a[1]), Float.parseFloat(a[2]), Integer.parseInt(a[3]));
                    if (e instanceof Player p) p.m_36324_().m_38705_(Integer.parseInt(a[4]));
                }
                System.out.println("vitals " + String.join(" ", Arrays.copyOfRange(a, 1, 5)));
            }
            case "team" -> {
                for (Entity e : targets) e.setTeam(new Team(a[1]));
                System.out.println("team " + a[1]);
            }
            case "rule" -> {
                GameRules.Key<GameRules.IntegerValue> key = (GameRules.Key<GameRules.IntegerValue>) JujutsucraftModGameRules.class.getField(a[1]).get(null);
                serverLevel().m_6106_().m_5470_().set(key, Integer.parseInt(a[2]));
                System.out.println("rule " + a[1] + " = " + a[2]);
            }
            case "advancement" -> {
                ResourceLocation id = new ResourceLocation(a[1]);
                Advancement advancement = serverPlayer.f_8924_.m_129889_().m_136041_(id);
                AdvancementProgress progress = serverPlayer.m_8960_().m_135996_(advancement);
                progress.grant();
                mc.f_91074_.f_108617_.m_105145_().update(advancement, progress);
                System.out.println("advancement " + id + " done");
            }
            case "name" -> {
                mc.f_91074_.setGameProfile(new GameProfile(a[1]));
                serverPlayer.setGameProfile(new GameProfile(a[1]));
                System.out.println("name " + a[1]);
            }
            case "spawn" -> {
                Class<?> type;
                try {
                    type = Class.forName("net.mcreator.jujutsucraft.entity." + a[2]);
                } catch (ClassNotFoundException e) {
                    type = Class.forName("net.minecraft.world.entity." + (a[2].equals("Player") ? "player." : "") + a[2]);
                }
                Entity e = (Entity) type.getConstructor().newInstance();
                if (e instanceof Player) e.attach(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, new JujutsucraftModVariables.PlayerVariables());
                e.m_6034_(Double.parseDouble(a[3]), Double.parseDouble(a[4]), Double.parseDouble(a[5]));
                mc.f_91073_.addEntity(e);
                spawned.put(a[1], e);
                System.out.println("spawned @" + a[1] + " " + type.getSimpleName());
            }
            case "look" -> {
                Entity e = spawned.get(a[1]);
                mc.f_91077_ = e == null ? null : new EntityHitResult(e);
                System.out.println(e == null ? "looking at nothing" : "looking at @" + a[1]);
            }
            case "tick" -> {
                // Player ticks run only on the tick command, with a null event, unlike the game,
                // which ticks every player twenty times a second.
                PlayerTickEventProcedure.execute(null, serverLevel(), serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), serverPlayer);
                System.out.println("tick");
            }
            case "attack" -> RangeAttackProcedure.execute(serverLevel(), serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), serverPlayer);
            case "reload" -> loader.reload();
            default -> System.out.println("unknown command " + a[0]);
        }
    }

    private ServerLevel serverLevel() {
        return mc.singleplayerServer.m_129783_();
    }

    private Screen screen() {
        if (mc.f_91080_ == null) throw new IllegalStateException("no screen is open");
        return mc.f_91080_;
    }

    private void point(String x, String y) {
        mouseX = Integer.parseInt(x);
        mouseY = Integer.parseInt(y);
    }

    private void frame() {
        GuiGraphics g = new GuiGraphics();
        // The HUD is drawn only on the frame command, once with partial tick 1, rather than every
        // frame as in the game.
        mc.f_91065_.m_280421_(g, 1.0F);
        if (mc.f_91080_ != null) mc.f_91080_.m_88315_(g, mouseX, mouseY, 1.0F);
        System.out.println("begin frame");
        g.log.forEach(System.out::println);
        mc.m_91106_().played.forEach(s -> System.out.println("sound " + s.m_7904_()));
        mc.m_91106_().played.clear();
        System.out.println("end frame");
    }

    private void key(int code) {
        if (mc.f_91080_ != null) {
            mc.f_91080_.m_7933_(code, 0, modifiers());
            return;
        }
        for (KeyMapping mapping : mc.keyMappings) {
            if (mapping.getKeyCode() == code) mapping.click();
        }
        // Each key is pressed and released at once, so unlike the game no key stays held down
        // between commands; hold and unhold only change the modifier bits.
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(code, 0, GLFW.GLFW_PRESS, modifiers()));
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(code, 0, GLFW.GLFW_RELEASE, modifiers()));
    }

    private void scroll(String[] a) {
        point(a[1], a[2]);
        double delta = Double.parseDouble(a[3]);
        if (mc.f_91080_ != null) {
            System.out.println("scroll " + mc.f_91080_.m_6050_(mouseX, mouseY, delta));
        } else if (!MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta, mouseX, mouseY))) {
            // Scrolling down moves to the next hotbar slot, wrapping round the nine slots.
            hotbar = Math.floorMod(hotbar - (int) Math.signum(delta), 9);
            // The selected slot lives only in this field, not in the player's inventory as in the
            // game.
            System.out.println("hotbar " + hotbar);
        } else {
            System.out.println("scroll cancelled");
        }
    }

    private static int modifiers() {
        return (GLFW.HELD.contains(GLFW.GLFW_KEY_LEFT_SHIFT) ? 1 : 0) | (GLFW.HELD.contains(GLFW.GLFW_KEY_LEFT_CONTROL) ? 2 : 0)
                | (GLFW.HELD.contains(GLFW.GLFW_KEY_LEFT_ALT) ? 4 : 0);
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
