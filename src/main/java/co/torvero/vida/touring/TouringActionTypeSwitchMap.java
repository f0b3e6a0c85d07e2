/*
 * Maps TouringStep.Step4 ordinals to case numbers: ALGORITHM reads 1, RECOMMENDATION reads 2, and
 * any other constant reads 0.
 */
package co.torvero.vida.touring;

public final class TouringActionTypeSwitchMap {
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[TouringStep.Step4.values().length];
      ($EnumSwitchMapping$0 = mapping)[TouringStep.Step4.ALGORITHM.ordinal()] = 1;
      mapping[TouringStep.Step4.RECOMMENDATION.ordinal()] = 2;
   }
}
