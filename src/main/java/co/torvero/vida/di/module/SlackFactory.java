/*
 * Supplies the Slack API service to the dependency graph, building it from the module and an HTTP
 * client that is requested from the client provider at each get().
 */
package co.torvero.vida.di.module;

import co.torvero.vida.api.Slack;
import co.torvero.vida.injection.SlackModule;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Calls SlackModule.provideSlackApiService on each get(); caching is up to the component.
 */
public final class SlackFactory implements Factory<Slack> {
  private final SlackModule module;
  private final Provider<OkHttpClient> clientProvider;

  public SlackFactory(SlackModule module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public Slack get() {
    // The client provider is asked again on every call, so the service gets whatever client that
    // provider hands out at that moment.
    return module.provideSlackApiService(clientProvider.get());
  }

  public static SlackFactory create(SlackModule module, Provider<OkHttpClient> clientProvider) {
    return new SlackFactory(module, clientProvider);
  }
}
