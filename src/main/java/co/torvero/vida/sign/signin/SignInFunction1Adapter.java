package co.torvero.vida.sign.signin;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

// Adapts a Kotlin single-argument function to the Rx function interface.
final class SignInFunction1Adapter implements Function {
   private final Function1 function;

   SignInFunction1Adapter(Function1 function) {
      this.function = function;
   }

   @Override
   public final Object apply(Object input) {
      // Whatever the function returns or throws passes to the caller unchanged.
      return this.function.invoke(input);
   }
}
