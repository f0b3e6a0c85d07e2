/*
 * Fills a StackedStudyFragment's repo and offersStream fields from two providers. Each provider is
 * asked once per injectMembers call, and the repository is set first.
 */
package co.torvero.vida.main.study.stack;

import co.torvero.vida.model.offer.Offer;
import co.torvero.vida.repository.SantaRepository;
import dagger.MembersInjector;
import io.reactivex.subjects.BehaviorSubject;
import java.util.List;
import javax.inject.Provider;

public final class StackedStudyFragmentMembersInjector implements MembersInjector<StackedStudyFragment> {
  private final Provider<SantaRepository> repoProvider;
  /**
   * The BehaviorSubject itself is handed over, so the fragment can read its latest list of offers,
   * and a new subscriber gets that latest list at once.
   */
  private final Provider<BehaviorSubject<List<Offer>>> offersStreamProvider;

  public StackedStudyFragmentMembersInjector(Provider<SantaRepository> repoProvider, Provider<BehaviorSubject<List<Offer>>> offersStreamProvider) {
    this.repoProvider = repoProvider;
    this.offersStreamProvider = offersStreamProvider;
  }

  public static MembersInjector<StackedStudyFragment> create(Provider<SantaRepository> repoProvider, Provider<BehaviorSubject<List<Offer>>> offersStreamProvider) {
    return new StackedStudyFragmentMembersInjector(repoProvider, offersStreamProvider);
  }

  @Override
  public void injectMembers(StackedStudyFragment instance) {
    injectRepo(instance, repoProvider.get());
    // Runs only after the repository is set; if repoProvider.get() throws, offersStream stays
    // unset.
    injectOffersStream(instance, offersStreamProvider.get());
  }

  public static void injectRepo(StackedStudyFragment instance, SantaRepository repo) {
    instance.repo = repo;
  }

  /**
   * Static, so a caller can set the stream without building the injector.
   */
  public static void injectOffersStream(StackedStudyFragment instance, BehaviorSubject<List<Offer>> offersStream) {
    instance.offersStream = offersStream;
  }
}
