package co.torvero.vida.theme;

import co.torvero.vida.model.action.Action;

public final class ReviewThemeActivityMembersInjector implements e.b_2<ReviewThemeActivity> {
   private final g.a.a_2<f.c.f1.b_2<Action>> actionsProvider;

   public ReviewThemeActivityMembersInjector(g.a.a_2<f.c.f1.b_2<Action>> actionsProvider) {
      this.actionsProvider = actionsProvider;
   }

   public static e.b_2<ReviewThemeActivity> create(g.a.a_2<f.c.f1.b_2<Action>> actionsProvider) {
      return new ReviewThemeActivityMembersInjector(actionsProvider);
   }

   public static void injectActions(ReviewThemeActivity activity, f.c.f1.b_2<Action> actions) {
      activity.actions = actions;
   }

   /**
    * Actions are fetched from the provider on every injection, so each activity gets whatever the
    * provider returns at that moment.
    */
   public void injectMembers(ReviewThemeActivity activity) {
      injectActions(activity, this.actionsProvider.get());
   }
}
