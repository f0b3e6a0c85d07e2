/*
 * Maps TorveroEditTextState.Type ordinals to case numbers. For example, VALID.ordinal() reads 2
 * and CHECK reads 4, while a constant not set here reads the array default 0.
 */
package co.torvero.vida.sign.signin;

import co.torvero.vida.model.widget.TorveroEditTextState;

public final class SignInStateSwitchMap {
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[TorveroEditTextState.Type.values().length];
      ($EnumSwitchMapping$0 = mapping)[TorveroEditTextState.Type.DEFAULT.ordinal()] = 1;
      mapping[TorveroEditTextState.Type.VALID.ordinal()] = 2;
      mapping[TorveroEditTextState.Type.ERROR.ordinal()] = 3;
      mapping[TorveroEditTextState.Type.CHECK.ordinal()] = 4;
   }
}
