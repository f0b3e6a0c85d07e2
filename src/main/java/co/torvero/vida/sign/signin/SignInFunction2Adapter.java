package co.torvero.vida.sign.signin;

import io.reactivex.functions.BiFunction;

import kotlin.jvm.functions.Function2;

// Adapts a Kotlin two-argument function to the Rx two-argument function interface.
final class SignInFunction2Adapter implements BiFunction {
   private final Function2 function;

   SignInFunction2Adapter(Function2 function) {
      this.function = function;
   }

   @Override
   public final Object apply(Object first, Object second) {
      // Arguments keep their order: first goes to the function's first parameter, second to its
      // second.
      return this.function.invoke(first, second);
   }
}
