package co.torvero.vida.viewmodel;

import kotlin.jvm.functions.Function1;

// Wraps a Kotlin function so it can be passed where a mapping function is expected.
final class FunctionMapper implements io.reactivex.functions.Function {

    private final Function1 function;

    FunctionMapper(Function1 function) {
        this.function = function;
    }

    /**
     * Function1 is raw here, so this line does no type check, and a mismatched input only fails
     * inside the wrapped function.
     */
    @Override
    public final Object apply(Object input) {
        return function.invoke(input);
    }
}
