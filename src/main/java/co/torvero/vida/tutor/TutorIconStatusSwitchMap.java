/*
 * Holds two lookup tables over the v2 Trigger model: one maps IconStatus ordinals to case numbers,
 * and the other maps Action.Type ordinals to case numbers. Entries are numbered from 1 in the
 * order set, and constants left unset read 0.
 */
package co.torvero.vida.tutor;

import co.torvero.vida.model.trigger.v2.Trigger;

public final class TutorIconStatusSwitchMap {
   public static final int[] $EnumSwitchMapping$0;
   public static final int[] $EnumSwitchMapping$1;

   static {
      // In the IconStatus table, DEFAULT reads 1, HARDWORKING 2, COMPLETE_DIAGNOSIS 3 and LOADING
      // 4.
      int[] iconMapping = new int[Trigger.IconStatus.values().length];
      ($EnumSwitchMapping$0 = iconMapping)[Trigger.IconStatus.DEFAULT.ordinal()] = 1;
      iconMapping[Trigger.IconStatus.HARDWORKING.ordinal()] = 2;
      iconMapping[Trigger.IconStatus.COMPLETE_DIAGNOSIS.ordinal()] = 3;
      iconMapping[Trigger.IconStatus.LOADING.ordinal()] = 4;
      // The Action.Type table is sized to that enum's own constant count. For example,
      // SHOW_URL_WITH_BUTTON.ordinal() reads 5 and GO_TO_SIGN_INTRO reads 13.
      int[] actionMapping = new int[Trigger.Action.Type.values().length];
      ($EnumSwitchMapping$1 = actionMapping)[Trigger.Action.Type.START_ADAPTIVE_OFFER.ordinal()] = 1;
      actionMapping[Trigger.Action.Type.MOVE_CONTEXT.ordinal()] = 2;
      actionMapping[Trigger.Action.Type.START_SPRINT.ordinal()] = 3;
      actionMapping[Trigger.Action.Type.SHOW_URL.ordinal()] = 4;
      actionMapping[Trigger.Action.Type.SHOW_URL_WITH_BUTTON.ordinal()] = 5;
      actionMapping[Trigger.Action.Type.UPDATE_USER_LEVEL.ordinal()] = 6;
      actionMapping[Trigger.Action.Type.UPDATE_LEARNING_CURATION.ordinal()] = 7;
      actionMapping[Trigger.Action.Type.URI.ordinal()] = 8;
      actionMapping[Trigger.Action.Type.OPEN_LINK.ordinal()] = 9;
      actionMapping[Trigger.Action.Type.START_DIAGNOSIS.ordinal()] = 10;
      actionMapping[Trigger.Action.Type.START_SPRINT_WITHOUT_DIAGNOSIS.ordinal()] = 11;
      actionMapping[Trigger.Action.Type.CANCEL.ordinal()] = 12;
      actionMapping[Trigger.Action.Type.GO_TO_SIGN_INTRO.ordinal()] = 13;
   }
}
