/*
 * Maps ordinals of the v1 Trigger.Action.Type to case numbers: NEXT reads 1, CLOSE reads 2, and
 * any other constant reads 0.
 */
package co.torvero.vida.tutor;

import co.torvero.vida.model.trigger.v1.Trigger;

public final class TutorActionTypeSwitchMap {
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[Trigger.Action.Type.values().length];
      ($EnumSwitchMapping$0 = mapping)[Trigger.Action.Type.NEXT.ordinal()] = 1;
      mapping[Trigger.Action.Type.CLOSE.ordinal()] = 2;
   }
}
