/*
 * Produces a Bug by handing a Slack client and the SantaDatabase to SlackModule. Both dependencies
 * come from providers that are resolved at call time rather than at construction.
 */
package co.torvero.vida.di.module;

import co.torvero.vida.api.Slack;
import co.torvero.vida.bug.Bug;
import co.torvero.vida.db.SantaDatabase;
import co.torvero.vida.injection.SlackModule;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls SlackModule.provideBug on each get(); caching is up to the component.
 */
public final class BugFactory implements Factory<Bug> {
  private final SlackModule module;
  private final Provider<Slack> slackProvider;
  private final Provider<SantaDatabase> dbProvider;

  public BugFactory(SlackModule module, Provider<Slack> slackProvider, Provider<SantaDatabase> dbProvider) {
    this.module = module;
    this.slackProvider = slackProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public Bug get() {
    // Java evaluates arguments left to right, so the Slack provider is queried before the database
    // provider. A failure in either one stops the Bug from being built.
    return module.provideBug(slackProvider.get(), dbProvider.get());
  }

  public static BugFactory create(SlackModule module, Provider<Slack> slackProvider, Provider<SantaDatabase> dbProvider) {
    return new BugFactory(module, slackProvider, dbProvider);
  }
}
