/*
 * Maps TouringStep.Step4 ordinals to case numbers: only NEXT reads 1, and every other constant
 * reads 0.
 */
package co.torvero.vida.touring;

public final class TouringNextActionSwitchMap {
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[TouringStep.Step4.values().length];
      ($EnumSwitchMapping$0 = mapping)[TouringStep.Step4.NEXT.ordinal()] = 1;
   }
}
