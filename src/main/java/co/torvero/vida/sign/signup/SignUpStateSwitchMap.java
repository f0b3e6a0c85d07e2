/*
 * Builds two lookup tables from TorveroEditTextState.Type ordinal to case number, both with the
 * same contents: DEFAULT 1, ERROR 2, VALID 3.
 */
package co.torvero.vida.sign.signup;

import co.torvero.vida.model.widget.TorveroEditTextState;

public final class SignUpStateSwitchMap {
   public static final int[] $EnumSwitchMapping$0;
   public static final int[] $EnumSwitchMapping$1;

   static {
      int[] mapping = new int[TorveroEditTextState.Type.values().length];
      ($EnumSwitchMapping$0 = mapping)[TorveroEditTextState.Type.DEFAULT.ordinal()] = 1;
      mapping[TorveroEditTextState.Type.ERROR.ordinal()] = 2;
      mapping[TorveroEditTextState.Type.VALID.ordinal()] = 3;
      // This is a separate array rather than a shared reference, so changing one table's entries
      // leaves the other intact. Any other Type, such as CHECK, reads 0 in both tables.
      int[] secondMapping = new int[TorveroEditTextState.Type.values().length];
      ($EnumSwitchMapping$1 = secondMapping)[TorveroEditTextState.Type.DEFAULT.ordinal()] = 1;
      secondMapping[TorveroEditTextState.Type.ERROR.ordinal()] = 2;
      secondMapping[TorveroEditTextState.Type.VALID.ordinal()] = 3;
   }
}
