/*
 * Adapts a Kotlin Function1 to the RxJava Function interface so that a Kotlin function can be
 * passed to RxJava operators in this package.
 */
package co.torvero.vida.settings.event;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

final class Function1Adapter implements Function {
    private final Function1 function;

    Function1Adapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object p0) {
        return this.function.invoke(p0);
    }
}
