package co.torvero.vida.touring;

import co.torvero.vida.model.offer.Offer;

import d.c.a.a.j_2;

import java.util.List;

/**
 * Supplies the intro activity's offersStream and pref fields from the two providers passed to the
 * constructor.
 */
public final class TouringIntroActivityMembersInjector implements e.b_2<TouringIntroActivity> {
   private final g.a.a_2<f.c.f1.a_2<List<Offer>>> offersStreamProvider;
   private final g.a.a_2<j_2> prefProvider;

   public TouringIntroActivityMembersInjector(g.a.a_2<f.c.f1.a_2<List<Offer>>> offersStreamProvider, g.a.a_2<j_2> prefProvider) {
      this.offersStreamProvider = offersStreamProvider;
      this.prefProvider = prefProvider;
   }

   public static e.b_2<TouringIntroActivity> create(g.a.a_2<f.c.f1.a_2<List<Offer>>> offersStreamProvider, g.a.a_2<j_2> prefProvider) {
      return new TouringIntroActivityMembersInjector(offersStreamProvider, prefProvider);
   }

   public static void injectOffersStream(TouringIntroActivity activity, f.c.f1.a_2<List<Offer>> offersStream) {
      activity.offersStream = offersStream;
   }

   public static void injectPref(TouringIntroActivity activity, j_2 pref) {
      activity.pref = pref;
   }

   /**
    * The offers stream is set before pref. Both providers are queried once per injection.
    */
   public void injectMembers(TouringIntroActivity activity) {
      injectOffersStream(activity, this.offersStreamProvider.get());
      injectPref(activity, this.prefProvider.get());
   }
}
