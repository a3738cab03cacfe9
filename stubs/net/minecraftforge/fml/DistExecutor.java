package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

/** Stand-in for Forge 52 (not Forge itself): the stand-in is always the client. */
public final class DistExecutor {
    private DistExecutor() {
    }

    /**
     * The side is always the client here, while Forge checks the running side.
     */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == Dist.CLIENT) {
            toRun.get().run();
        }
    }
}
