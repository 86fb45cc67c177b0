/*
 * Raises the roll count that is passed to the first Math.round call in the base mod's
 * RangeAttackProcedure.execute. It does this only while execute runs for an entity whose name
 * equals DEV_NAME. A head injection records that check in a thread-local flag, the ModifyArg reads
 * it, and a return injection clears it. All three must therefore target the same method, and the
 * flag holds separately for each thread.
 */
package net.belrenex.com.mixins;

import java.lang.reflect.Method;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.jujutsucraft.procedures.RangeAttackProcedure", remap = false)
public abstract class DeveloperBlackFlashMixin {
    private static final String DEV_NAME = "SampleDeveloper";
    private static final double DEV_BLACK_FLASH_BONUS = 0.10D;
    /**
     * Treated as the chance that one roll fails, so after n rolls the chance of at least one
     * success is modelled as 1 - 0.998^n.
     */
    private static final double NATIVE_ROLL_FAIL = 0.998D;

    private static final ThreadLocal<Boolean> JUJUTSU_INSIGHT_DEV = ThreadLocal.withInitial(() -> false);
    private static final ThreadLocal<Long> JUJUTSU_INSIGHT_BASE_ROLLS = ThreadLocal.withInitial(() -> 0L);

    @Inject(method = "execute", at = @At("HEAD"))
    private static void jujutsuInsight$captureDeveloper(LevelAccessor world, double x, double y, double z,
            Entity entity, CallbackInfo ci) {
        JUJUTSU_INSIGHT_DEV.set(isDeveloper(entity));
        JUJUTSU_INSIGHT_BASE_ROLLS.set(0L);
    }

    @Inject(method = "execute", at = @At("RETURN"))
    private static void jujutsuInsight$clearDeveloper(LevelAccessor world, double x, double y, double z,
            Entity entity, CallbackInfo ci) {
        JUJUTSU_INSIGHT_DEV.remove();
        JUJUTSU_INSIGHT_BASE_ROLLS.remove();
    }

    /**
     * With require = 0, the mixin still applies when no matching Math.round call is found, and the
     * roll count is then left as it was.
     */
    @ModifyArg(method = "execute", at = @At(value = "INVOKE", target = "Ljava/lang/Math;round(D)J", ordinal = 0, remap = false), index = 0, require = 0, remap = false)
    private static double jujutsuInsight$boostDeveloperBlackFlashRollCount(double rawRolls) {
        if (!Boolean.TRUE.equals(JUJUTSU_INSIGHT_DEV.get())) {
            return rawRolls;
        }

        // Worked example: rawRolls 0 gives nativeScaling 0 and a target of 0.10, so requiredRolls
        // = ceil(ln 0.9 / ln 0.998) = ceil(52.6) = 53. The final max means the count never drops
        // below the base.
        long baseRolls = Math.max(0L, Math.round(rawRolls));
        double nativeScaling = 1.0D - Math.pow(NATIVE_ROLL_FAIL, baseRolls);
        // Capping the target below 1 keeps 1 - targetScaling above zero, so the logarithm stays
        // finite.
        double targetScaling = Math.min(0.999999D, nativeScaling + DEV_BLACK_FLASH_BONUS);
        long requiredRolls = (long) Math.ceil(Math.log(1.0D - targetScaling) / Math.log(NATIVE_ROLL_FAIL));
        return Math.max(baseRolls, requiredRolls);
    }

    /**
     * Tries the game profile name first, and falls back to the string of the name component only
     * if that lookup throws. A profile whose name does not match returns false without trying the
     * fallback, and any other failure also returns false. Each method is looked up by its "m_"
     * name first and by its readable name only when that one is absent.
     */
    private static boolean isDeveloper(Object player) {
        if (player == null) {
            return false;
        }

        try {
            Method getGameProfile;
            try {
                getGameProfile = player.getClass().getMethod("m_36316_");
            } catch (NoSuchMethodException ignored) {
                getGameProfile = player.getClass().getMethod("getGameProfile");
            }
            Object profile = getGameProfile.invoke(player);
            if (profile != null) {
                Method getName = profile.getClass().getMethod("getName");
                return DEV_NAME.equals(String.valueOf(getName.invoke(profile)));
            }
        } catch (Throwable ignored) {
        }

        try {
            Method getPlainName;
            try {
                getPlainName = player.getClass().getMethod("m_7755_");
            } catch (NoSuchMethodException ignored) {
                getPlainName = player.getClass().getMethod("getName");
            }
            Object component = getPlainName.invoke(player);
            if (component == null) {
                return false;
            }
            Method getString = component.getClass().getMethod("getString");
            return DEV_NAME.equals(String.valueOf(getString.invoke(component)));
        } catch (Throwable ignored) {
            return false;
        }
    }

}
