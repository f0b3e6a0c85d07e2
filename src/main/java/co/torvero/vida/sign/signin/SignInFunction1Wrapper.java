package co.torvero.vida.sign.signin;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

// Adapts a Kotlin single-argument function to the Rx function interface.
final class SignInFunction1Wrapper implements Function {
   private final Function1 function;

   SignInFunction1Wrapper(Function1 function) {
      this.function = function;
   }

   @Override
   public final Object apply(Object input) {
      // The function's result or exception reaches the caller unchanged.
      return this.function.invoke(input);
   }
}
