/*
 * Fills a TouringIntroActivity's offersStream and pref fields from two providers under the dagger
 * MembersInjector contract. offersStream is a BehaviorSubject carrying lists of Offer, and pref is
 * an RxSharedPreferences. The constructor and create only keep the providers until injectMembers
 * fetches from them.
 */
package co.torvero.vida.touring;

import io.reactivex.subjects.BehaviorSubject;
import dagger.MembersInjector;
import javax.inject.Provider;
import co.torvero.vida.model.offer.Offer;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import java.util.List;

public final class TouringIntroActivityMembersInjector implements MembersInjector<TouringIntroActivity> {
   private final Provider<BehaviorSubject<List<Offer>>> offersStreamProvider;
   private final Provider<RxSharedPreferences> prefProvider;

   public TouringIntroActivityMembersInjector(Provider<BehaviorSubject<List<Offer>>> offersStreamProvider, Provider<RxSharedPreferences> prefProvider) {
      this.offersStreamProvider = offersStreamProvider;
      this.prefProvider = prefProvider;
   }

   public static MembersInjector<TouringIntroActivity> create(Provider<BehaviorSubject<List<Offer>>> offersStreamProvider, Provider<RxSharedPreferences> prefProvider) {
      return new TouringIntroActivityMembersInjector(offersStreamProvider, prefProvider);
   }

   public static void injectOffersStream(TouringIntroActivity activity, BehaviorSubject<List<Offer>> offersStream) {
      activity.offersStream = offersStream;
   }

   public static void injectPref(TouringIntroActivity activity, RxSharedPreferences pref) {
      activity.pref = pref;
   }

   /**
    * Fetches offersStream before pref, with one get per provider per call, and writes each value
    * into the activity's field.
    */
   public void injectMembers(TouringIntroActivity activity) {
      injectOffersStream(activity, this.offersStreamProvider.get());
      injectPref(activity, this.prefProvider.get());
   }
}
