package co.torvero.vida.sign.signup;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

// Adapts a Kotlin single-argument function to the Rx function interface.
final class SignUpFunction1Adapter implements Function {
   private final Function1 function;

   SignUpFunction1Adapter(Function1 function) {
      this.function = function;
   }

   @Override
   public final Object apply(Object input) {
      // Delegates with no conversion, so the input must be what the wrapped function expects.
      return this.function.invoke(input);
   }
}
