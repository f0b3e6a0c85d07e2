/*
 * Adapts a Kotlin Function1 to RxJava's Function interface, passing each apply argument to invoke
 * and returning its result unchanged.
 */
package co.torvero.vida.settings;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

final class Function1Adapter implements Function {
  private final Function1 function;

  Function1Adapter(Function1 function) {
    this.function = function;
  }

  @Override public final Object apply(Object p0) {
    return function.invoke(p0);
  }
}
