// Stand-in for the host mod (not the real class): its status effects that this mod looks up by name.
package net.mcreator.jujutsucraft.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModMobEffects {
    public static final RegistryObject<MobEffect> ATTACKING = register("attacking");
    public static final RegistryObject<MobEffect> COOLDOWN_TIME = register("cooldown_time");
    public static final RegistryObject<MobEffect> COOLDOWN_TIME_SIMPLE_DOMAIN = register("cooldown_time_simple_domain");
    public static final RegistryObject<MobEffect> CURSED_TECHNIQUE = register("cursed_technique");
    public static final RegistryObject<MobEffect> DEEP_CONCENTRATION = register("deep_concentration");
    public static final RegistryObject<MobEffect> DOMAIN_AMPLIFICATION = register("domain_amplification");
    public static final RegistryObject<MobEffect> DOMAIN_EXPANSION = register("domain_expansion");
    public static final RegistryObject<MobEffect> FATIGUE = register("fatigue");
    public static final RegistryObject<MobEffect> SIMPLE_DOMAIN = register("simple_domain");
    public static final RegistryObject<MobEffect> SIX_EYES = register("six_eyes");
    public static final RegistryObject<MobEffect> SPECIAL = register("special");
    public static final RegistryObject<MobEffect> UNSTABLE = register("unstable");
    public static final RegistryObject<MobEffect> ZONE = register("zone");

    /**
     * Each effect is built directly here, named from the host mod's id plus the given name, with
     * no Forge registration step.
     */
    private static RegistryObject<MobEffect> register(String name) {
        return new RegistryObject<>(new MobEffect("jujutsucraft:" + name));
    }
}
