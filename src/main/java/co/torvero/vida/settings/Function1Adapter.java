package co.torvero.vida.settings;

import f.c.w0.o;

import kotlin.jvm.functions.Function1;

/**
 * apply forwards its argument to invoke. A null function fails there.
 */
final class Function1Adapter implements o {
  private final Function1 function;

  Function1Adapter(Function1 function) {
    this.function = function;
  }

  @Override public final Object apply(Object p0) {
    return function.invoke(p0);
  }
}
