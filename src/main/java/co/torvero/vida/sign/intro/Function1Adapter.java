/*
 * Bridges Kotlin and RxJava function types by forwarding each RxJava apply call straight to the
 * wrapped Function1's invoke.
 */
package co.torvero.vida.sign.intro;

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
