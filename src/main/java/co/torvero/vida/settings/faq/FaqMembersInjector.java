/*
 * Dagger members injector for FaqFragment: injectMembers pulls a value from the bug provider, then
 * from the view-model factory provider, and writes each into the matching fragment field.
 */
package co.torvero.vida.settings.faq;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class FaqMembersInjector implements MembersInjector<FaqFragment> {
    private final Provider<Bug> bugProvider;

    private final Provider<AppViewModelFactory> viewModelFactoryProvider;

    public FaqMembersInjector(Provider<Bug> bugProvider, Provider<AppViewModelFactory> viewModelFactoryProvider) {
        this.bugProvider = bugProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    /**
     * Static factory that matches the constructor; both build an injector that keeps the two
     * providers without calling them yet.
     */
    public static MembersInjector<FaqFragment> create(Provider<Bug> bugProvider, Provider<AppViewModelFactory> viewModelFactoryProvider) {
        return new FaqMembersInjector(bugProvider, viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(FaqFragment instance) {
        injectBug(instance, bugProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectBug(FaqFragment instance, Bug bug) {
        instance.bug = bug;
    }

    /**
     * Can be called without an injector instance to set only the factory, leaving the bug field
     * untouched.
     */
    public static void injectViewModelFactory(FaqFragment instance, AppViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
