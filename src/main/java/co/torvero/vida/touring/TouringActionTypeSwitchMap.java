package co.torvero.vida.touring;

/**
 * ALGORITHM maps to case 1 and RECOMMENDATION to 2; other action types read 0.
 */
public final class TouringActionTypeSwitchMap {
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[TouringItem.ActionType.values().length];
      ($EnumSwitchMapping$0 = mapping)[TouringItem.ActionType.ALGORITHM.ordinal()] = 1;
      mapping[TouringItem.ActionType.RECOMMENDATION.ordinal()] = 2;
   }
}
