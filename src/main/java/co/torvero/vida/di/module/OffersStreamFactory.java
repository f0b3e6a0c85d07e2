/*
 * Supplies a BehaviorSubject holding lists of Offer, obtained from CoreModule.provideOffers.
 * Because a BehaviorSubject replays its latest list to each new subscriber, a late subscriber on
 * the same instance still sees the current offers.
 */
package co.torvero.vida.di.module;

import co.torvero.vida.injection.CoreModule;
import co.torvero.vida.model.offer.Offer;
import dagger.internal.Factory;
import io.reactivex.subjects.BehaviorSubject;
import java.util.List;
import javax.inject.Provider;

/**
 * Calls CoreModule.provideOffers on each get(); caching is up to the component.
 */
public final class OffersStreamFactory implements Factory<BehaviorSubject<List<Offer>>> {
  private final CoreModule module;

  public OffersStreamFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public BehaviorSubject<List<Offer>> get() {
    // Nothing is emitted or subscribed here; the module's subject is passed straight through.
    return module.provideOffers();
  }

  public static OffersStreamFactory create(CoreModule module) {
    return new OffersStreamFactory(module);
  }
}
