package co.torvero.vida.sign.signup;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

// Adapts a Kotlin single-argument function to the Rx function interface.
final class SignUpFunction1Wrapper implements Function {
   private final Function1 function;

   SignUpFunction1Wrapper(Function1 function) {
      this.function = function;
   }

   @Override
   public final Object apply(Object input) {
      // Delegates with no conversion; the result or exception passes straight through.
      return this.function.invoke(input);
   }
}
