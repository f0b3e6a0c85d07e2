package co.torvero.vida.sign.intro;

import f.c.w0.o;

import kotlin.jvm.functions.Function1;

/**
 * apply returns whatever invoke returns for the same argument.
 */
final class Function1Adapter implements o {
    private final Function1 function;

    Function1Adapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object p0) {
        return this.function.invoke(p0);
    }
}
