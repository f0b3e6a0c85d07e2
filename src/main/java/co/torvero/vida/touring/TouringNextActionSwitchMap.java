package co.torvero.vida.touring;

/**
 * Only NEXT gets a case number; every other action type reads 0.
 */
public final class TouringNextActionSwitchMap {
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[TouringItem.ActionType.values().length];
      ($EnumSwitchMapping$0 = mapping)[TouringItem.ActionType.NEXT.ordinal()] = 1;
   }
}
