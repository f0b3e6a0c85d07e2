/*
 * Sets the actions field of a ReviewThemeActivity to a PublishSubject of Action taken from a
 * provider, under the dagger MembersInjector contract. The constructor and create only keep the
 * provider until injectMembers asks it for a value.
 */
package co.torvero.vida.theme;

import dagger.MembersInjector;
import javax.inject.Provider;
import co.torvero.vida.model.action.Action;

public final class ReviewThemeActivityMembersInjector implements MembersInjector<ReviewThemeActivity> {
   private final Provider<io.reactivex.subjects.PublishSubject<Action>> actionsProvider;

   public ReviewThemeActivityMembersInjector(Provider<io.reactivex.subjects.PublishSubject<Action>> actionsProvider) {
      this.actionsProvider = actionsProvider;
   }

   public static MembersInjector<ReviewThemeActivity> create(Provider<io.reactivex.subjects.PublishSubject<Action>> actionsProvider) {
      return new ReviewThemeActivityMembersInjector(actionsProvider);
   }

   /**
    * Assigns the given reference as is, so the activity works on the same subject object the
    * caller passed.
    */
   public static void injectActions(ReviewThemeActivity activity, io.reactivex.subjects.PublishSubject<Action> actions) {
      activity.actions = actions;
   }

   public void injectMembers(ReviewThemeActivity activity) {
      injectActions(activity, this.actionsProvider.get());
   }
}
