/*
 * Builds and holds the app-wide object graph. The Builder takes the application Context, fills in
 * default modules and constructs the component, whose initialize step wires one Provider per
 * dependency in dependency order. Most providers are wrapped by DoubleCheck, so the first get()
 * builds an object and every later get() returns that same object; the database, HTTP client,
 * Retrofit instances, repository and Rx subjects are therefore shared by every target that
 * receives them. Each public inject overload hands its target to a private helper, which pulls
 * values from these providers and passes them to member injectors. The nested SignComponentImpl
 * reads the same provider fields to fill the sign-in screens.
 */
package co.torvero.vida.di;

import io.reactivex.subjects.BehaviorSubject;
import android.content.Context;

import co.torvero.santa.authentication.AuthenticationService;
import co.torvero.santa.payment.PaymentService;
import co.torvero.vida.analytics.feature.AnalyticsFeature;
import co.torvero.vida.analytics.feature.FeatureMembersInjector;
import co.torvero.vida.api.Certification;
import co.torvero.vida.api.Dictionary;
import co.torvero.vida.api.Dragoon;
import co.torvero.vida.api.Santa;
import co.torvero.vida.api.Slack;
import co.torvero.vida.app.VidaApp;
import co.torvero.vida.bug.Bug;
import co.torvero.vida.consumption.ConsumptionSenderService;
import co.torvero.vida.consumption.ConsumptionSenderServiceMembersInjector;
import co.torvero.vida.consumption.ConsumptionService;
import co.torvero.vida.consumption.ConsumptionServiceMembersInjector;
import co.torvero.vida.consumption.ContentActionQueue;
import co.torvero.vida.curation.contents.AllLearningContentsActivity;
import co.torvero.vida.curation.contents.AllLearningContentsActivityMembersInjector;
import co.torvero.vida.curation.course.all.AllCourseActivity;
import co.torvero.vida.curation.course.all.AllCourseActivityMembersInjector;
import co.torvero.vida.curation.course.single.CourseActivity;
import co.torvero.vida.curation.course.single.CourseActivityMembersInjector;
import co.torvero.vida.curation.history.CourseHistoryActivity;
import co.torvero.vida.curation.history.CourseHistoryActivityMembersInjector;
import co.torvero.vida.curation.study.StudyLearningContentsActivity;
import co.torvero.vida.db.SantaDBManager;
import co.torvero.vida.db.SantaDatabase;
import co.torvero.vida.dev.AiMessageTestActivity;
import co.torvero.vida.dev.AiMessageTestActivityMembersInjector;
import co.torvero.vida.converter.ApiCallAdapterFactory;
import co.torvero.vida.di.module.ActionsFactory;
import co.torvero.vida.di.module.ApiCallAdapterFactoryProvider;
import co.torvero.vida.di.module.AuthenticationServiceFactory;
import co.torvero.vida.di.module.BugFactory;
import co.torvero.vida.di.module.CertificationFactory;
import co.torvero.vida.di.module.CertificationRetrofitFactory;
import co.torvero.vida.di.module.ContentActionQueueFactory;
import co.torvero.vida.injection.CoreModule;
import co.torvero.vida.injection.DataModule;
import co.torvero.vida.di.module.DictionaryFactory;
import co.torvero.vida.di.module.DictionaryRetrofitFactory;
import co.torvero.vida.di.module.DragoonFactory;
import co.torvero.vida.di.module.DragoonRetrofitFactory;
import co.torvero.vida.di.module.LogLevelFactory;
import co.torvero.vida.di.module.LoggerFactory;
import co.torvero.vida.injection.NetworkModule;
import co.torvero.vida.di.module.NextTasksStreamFactory;
import co.torvero.vida.di.module.OffersStreamFactory;
import co.torvero.vida.di.module.OkHttpClientFactory;
import co.torvero.vida.di.module.Paper2ViewModelFactory;
import co.torvero.vida.di.module.PaymentServiceFactory;
import co.torvero.vida.di.module.PreferencesFactory;
import co.torvero.vida.di.module.RemoteConfigFactory;
import co.torvero.vida.di.module.SantaDBManagerFactory;
import co.torvero.vida.di.module.SantaDatabaseFactory;
import co.torvero.vida.di.module.SantaFactory;
import co.torvero.vida.di.module.SantaRetrofitFactory;
import co.torvero.vida.di.module.SlackFactory;
import co.torvero.vida.injection.SlackModule;
import co.torvero.vida.di.module.StudentStreamFactory;
import co.torvero.vida.di.module.TaskContainerStreamFactory;
import co.torvero.vida.dictionary.WordsDefinitionsActivity;
import co.torvero.vida.dictionary.WordsDefinitionsActivityMembersInjector;
import co.torvero.vida.history.PurchaseHistoryFragment;
import co.torvero.vida.history.PurchaseHistoryFragmentMembersInjector;
import co.torvero.vida.main.MainActivity;
import co.torvero.vida.main.MainActivityMembersInjector;
import co.torvero.vida.main.SplashActivity;
import co.torvero.vida.main.SplashActivityMembersInjector;
import co.torvero.vida.main.event.FriendsInvitationActivity;
import co.torvero.vida.main.event.FriendsInvitationActivityMembersInjector;
import co.torvero.vida.main.diagnosis.DiagnosisFragment;
import co.torvero.vida.main.home.DiagnosisFragmentMembersInjector;
import co.torvero.vida.main.diagnosis.StudyFragment;
import co.torvero.vida.main.home.StudyFragmentMembersInjector;
import co.torvero.vida.main.diagnosis.StudyPartFragment;
import co.torvero.vida.main.home.StudyPartFragmentMembersInjector;
import co.torvero.vida.main.note.BookmarkedSentencesFragment;
import co.torvero.vida.main.note.BookmarkedSentencesFragmentMembersInjector;
import co.torvero.vida.main.note.BookmarkedWordsFragment;
import co.torvero.vida.main.note.BookmarkedWordsFragmentMembersInjector;
import co.torvero.vida.main.note.FilterActivity;
import co.torvero.vida.main.note.FilterActivityMembersInjector;
import co.torvero.vida.main.note.NoteFragment;
import co.torvero.vida.main.note.NoteFragment2;
import co.torvero.vida.main.note.NoteFragment2MembersInjector;
import co.torvero.vida.main.note.NoteFragmentMembersInjector;
import co.torvero.vida.main.note.SentenceAnalysisActivity;
import co.torvero.vida.main.note.SentenceAnalysisMembersInjector;
import co.torvero.vida.main.specialoffer.SpecialOfferFragment;
import co.torvero.vida.main.offer.SpecialOfferFragmentMembersInjector;
import co.torvero.vida.main.study.stack.StackedStudyFragment;
import co.torvero.vida.main.study.stack.StackedStudyFragmentMembersInjector;
import co.torvero.vida.main.voca.VocaFragment;
import co.torvero.vida.main.voca.VocaFragmentMembersInjector;
import co.torvero.vida.message.VidaFirebaseMessagingService;
import co.torvero.vida.message.VidaFirebaseMessagingServiceMembersInjector;
import co.torvero.vida.model.action.Action;
import co.torvero.vida.model.next.NextTaskContainer;
import co.torvero.vida.model.offer.Offer;
import co.torvero.vida.model.student.StudentData;
import co.torvero.vida.model.task.container.TaskContainer;
import co.torvero.vida.paper.BasePaperFragment;
import co.torvero.vida.paper.BasePaperFragmentMembersInjector;
import co.torvero.vida.paper.LecturePaperFragment;
import co.torvero.vida.paper.LecturePaperFragmentMembersInjector;
import co.torvero.vida.paper.PaperActivity;
import co.torvero.vida.paper.PaperActivityMembersInjector;
import co.torvero.vida.paper.PaperFragment;
import co.torvero.vida.paper.PaperFragmentMembersInjector;
import co.torvero.vida.paper.PaperPageFragment;
import co.torvero.vida.paper.PaperPageFragmentMembersInjector;
import co.torvero.vida.paper.PaperResultFragment;
import co.torvero.vida.paper2.PaperStore;
import co.torvero.vida.paper2.RcExplanationPaperActivity;
import co.torvero.vida.paper2.RcPaperActivityMembersInjector;
import co.torvero.vida.paper2.RcQuestionPaperActivity;
import co.torvero.vida.payment.PaymentActivity;
import co.torvero.vida.payment.PaymentActivityMembersInjector;
import co.torvero.vida.payment.PurchaseActivity;
import co.torvero.vida.payment.PurchaseActivityMembersInjector;
import co.torvero.vida.profile.ProfileFragment;
import co.torvero.vida.profile.ProfileFragmentMembersInjector;
import co.torvero.vida.repository.PaymentDataSource;
import co.torvero.vida.repository.SantaPaymentDataSource;
import co.torvero.vida.repository.SantaPaymentDataSourceFactory;
import co.torvero.vida.repository.SantaRepository;
import co.torvero.vida.repository.VidaRepository;
import co.torvero.vida.repository.VidaRepositoryFactory;
import co.torvero.vida.analytics.ContextResourceProvider;
import co.torvero.vida.resource.ContextResourceProviderFactory;
import co.torvero.vida.result.StudyResultActivity;
import co.torvero.vida.result.StudyResultActivityMembersInjector;
import co.torvero.vida.sign.di.SignComponent;
import co.torvero.vida.sign.di.SignModule;
import co.torvero.vida.settings.HelpCenterActivity;
import co.torvero.vida.settings.HelpCenterActivityMembersInjector;
import co.torvero.vida.settings.SettingsFragment;
import co.torvero.vida.settings.SettingsScreenMembersInjector;
import co.torvero.vida.settings.coin.SantaCoinActivity;
import co.torvero.vida.settings.coin.SantaCoinActivityMembersInjector;
import co.torvero.vida.settings.event.EventDetailActivity;
import co.torvero.vida.settings.event.EventDetailActivityMembersInjector;
import co.torvero.vida.settings.event.EventFragment;
import co.torvero.vida.settings.event.EventScreenMembersInjector;
import co.torvero.vida.settings.faq.FaqFragment;
import co.torvero.vida.settings.faq.FaqMembersInjector;
import co.torvero.vida.sign.intro.IntroFragment;
import co.torvero.vida.sign.intro.IntroMembersInjector;
import co.torvero.vida.sign.intro.IntroScreenMembersInjector;
import co.torvero.vida.sign.intro.SignIntroFragment;
import co.torvero.vida.sign.signin.SignInFragment;
import co.torvero.vida.sign.signin.SignInMembersInjector;
import co.torvero.vida.sign.signup.SignUpFragment;
import co.torvero.vida.sign.signup.SignUpMembersInjector;
import co.torvero.vida.home.viewmodel.SmartCurationFragment;
import co.torvero.vida.smart.curation.SmartCurationFragmentMembersInjector;
import co.torvero.vida.theme.ReviewThemeActivity;
import co.torvero.vida.theme.ReviewThemeActivityMembersInjector;
import co.torvero.vida.theme.ThemeActivity;
import co.torvero.vida.theme.ThemeActivityMembersInjector;
import co.torvero.vida.touring.TouringAdaptiveOfferActivity;
import co.torvero.vida.touring.TouringBaseActivity;
import co.torvero.vida.touring.TouringIntroActivity;
import co.torvero.vida.touring.TouringIntroActivityMembersInjector;
import co.torvero.vida.touring.TouringMembersInjector;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import co.torvero.vida.viewmodel.AuthGateActivity;
import co.torvero.vida.viewmodel.ContentsViewMembersInjector;
import co.torvero.vida.viewmodel.LearningContentsActivity;
import co.torvero.vida.viewmodel.PrefViewModelMembersInjector;
import co.torvero.vida.web.PaymentWebViewClient;
import co.torvero.vida.web.PaymentWebViewClientMembersInjector;
import co.torvero.vida.web.WebActivity;
import co.torvero.vida.web.WebActivityMembersInjector;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * The constructor is private, so instances come only from builder() followed by build(). Every
 * provider field below is assigned once in initialize and never reassigned afterwards, so each
 * field has a single value for the component's lifetime.
 */
public final class VidaComponent implements AppComponent {
  /**
   * One shared database, created on the first get(). The consumption services read it directly,
   * and santaDbManagerProvider and bugProvider wrap it.
   */
  private Provider<SantaDatabase> santaDatabaseProvider;

  /**
   * Wraps the Context passed to Builder.applicationContext. It is assigned inside the first
   * statement of initialize because the database, HTTP client, preferences, resource provider,
   * content action queue and PaperStore providers all read it.
   */
  private Provider<Context> contextProvider;

  /**
   * Read only by okHttpClientProvider. Because of DoubleCheck, the logger is built at most once,
   * however many clients ask for it.
   */
  private Provider<HttpLoggingInterceptor.Logger> loggerProvider;

  /**
   * One OkHttpClient feeds all four Retrofit providers and slackProvider. It is also injected
   * directly into ConsumptionSenderService and the paper fragments, so all of them share the same
   * client.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Shared RxSharedPreferences built from the application Context; many screens,
   * PaymentWebViewClient and the sign screens receive this same instance.
   */
  private Provider<RxSharedPreferences> preferencesProvider;

  /**
   * Built over santaDatabaseProvider, so the manager and the raw database handed to the
   * consumption services work on one database object.
   */
  private Provider<SantaDBManager> santaDbManagerProvider;

  /**
   * Read only by bugProvider; no target receives it directly.
   */
  private Provider<Slack> slackProvider;

  /**
   * Built from slackProvider and the database. It is the most widely injected member in this graph
   * and is also one of the four arguments of every AppViewModelFactory.
   */
  private Provider<Bug> bugProvider;

  /**
   * One log level shared by the authentication and payment service providers. It is assigned
   * inline where the authentication service is built, so it exists before the payment service line
   * reuses it.
   */
  private Provider<HttpLoggingInterceptor.Level> logLevelProvider;

  private Provider<AuthenticationService> authenticationServiceProvider;

  private Provider<PaymentService> paymentServiceProvider;

  /**
   * Yields the ApiCallAdapterFactory passed to each of the four Retrofit factories. Unlike its
   * neighbours it is not wrapped in DoubleCheck, so this field itself does no caching.
   */
  private Provider<ApiCallAdapterFactory> apiServiceProvider;

  /**
   * One of four distinct Retrofit singletons. They share one OkHttpClient and one call adapter
   * provider, but each is its own object, so code that needs a given API must take the matching
   * Retrofit.
   */
  private Provider<Retrofit> certificationRetrofitProvider;

  private Provider<Certification> certificationProvider;

  /**
   * Used by santaProvider and the repository, and injected as a raw Retrofit into PaperActivity
   * and PaperFragment.
   */
  private Provider<Retrofit> santaRetrofitProvider;

  private Provider<Santa> santaProvider;

  private Provider<Retrofit> dictionaryRetrofitProvider;

  private Provider<Dictionary> dictionaryProvider;

  /**
   * Assigned without DoubleCheck and never injected directly; its only reader is
   * repositoryStreamProvider, which turns it into one shared repository.
   */
  private Provider<VidaRepository> repositoryProvider;

  /**
   * The shared repository handed to screens, services, the payment data source, the content action
   * queue, PaperStore and every AppViewModelFactory. All of these see the same object.
   */
  private Provider<SantaRepository> repositoryStreamProvider;

  private Provider<Retrofit> dragoonRetrofitProvider;

  private Provider<Dragoon> dragoonProvider;

  /**
   * Like repositoryProvider, it has no caching of its own; dataSourceFactoryProvider wraps it and
   * is the only reader.
   */
  private Provider<SantaPaymentDataSource> dataSourceProvider;

  /**
   * Shared payment data source; its only consumer is createViewModelFactory.
   */
  private Provider<PaymentDataSource> dataSourceFactoryProvider;

  /**
   * Shared ContextResourceProvider; it too is read only by createViewModelFactory.
   */
  private Provider<ContextResourceProvider> fileStoreProvider;

  /**
   * BehaviorSubject singletons such as this one replay their latest value to each new subscriber.
   * A list of offers pushed by one screen is therefore seen by every screen that later subscribes
   * to the same subject.
   */
  private Provider<BehaviorSubject<List<Offer>>> offersStreamProvider;

  private Provider<BehaviorSubject<StudentData>> studentStreamProvider;

  private Provider<FirebaseRemoteConfig> remoteConfigProvider;

  private Provider<BehaviorSubject<TaskContainer>> taskContainerStreamProvider;

  private Provider<BehaviorSubject<NextTaskContainer>> nextTasksStreamProvider;

  /**
   * A PublishSubject, unlike the behavior subjects above, does not replay anything. A screen that
   * subscribes after an Action is emitted misses that Action.
   */
  private Provider<io.reactivex.subjects.PublishSubject<Action>> actionsProvider;

  /**
   * Shared ContentActionQueue built from the Context and the shared repository; it is injected
   * into the paper, web and contents screens.
   */
  private Provider<ContentActionQueue> contentActionAnalyticsProvider;

  /**
   * One PaperStore shared by both Rc paper activities, so state one of them leaves in the store is
   * visible to the other.
   */
  private Provider<PaperStore> paper2ViewModelProvider;

  /**
   * The only caller is Builder.build, which has already supplied a default for each module and
   * verified the Context. All wiring is delegated to initialize.
   */
  private VidaComponent(
      DataModule dataModuleParam,
      NetworkModule networkModuleParam,
      CoreModule coreModuleParam,
      SlackModule slackModuleParam,
      Context applicationContextParam) {

    // Runs once per component. No object is created here beyond providers: DoubleCheck defers the
    // wrapped provider's get() until something first asks for the value.
    initialize(
        dataModuleParam,
        networkModuleParam,
        coreModuleParam,
        slackModuleParam,
        applicationContextParam);
  }

  /**
   * Callers must call applicationContext before build, or build throws. The modules need no setup
   * because build creates default ones.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Each provider must be assigned before any later factory that takes it, because a factory
   * receives the field's current value. Passing a field that is still unassigned would hand over
   * null. The unchecked suppression covers the two raw Provider casts below.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final DataModule dataModuleParam,
      final NetworkModule networkModuleParam,
      final CoreModule coreModuleParam,
      final SlackModule slackModuleParam,
      final Context applicationContextParam) {
    // The nested assignment sets contextProvider as a side effect, which is why later lines can
    // pass contextProvider without assigning it first.
    this.santaDatabaseProvider =
        DoubleCheck.provider(
            SantaDatabaseFactory.create(
                dataModuleParam, contextProvider = InstanceFactory.create(applicationContextParam)));
    // loggerProvider is likewise assigned inline, and its only use is as this factory's argument.
    this.okHttpClientProvider =
        DoubleCheck.provider(
            OkHttpClientFactory.create(
                networkModuleParam,
                loggerProvider = DoubleCheck.provider(LoggerFactory.create(networkModuleParam)),
                contextProvider));
    // logLevelProvider is assigned inline here and then reused on the next statement, so the two
    // services share one level object.
    this.authenticationServiceProvider =
        DoubleCheck.provider(
            AuthenticationServiceFactory.create(
                networkModuleParam,
                logLevelProvider = DoubleCheck.provider(LogLevelFactory.create(networkModuleParam))));
    this.paymentServiceProvider =
        DoubleCheck.provider(PaymentServiceFactory.create(networkModuleParam, logLevelProvider));
    // Must come before the four Retrofit providers, which all take it.
    this.apiServiceProvider = ApiCallAdapterFactoryProvider.create(networkModuleParam);
    // certificationRetrofitProvider must exist before certificationProvider, which is built from
    // it on the next statement.
    this.certificationRetrofitProvider =
        DoubleCheck.provider(
            CertificationRetrofitFactory.create(
                networkModuleParam, okHttpClientProvider, apiServiceProvider));
    this.certificationProvider =
        DoubleCheck.provider(
            CertificationFactory.create(networkModuleParam, certificationRetrofitProvider));
    // santaRetrofitProvider is needed by santaProvider, by the repository, and by two paper
    // targets.
    this.santaRetrofitProvider =
        DoubleCheck.provider(
            SantaRetrofitFactory.create(
                networkModuleParam, okHttpClientProvider, apiServiceProvider));
    this.santaProvider =
        DoubleCheck.provider(SantaFactory.create(networkModuleParam, santaRetrofitProvider));
    // Assigned only now, yet it is still ahead of its first reader, the repository factory at 339.
    this.preferencesProvider =
        DoubleCheck.provider(PreferencesFactory.create(coreModuleParam, contextProvider));
    // Must come after santaDatabaseProvider, whose value it takes.
    this.santaDbManagerProvider =
        DoubleCheck.provider(SantaDBManagerFactory.create(dataModuleParam, santaDatabaseProvider));
    this.slackProvider =
        DoubleCheck.provider(SlackFactory.create(slackModuleParam, okHttpClientProvider));
    // bugProvider depends on slackProvider and the database. Both have already been assigned, and
    // the repository and every screen helper need bugProvider.
    this.bugProvider =
        DoubleCheck.provider(BugFactory.create(slackModuleParam, slackProvider, santaDatabaseProvider));
    // dictionaryRetrofitProvider and dictionaryProvider complete the last two of the repository's
    // nine inputs.
    this.dictionaryRetrofitProvider =
        DoubleCheck.provider(
            DictionaryRetrofitFactory.create(
                networkModuleParam, okHttpClientProvider, apiServiceProvider));
    this.dictionaryProvider =
        DoubleCheck.provider(
            DictionaryFactory.create(networkModuleParam, dictionaryRetrofitProvider));
    // Gathers nine providers into an unscoped repository provider. That provider has no caching of
    // its own; the DoubleCheck on the next statement is what makes a single shared repository.
    this.repositoryProvider =
        VidaRepositoryFactory.create(
            authenticationServiceProvider,
            paymentServiceProvider,
            certificationProvider,
            santaProvider,
            preferencesProvider,
            santaRetrofitProvider,
            santaDbManagerProvider,
            bugProvider,
            dictionaryProvider);
    // The raw cast lets the VidaRepository provider stand in as the Provider<SantaRepository> that
    // targets need. Wrapping it in DoubleCheck makes every get() return the first repository
    // built.
    this.repositoryStreamProvider = DoubleCheck.provider((Provider) repositoryProvider);
    // Placed after repositoryStreamProvider is assigned because the payment data source below
    // needs both this Retrofit and the shared repository.
    this.dragoonRetrofitProvider =
        DoubleCheck.provider(
            DragoonRetrofitFactory.create(
                networkModuleParam, okHttpClientProvider, apiServiceProvider));
    this.dragoonProvider =
        DoubleCheck.provider(
            DragoonFactory.create(networkModuleParam, dragoonRetrofitProvider));
    // Takes repositoryStreamProvider rather than repositoryProvider, so the data source uses the
    // same repository object the screens use.
    this.dataSourceProvider =
        SantaPaymentDataSourceFactory.create(
            repositoryStreamProvider, dragoonProvider, dragoonRetrofitProvider);
    // Same raw-cast pattern as the repository: this field caches one data source and exposes it as
    // a PaymentDataSource for createViewModelFactory.
    this.dataSourceFactoryProvider = DoubleCheck.provider((Provider) dataSourceProvider);
    this.fileStoreProvider =
        DoubleCheck.provider(ContextResourceProviderFactory.create(contextProvider));
    // Each stream comes from coreModule and is wrapped in DoubleCheck, so there is one subject of
    // each kind per component.
    this.offersStreamProvider = DoubleCheck.provider(OffersStreamFactory.create(coreModuleParam));
    this.studentStreamProvider = DoubleCheck.provider(StudentStreamFactory.create(coreModuleParam));
    this.remoteConfigProvider = DoubleCheck.provider(RemoteConfigFactory.create(coreModuleParam));
    this.taskContainerStreamProvider =
        DoubleCheck.provider(TaskContainerStreamFactory.create(coreModuleParam));
    this.nextTasksStreamProvider =
        DoubleCheck.provider(NextTasksStreamFactory.create(coreModuleParam));
    this.actionsProvider = DoubleCheck.provider(ActionsFactory.create(coreModuleParam));
    // Depends on repositoryStreamProvider, which is why it cannot be wired before the repository
    // lines above.
    this.contentActionAnalyticsProvider =
        DoubleCheck.provider(
            ContentActionQueueFactory.create(
                dataModuleParam, contextProvider, repositoryStreamProvider));
    // Also reads the shared repository. Being the last assignment, every field is set once
    // initialize returns.
    this.paper2ViewModelProvider =
        DoubleCheck.provider(
            Paper2ViewModelFactory.create(
                coreModuleParam, contextProvider, repositoryStreamProvider));
  }

  public void inject(VidaApp app) {
  }

  /**
   * Each override forwards to a private helper, and the helper's returned instance is ignored. The
   * override exists so the AppComponent method resolves to the right helper for the argument's
   * declared type.
   */
  @Override
  public void inject(ConsumptionService service) {
    injectConsumptionService(service);
  }

  @Override
  public void inject(ConsumptionSenderService service) {
    injectConsumptionSenderService(service);
  }

  @Override
  public void inject(VidaFirebaseMessagingService service) {
    injectMessagingService(service);
  }

  public void inject(AiMessageTestActivity aiMessageTestActivity) {
    injectAiMessageTestActivity(aiMessageTestActivity);
  }

  @Override
  public void inject(SplashActivity activity) {
    injectSplashActivity(activity);
  }

  @Override
  public void inject(AuthGateActivity activity) {
    injectAuthGateActivity(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(PaperActivity activity) {
    injectPaperActivity(activity);
  }

  @Override
  public void inject(ThemeActivity activity) {
    injectThemeActivity(activity);
  }

  @Override
  public void inject(ReviewThemeActivity activity) {
    injectReviewThemeActivity(activity);
  }

  @Override
  public void inject(WebActivity activity) {
    injectWebActivity(activity);
  }

  @Override
  public void inject(TouringIntroActivity activity) {
    injectTouringIntroActivity(activity);
  }

  @Override
  public void inject(RcQuestionPaperActivity activity) {
    injectRcQuestionPaperActivity(activity);
  }

  @Override
  public void inject(RcExplanationPaperActivity activity) {
    injectRcExplanationPaperActivity(activity);
  }

  @Override
  public void inject(FilterActivity activity) {
    injectFilterActivity(activity);
  }

  @Override
  public void inject(StudyResultActivity activity) {
    injectStudyResultActivity(activity);
  }

  @Override
  public void inject(HelpCenterActivity activity) {
    injectHelpCenterActivity(activity);
  }

  @Override
  public void inject(ProfileFragment fragment) {
    injectProfileFragment(fragment);
  }

  @Override
  public void inject(SettingsFragment fragment) {
    injectSettingsFragment(fragment);
  }

  @Override
  public void inject(StudyFragment fragment) {
    injectStudyFragment(fragment);
  }

  /**
   * Helper names do not always match the type they fill: injectMainPageFragment fills a
   * StudyPartFragment. Go by the parameter type when editing a helper.
   */
  @Override
  public void inject(StudyPartFragment fragment) {
    injectMainPageFragment(fragment);
  }

  /**
   * injectMainPageItem fills DiagnosisFragment. It sets bug, view model factory, offers stream and
   * actions, but not preferences.
   */
  @Override
  public void inject(DiagnosisFragment fragment) {
    injectMainPageItem(fragment);
  }

  @Override
  public void inject(BasePaperFragment fragment) {
    injectBasePaperFragment(fragment);
  }

  @Override
  public void inject(PaperPageFragment fragment) {
    injectPaperPageFragment(fragment);
  }

  @Override
  public void inject(PaperFragment fragment) {
    injectPaperFragment(fragment);
  }

  /**
   * PaperResultFragment reaches the BasePaperFragment helper, which type-checks only because it is
   * a BasePaperFragment subtype. It receives the nine base members and none of the extras that
   * PaperPageFragment or PaperFragment get.
   */
  @Override
  public void inject(PaperResultFragment fragment) {
    injectBasePaperFragment(fragment);
  }

  @Override
  public void inject(StackedStudyFragment fragment) {
    injectStackedStudyFragment(fragment);
  }

  /**
   * LecturePaperFragment is filled by injectPaperItem, whose injector is separate from the
   * BasePaperFragment one.
   */
  @Override
  public void inject(LecturePaperFragment fragment) {
    injectPaperItem(fragment);
  }

  /**
   * NoteFragment2 goes to injectNoteFragment, while NoteFragment at 544 goes to injectNoteItem.
   * The two are easy to swap by mistake.
   */
  @Override
  public void inject(NoteFragment2 fragment) {
    injectNoteFragment(fragment);
  }

  @Override
  public void inject(AnalyticsFeature featureTracker) {
    injectFeatureTracker(featureTracker);
  }

  @Override
  public void inject(VocaFragment fragment) {
    injectVocaFragment(fragment);
  }

  @Override
  public void inject(SpecialOfferFragment fragment) {
    injectSpecialOfferFragment(fragment);
  }

  @Override
  public void inject(NoteFragment fragment) {
    injectNoteItem(fragment);
  }

  @Override
  public void inject(PaymentActivity activity) {
    injectPaymentActivity(activity);
  }

  @Override
  public void inject(PurchaseActivity activity) {
    injectPurchaseActivity(activity);
  }

  @Override
  public void inject(PaymentWebViewClient paymentWebViewClient) {
    injectPaymentWebViewClient(paymentWebViewClient);
  }

  @Override
  public void inject(EventFragment fragment) {
    injectEventFragment(fragment);
  }

  @Override
  public void inject(FaqFragment fragment) {
    injectFaqFragment(fragment);
  }

  @Override
  public void inject(PurchaseHistoryFragment fragment) {
    injectHistoryFragment(fragment);
  }

  @Override
  public void inject(TouringBaseActivity activity) {
    injectTouringBaseActivity(activity);
  }

  @Override
  public void inject(FriendsInvitationActivity activity) {
    injectFriendsInvitationActivity(activity);
  }

  @Override
  public void inject(CourseActivity activity) {
    injectCourseActivity(activity);
  }

  @Override
  public void inject(AllLearningContentsActivity activity) {
    injectAllLearningContentsActivity(activity);
  }

  /**
   * LearningContentsActivity is filled by injectContentsFragment through
   * ContentsViewMembersInjector, the same injector used for StudyLearningContentsActivity.
   */
  @Override
  public void inject(LearningContentsActivity activity) {
    injectContentsFragment(activity);
  }

  @Override
  public void inject(StudyLearningContentsActivity activity) {
    injectStudyLearningContentsActivity(activity);
  }

  @Override
  public void inject(SmartCurationFragment fragment) {
    injectSmartCurationFragment(fragment);
  }

  @Override
  public void inject(CourseHistoryActivity activity) {
    injectCourseHistoryActivity(activity);
  }

  @Override
  public void inject(AllCourseActivity activity) {
    injectAllCourseActivity(activity);
  }

  @Override
  public void inject(EventDetailActivity activity) {
    injectEventDetailActivity(activity);
  }

  @Override
  public void inject(TouringAdaptiveOfferActivity activity) {
    injectTouringAdaptiveOfferActivity(activity);
  }

  @Override
  public void inject(SantaCoinActivity activity) {
    injectSantaCoinActivity(activity);
  }

  /**
   * BookmarkedWordsFragment is filled by injectMainPageHolder, and BookmarkedSentencesFragment
   * below by injectNoteCard.
   */
  @Override
  public void inject(BookmarkedWordsFragment fragment) {
    injectMainPageHolder(fragment);
  }

  @Override
  public void inject(BookmarkedSentencesFragment fragment) {
    injectNoteCard(fragment);
  }

  @Override
  public void inject(WordsDefinitionsActivity activity) {
    injectWordsDefinitionsActivity(activity);
  }

  @Override
  public void inject(SentenceAnalysisActivity activity) {
    injectSentenceAnalysisActivity(activity);
  }

  /**
   * checkNotNull throws NullPointerException for a null module. Each call returns a new
   * SignComponentImpl, but because it is an inner class, every one reads this component's provider
   * fields and so shares its singletons.
   */
  @Override
  public SignComponent plus(SignModule module) {
    Preconditions.checkNotNull(module);
    return new SignComponentImpl(module);
  }

  /**
   * Receives only the raw database from santaDatabaseProvider, not the SantaDBManager wrapper.
   */
  private ConsumptionService injectConsumptionService(ConsumptionService instance) {
    ConsumptionServiceMembersInjector.injectDb(instance, santaDatabaseProvider.get());
    return instance;
  }

  /**
   * Gets the raw OkHttpClient rather than any Retrofit, together with the same database
   * ConsumptionService uses.
   */
  private ConsumptionSenderService injectConsumptionSenderService(
      ConsumptionSenderService instance) {
    ConsumptionSenderServiceMembersInjector.injectDb(instance, santaDatabaseProvider.get());
    ConsumptionSenderServiceMembersInjector.injectHttp(instance, okHttpClientProvider.get());
    return instance;
  }

  /**
   * The messaging service gets only the shared repository.
   */
  private VidaFirebaseMessagingService injectMessagingService(VidaFirebaseMessagingService instance) {
    VidaFirebaseMessagingServiceMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
    return instance;
  }

  /**
   * Receives the repository, santaProvider's service and a fresh view model factory through
   * injectInit; that factory holds the same repository passed by injectRepo.
   */
  private AiMessageTestActivity injectAiMessageTestActivity(AiMessageTestActivity instance) {
    AiMessageTestActivityMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
    AiMessageTestActivityMembersInjector.injectSanta(instance, santaProvider.get());
    AiMessageTestActivityMembersInjector.injectInit(instance, createViewModelFactory());
    return instance;
  }

  /**
   * createViewModelFactory and injectRepo both call repositoryStreamProvider.get(). If Splash is
   * the first target filled, the first call builds the repository and the second returns that same
   * object, so the activity and its view model factory share it.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivityMembersInjector.injectBug(instance, bugProvider.get());
    SplashActivityMembersInjector.injectVmf(instance, createViewModelFactory());
    SplashActivityMembersInjector.injectOfferStream(instance, offersStreamProvider.get());
    SplashActivityMembersInjector.injectStudentStream(instance, studentStreamProvider.get());
    SplashActivityMembersInjector.injectPref(instance, preferencesProvider.get());
    SplashActivityMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
    return instance;
  }

  /**
   * These three PrefViewModelMembersInjector calls are repeated verbatim at the start of
   * injectMainActivity, so a change to them belongs in both places.
   */
  private AuthGateActivity injectAuthGateActivity(AuthGateActivity instance) {
    PrefViewModelMembersInjector.injectPref(instance, preferencesProvider.get());
    PrefViewModelMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
    PrefViewModelMembersInjector.injectBug(instance, bugProvider.get());
    return instance;
  }

  /**
   * Sets the three shared PrefViewModel members first, then MainActivity's own members: view model
   * factory, remote config, student stream and the actions subject.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    PrefViewModelMembersInjector.injectPref(instance, preferencesProvider.get());
    PrefViewModelMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
    PrefViewModelMembersInjector.injectBug(instance, bugProvider.get());
    MainActivityMembersInjector.injectVmf(instance, createViewModelFactory());
    MainActivityMembersInjector.injectFbConfig(instance, remoteConfigProvider.get());
    MainActivityMembersInjector.injectStudentStream(instance, studentStreamProvider.get());
    MainActivityMembersInjector.injectActions(instance, actionsProvider.get());
    return instance;
  }

  /**
   * Receives both santaRetrofitProvider's Retrofit and the Santa service built from it. The
   * activity also gets three behavior subjects plus the actions subject, more streams than any
   * other target.
   */
  private PaperActivity injectPaperActivity(PaperActivity instance) {
    PaperActivityMembersInjector.injectTaskContainerStream(instance, taskContainerStreamProvider.get());
    PaperActivityMembersInjector.injectOffersStream(instance, offersStreamProvider.get());
    PaperActivityMembersInjector.injectNextTasksStream(instance, nextTasksStreamProvider.get());
    PaperActivityMembersInjector.injectPref(instance, preferencesProvider.get());
    PaperActivityMembersInjector.injectSanta(instance, santaProvider.get());
    PaperActivityMembersInjector.injectRetrofit(instance, santaRetrofitProvider.get());
    PaperActivityMembersInjector.injectActions(instance, actionsProvider.get());
    PaperActivityMembersInjector.injectBug(instance, bugProvider.get());
    PaperActivityMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
    return instance;
  }

  /**
   * Theme needs only the bug object and a view model factory; ReviewThemeActivity below needs only
   * the actions subject.
   */
  private ThemeActivity injectThemeActivity(ThemeActivity instance) {
    ThemeActivityMembersInjector.injectBug(instance, bugProvider.get());
    ThemeActivityMembersInjector.injectViewModelFactory(instance, createViewModelFactory());
    return instance;
  }

  private ReviewThemeActivity injectReviewThemeActivity(ReviewThemeActivity instance) {
    ReviewThemeActivityMembersInjector.injectActions(instance, actionsProvider.get());
    return instance;
  }

  /**
   * Web gets the SantaDBManager wrapper instead of the raw database, plus the shared content
   * action queue.
   */
  private WebActivity injectWebActivity(WebActivity instance) {
    WebActivityMembersInjector.injectViewModelFactory(instance, createViewModelFactory());
    WebActivityMembersInjector.injectDb(instance, santaDbManagerProvider.get());
    WebActivityMembersInjector.injectBug(instance, bugProvider.get());
    WebActivityMembersInjector.injectContentActionAnalytics(instance, contentActionAnalyticsProvider.get());
    return instance;
  }

  /**
   * The touring intro reads the shared offers stream and preferences, with no view model factory.
   */
  private TouringIntroActivity injectTouringIntroActivity(TouringIntroActivity instance) {
    TouringIntroActivityMembersInjector.injectOffersStream(instance, offersStreamProvider.get());
    TouringIntroActivityMembersInjector.injectPref(instance, preferencesProvider.get());
    return instance;
  }

  /**
   * Uses the same RcPaperActivityMembersInjector as the explanation activity below.
   * paper2ViewModelProvider is cached, so both activities receive the identical PaperStore.
   */
  private RcQuestionPaperActivity injectRcQuestionPaperActivity(RcQuestionPaperActivity instance) {
    RcPaperActivityMembersInjector.injectViewModel(instance, paper2ViewModelProvider.get());
    RcPaperActivityMembersInjector.injectPref(instance, preferencesProvider.get());
    RcPaperActivityMembersInjector.injectBug(instance, bugProvider.get());
    return instance;
  }

  /**
   * The injection sequence is identical to the question activity's. Keep the two in step when
   * either one changes.
   */
  private RcExplanationPaperActivity injectRcExplanationPaperActivity(RcExplanationPaperActivity instance) {
    RcPaperActivityMembersInjector.injectViewModel(instance, paper2ViewModelProvider.get());
    RcPaperActivityMembersInjector.injectPref(instance, preferencesProvider.get());
    RcPaperActivityMembersInjector.injectBug(instance, bugProvider.get());
    return instance;
  }

  /**
   * Filter, HelpCenter and AllLearningContents receive only a view model factory. Each call builds
   * a new factory over the shared repository, data source, resource provider and bug object.
   */
  private FilterActivity injectFilterActivity(FilterActivity instance) {
    FilterActivityMembersInjector.injectViewModelFactory(instance, createViewModelFactory());
    return instance;
  }

  /**
   * Study results get two streams, offers and task container, plus the actions subject, so they
   * see values pushed earlier by paper screens sharing those subjects.
   */
  private StudyResultActivity injectStudyResultActivity(StudyResultActivity instance) {
    StudyResultActivityMembersInjector.injectViewModelFactory(instance, createViewModelFactory());
    StudyResultActivityMembersInjector.injectBug(instance, bugProvider.get());
    StudyResultActivityMembersInjector.injectOffersStream(instance, offersStreamProvider.get());
    StudyResultActivityMembersInjector.injectTaskContainerStream(instance, taskContainerStreamProvider.get());
    StudyResultActivityMembersInjector.injectActions(instance, actionsProvider.get());
    return instance;
  }

  private HelpCenterActivity injectHelpCenterActivity(HelpCenterActivity instance) {
    HelpCenterActivityMembersInjector.injectViewModelFactory(instance, createViewModelFactory());
    return instance;
  }

  /**
   * The profile fragment receives the shared repository and bug object directly, with no view
   * model factory.
   */
  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    ProfileFragmentMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
    ProfileFragmentMembersInjector.injectBug(instance, bugProvider.get());
    return instance;
  }

  /**
   * Settings is one of the few targets that receives both the SantaDBManager and the actions
   * subject.
   */
  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsScreenMembersInjector.injectPref(instance, preferencesProvider.get());
    SettingsScreenMembersInjector.injectBug(instance, bugProvider.get());
    SettingsScreenMembersInjector.injectViewModelFactory(instance, createViewModelFactory());
    SettingsScreenMembersInjector.injectDb(instance, santaDbManagerProvider.get());
    SettingsScreenMembersInjector.injectActions(instance, actionsProvider.get());
    return instance;
  }

  /**
   * StudyFragment and StudyPartFragment below receive the same five kinds of member, though each
   * uses its own injector class and a different order.
   */
  private StudyFragment injectStudyFragment(StudyFragment instance) {
    StudyFragmentMembersInjector.injectPref(instance, preferencesProvider.get());
    StudyFragmentMembersInjector.injectActions(instance, actionsProvider.get());
    StudyFragmentMembersInjector.injectVmf(instance, createViewModelFactory());
    StudyFragmentMembersInjector.injectOffersStream(instance, offersStreamProvider.get());
    StudyFragmentMembersInjector.injectBug(instance, bugProvider.get());
    return instance;
  }

  private StudyPartFragment injectMainPageFragment(StudyPartFragment instance) {
    StudyPartFragmentMembersInjector.injectOffersStream(instance, offersStreamProvider.get());
    StudyPartFragmentMembersInjector.injectPref(instance, preferencesProvider.get());
    StudyPartFragmentMembersInjector.injectActions(instance, actionsProvider.get());
    StudyPartFragmentMembersInjector.injectBug(instance, bugProvider.get());
    StudyPartFragmentMembersInjector.injectViewModelFactory(instance, createViewModelFactory());
    return instance;
  }

  private DiagnosisFragment injectMainPageItem(DiagnosisFragment instance) {
    DiagnosisFragmentMembersInjector.injectBug(instance, bugProvider.get());
    DiagnosisFragmentMembersInjector.injectViewModelFactory(instance, createViewModelFactory());
    DiagnosisFragmentMembersInjector.injectOffersStream(instance, offersStreamProvider.get());
    DiagnosisFragmentMembersInjector.injectActions(instance, actionsProvider.get());
    return instance;
  }

  /**
   * These nine base calls are repeated line for line in injectPaperPageFragment and
   * injectPaperFragment; a new base member has to be added to all three helpers.
   */
  private BasePaperFragment injectBasePaperFragment(BasePaperFragment instance) {
    BasePaperFragmentMembersInjector.injectHttp(instance, okHttpClientProvider.get());
    BasePaperFragmentMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
    BasePaperFragmentMembersInjector.injectFbConfig(instance, remoteConfigProvider.get());
    BasePaperFragmentMembersInjector.injectDb(instance, santaDbManagerProvider.get());
    BasePaperFragmentMembersInjector.injectContentActionAnalytics(instance, contentActionAnalyticsProvider.get());
    BasePaperFragmentMembersInjector.injectStudentStream(instance, studentStreamProvider.get());
    BasePaperFragmentMembersInjector.injectBug(instance, bugProvider.get());
    BasePaperFragmentMembersInjector.injectSanta(instance, santaProvider.get());
    BasePaperFragmentMembersInjector.injectVmf(instance, createViewModelFactory());
    return instance;
  }

  /**
   * The nine base members come first, then the page's own next-tasks stream, the same subject
   * PaperActivity and LecturePaperFragment get.
   */
  private PaperPageFragment injectPaperPageFragment(PaperPageFragment instance) {
    BasePaperFragmentMembersInjector.injectHttp(instance, okHttpClientProvider.get());
    BasePaperFragmentMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
    BasePaperFragmentMembersInjector.injectFbConfig(instance, remoteConfigProvider.get());
    BasePaperFragmentMembersInjector.injectDb(instance, santaDbManagerProvider.get());
    BasePaperFragmentMembersInjector.injectContentActionAnalytics(instance, contentActionAnalyticsProvider.get());
    BasePaperFragmentMembersInjector.injectStudentStream(instance, studentStreamProvider.get());
    BasePaperFragmentMembersInjector.injectBug(instance, bugProvider.get());
    BasePaperFragmentMembersInjector.injectSanta(instance, santaProvider.get());
    BasePaperFragmentMembersInjector.injectVmf(instance, createViewModelFactory());
    PaperPageFragmentMembersInjector.injectNextTasksStream(instance, nextTasksStreamProvider.get());
    return instance;
  }

  /**
   * After the nine base members, this adds the next-tasks stream, the raw Santa Retrofit and
   * preferences, the largest set any fragment gets.
   */
  private PaperFragment injectPaperFragment(PaperFragment instance) {
    BasePaperFragmentMembersInjector.injectHttp(instance, okHttpClientProvider.get());
    BasePaperFragmentMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
    BasePaperFragmentMembersInjector.injectFbConfig(instance, remoteConfigProvider.get());
    BasePaperFragmentMembersInjector.injectDb(instance, santaDbManagerProvider.get());
    BasePaperFragmentMembersInjector.injectContentActionAnalytics(instance, contentActionAnalyticsProvider.get());
    BasePaperFragmentMembersInjector.injectStudentStream(instance, studentStreamProvider.get());
    BasePaperFragmentMembersInjector.injectBug(instance, bugProvider.get());
    BasePaperFragmentMembersInjector.injectSanta(instance, santaProvider.get());
    BasePaperFragmentMembersInjector.injectVmf(instance, createViewModelFactory());
    PaperFragmentMembersInjector.injectNextTasksStream(instance, nextTasksStreamProvider.get());
    PaperFragmentMembersInjector.injectRetrofit(instance, santaRetrofitProvider.get());
    PaperFragmentMembersInjector.injectPref(instance, preferencesProvider.get());
    return instance;
  }

  /**
   * Stacked study gets only the repository and offers stream.
   */
  private StackedStudyFragment injectStackedStudyFragment(StackedStudyFragment instance) {
    StackedStudyFragmentMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
    StackedStudyFragmentMembersInjector.injectOffersStream(instance, offersStreamProvider.get());
    return instance;
  }

  /**
   * Gets its own injector's next-tasks stream, Santa service, repository, bug object and content
   * action queue, but no view model factory or HTTP client.
   */
  private LecturePaperFragment injectPaperItem(LecturePaperFragment instance) {
    LecturePaperFragmentMembersInjector.injectNextTasksStream(instance, nextTasksStreamProvider.get());
    LecturePaperFragmentMembersInjector.injectSanta(instance, santaProvider.get());
    LecturePaperFragmentMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
    LecturePaperFragmentMembersInjector.injectBug(instance, bugProvider.get());
    LecturePaperFragmentMembersInjector.injectContentsActionAnalytics(instance, contentActionAnalyticsProvider.get());
    return instance;
  }

  /**
   * NoteFragment2 gets the task container and offers streams together with a factory and the
   * actions subject.
   */
  private NoteFragment2 injectNoteFragment(NoteFragment2 instance) {
    NoteFragment2MembersInjector.injectViewModelFactory(instance, createViewModelFactory());
    NoteFragment2MembersInjector.injectTaskContainerStream(instance, taskContainerStreamProvider.get());
    NoteFragment2MembersInjector.injectOffersStream(instance, offersStreamProvider.get());
    NoteFragment2MembersInjector.injectBug(instance, bugProvider.get());
    NoteFragment2MembersInjector.injectActions(instance, actionsProvider.get());
    return instance;
  }

  /**
   * AnalyticsFeature is filled through FeatureMembersInjector with the bug object and shared
   * repository only.
   */
  private AnalyticsFeature injectFeatureTracker(AnalyticsFeature instance) {
    FeatureMembersInjector.injectBug(instance, bugProvider.get());
    FeatureMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
    return instance;
  }

  private VocaFragment injectVocaFragment(VocaFragment instance) {
    VocaFragmentMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
    return instance;
  }

  /**
   * The special offer fragment needs only the repository.
   */
  private SpecialOfferFragment injectSpecialOfferFragment(SpecialOfferFragment instance) {
    SpecialOfferFragmentMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
    return instance;
  }

  /**
   * NoteFragment receives bug and preferences only, unlike NoteFragment2.
   */
  private NoteFragment injectNoteItem(NoteFragment instance) {
    NoteFragmentMembersInjector.injectBug(instance, bugProvider.get());
    NoteFragmentMembersInjector.injectPref(instance, preferencesProvider.get());
    return instance;
  }

  /**
   * Payment gets the repository directly; Purchase below instead receives a view model factory
   * through injectInit.
   */
  private PaymentActivity injectPaymentActivity(PaymentActivity instance) {
    PaymentActivityMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
    PaymentActivityMembersInjector.injectBug(instance, bugProvider.get());
    return instance;
  }

  private PurchaseActivity injectPurchaseActivity(PurchaseActivity instance) {
    PurchaseActivityMembersInjector.injectBug(instance, bugProvider.get());
    PurchaseActivityMembersInjector.injectInit(instance, createViewModelFactory());
    return instance;
  }

  /**
   * The web view client is filled with preferences only, so it reads the same preference store as
   * the screens.
   */
  private PaymentWebViewClient injectPaymentWebViewClient(
      PaymentWebViewClient instance) {
    PaymentWebViewClientMembersInjector.injectPref(instance, preferencesProvider.get());
    return instance;
  }

  private EventFragment injectEventFragment(EventFragment instance) {
    EventScreenMembersInjector.injectBug(instance, bugProvider.get());
    EventScreenMembersInjector.injectViewModelFactory(instance, createViewModelFactory());
    return instance;
  }

  private FaqFragment injectFaqFragment(FaqFragment instance) {
    FaqMembersInjector.injectBug(instance, bugProvider.get());
    FaqMembersInjector.injectViewModelFactory(instance, createViewModelFactory());
    return instance;
  }

  private PurchaseHistoryFragment injectHistoryFragment(PurchaseHistoryFragment instance) {
    PurchaseHistoryFragmentMembersInjector.injectViewModelFactory(instance, createViewModelFactory());
    PurchaseHistoryFragmentMembersInjector.injectBug(instance, bugProvider.get());
    return instance;
  }

  /**
   * TouringBaseActivity and TouringAdaptiveOfferActivity share TouringMembersInjector and get the
   * same three members in the same order.
   */
  private TouringBaseActivity injectTouringBaseActivity(
      TouringBaseActivity instance) {
    TouringMembersInjector.injectPref(instance, preferencesProvider.get());
    TouringMembersInjector.injectViewModelFactory(instance, createViewModelFactory());
    TouringMembersInjector.injectBug(instance, bugProvider.get());
    return instance;
  }

  /**
   * Friends invitation, course, course history, all-course, event detail and coin screens each
   * take a bug object and a fresh view model factory.
   */
  private FriendsInvitationActivity injectFriendsInvitationActivity(FriendsInvitationActivity instance) {
    FriendsInvitationActivityMembersInjector.injectBug(instance, bugProvider.get());
    FriendsInvitationActivityMembersInjector.injectVmf(instance, createViewModelFactory());
    return instance;
  }

  private CourseActivity injectCourseActivity(CourseActivity instance) {
    CourseActivityMembersInjector.injectVmf(instance, createViewModelFactory());
    CourseActivityMembersInjector.injectBug(instance, bugProvider.get());
    return instance;
  }

  private AllLearningContentsActivity injectAllLearningContentsActivity(AllLearningContentsActivity instance) {
    AllLearningContentsActivityMembersInjector.injectVmf(instance, createViewModelFactory());
    return instance;
  }

  /**
   * Learning contents and study learning contents share ContentsViewMembersInjector and receive
   * the same three members.
   */
  private LearningContentsActivity injectContentsFragment(LearningContentsActivity instance) {
    ContentsViewMembersInjector.injectBug(instance, bugProvider.get());
    ContentsViewMembersInjector.injectVmf(instance, createViewModelFactory());
    ContentsViewMembersInjector.injectContentsActionAnalytics(instance, contentActionAnalyticsProvider.get());
    return instance;
  }

  private StudyLearningContentsActivity injectStudyLearningContentsActivity(StudyLearningContentsActivity instance) {
    ContentsViewMembersInjector.injectBug(instance, bugProvider.get());
    ContentsViewMembersInjector.injectVmf(instance, createViewModelFactory());
    ContentsViewMembersInjector.injectContentsActionAnalytics(instance, contentActionAnalyticsProvider.get());
    return instance;
  }

  /**
   * Smart curation fills only the factory and the bug object.
   */
  private SmartCurationFragment injectSmartCurationFragment(SmartCurationFragment instance) {
    SmartCurationFragmentMembersInjector.injectVmf(instance, createViewModelFactory());
    SmartCurationFragmentMembersInjector.injectBug(instance, bugProvider.get());
    return instance;
  }

  private CourseHistoryActivity injectCourseHistoryActivity(CourseHistoryActivity instance) {
    CourseHistoryActivityMembersInjector.injectVmf(instance, createViewModelFactory());
    CourseHistoryActivityMembersInjector.injectBug(instance, bugProvider.get());
    return instance;
  }

  private AllCourseActivity injectAllCourseActivity(AllCourseActivity instance) {
    AllCourseActivityMembersInjector.injectVmf(instance, createViewModelFactory());
    AllCourseActivityMembersInjector.injectBug(instance, bugProvider.get());
    return instance;
  }

  private EventDetailActivity injectEventDetailActivity(EventDetailActivity instance) {
    EventDetailActivityMembersInjector.injectBug(instance, bugProvider.get());
    EventDetailActivityMembersInjector.injectVmf(instance, createViewModelFactory());
    return instance;
  }

  private TouringAdaptiveOfferActivity injectTouringAdaptiveOfferActivity(
      TouringAdaptiveOfferActivity instance) {
    TouringMembersInjector.injectPref(instance, preferencesProvider.get());
    TouringMembersInjector.injectViewModelFactory(instance, createViewModelFactory());
    TouringMembersInjector.injectBug(instance, bugProvider.get());
    return instance;
  }

  private SantaCoinActivity injectSantaCoinActivity(SantaCoinActivity instance) {
    SantaCoinActivityMembersInjector.injectBug(instance, bugProvider.get());
    SantaCoinActivityMembersInjector.injectVmf(instance, createViewModelFactory());
    return instance;
  }

  /**
   * Bookmarked words take the repository directly as well as through their view model factory;
   * bookmarked sentences below take only the factory.
   */
  private BookmarkedWordsFragment injectMainPageHolder(BookmarkedWordsFragment instance) {
    BookmarkedWordsFragmentMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
    BookmarkedWordsFragmentMembersInjector.injectVmf(instance, createViewModelFactory());
    BookmarkedWordsFragmentMembersInjector.injectBug(instance, bugProvider.get());
    return instance;
  }

  private BookmarkedSentencesFragment injectNoteCard(BookmarkedSentencesFragment instance) {
    BookmarkedSentencesFragmentMembersInjector.injectVmf(instance, createViewModelFactory());
    BookmarkedSentencesFragmentMembersInjector.injectBug(instance, bugProvider.get());
    return instance;
  }

  /**
   * Words definitions and sentence analysis both receive the repository and bug object directly,
   * with no factory.
   */
  private WordsDefinitionsActivity injectWordsDefinitionsActivity(WordsDefinitionsActivity instance) {
    WordsDefinitionsActivityMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
    WordsDefinitionsActivityMembersInjector.injectBug(instance, bugProvider.get());
    return instance;
  }

  private SentenceAnalysisActivity injectSentenceAnalysisActivity(SentenceAnalysisActivity instance) {
    SentenceAnalysisMembersInjector.injectBug(instance, bugProvider.get());
    SentenceAnalysisMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
    return instance;
  }

  /**
   * Returns a new AppViewModelFactory on every call, so two screens never share a factory object.
   * The four arguments come from cached providers, though, so every factory wraps the same
   * repository, payment data source, resource provider and bug object.
   */
  private AppViewModelFactory createViewModelFactory() {
    return new AppViewModelFactory(
        repositoryStreamProvider.get(),
        dataSourceFactoryProvider.get(),
        fileStoreProvider.get(),
        bugProvider.get());
  }

  /**
   * An inner class, so its helpers read the enclosing component's provider fields; sign screens
   * get the same preferences, repository, bug object and actions subject as the rest of the app.
   */
  private final class SignComponentImpl implements SignComponent {
    @Override
    public void inject(IntroFragment activity) {
      injectIntroActivity(activity);
    }

    @Override
    public void inject(SignIntroFragment fragment) {
      injectIntroFragment(fragment);
    }

    @Override
    public void inject(SignUpFragment fragment) {
      injectSignUpFragment(fragment);
    }

    @Override
    public void inject(SignInFragment fragment) {
      injectSignInFragment(fragment);
    }

    private SignComponentImpl(SignModule signModuleParam) {
    }

    /**
     * injectIntroActivity fills an IntroFragment, and only with preferences.
     */
    private IntroFragment injectIntroActivity(IntroFragment instance) {
      IntroMembersInjector.injectPref(instance, preferencesProvider.get());
      return instance;
    }

    /**
     * Sign-up and sign-in each get a bug object and a fresh view model factory through separate
     * injector classes.
     */
    private SignUpFragment injectSignUpFragment(SignUpFragment instance) {
      SignUpMembersInjector.injectBug(instance, bugProvider.get());
      SignUpMembersInjector.injectViewModelFactory(instance, createViewModelFactory());
      return instance;
    }

    private SignInFragment injectSignInFragment(SignInFragment instance) {
      SignInMembersInjector.injectBug(instance, bugProvider.get());
      SignInMembersInjector.injectVmf(instance, createViewModelFactory());
      return instance;
    }

    /**
     * SignIntroFragment receives the widest set in this subcomponent, including the shared actions
     * subject.
     */
    private SignIntroFragment injectIntroFragment(SignIntroFragment instance) {
      IntroScreenMembersInjector.injectRepo(instance, repositoryStreamProvider.get());
      IntroScreenMembersInjector.injectBug(instance, bugProvider.get());
      IntroScreenMembersInjector.injectViewModelFactory(instance, createViewModelFactory());
      IntroScreenMembersInjector.injectActions(instance, actionsProvider.get());
      return instance;
    }
  }

  /**
   * Holds the four modules and the application Context until build. The only setter here is
   * applicationContext, so each module field is still null when build runs.
   */
  private static final class Builder implements AppComponent.Builder {
    private DataModule dataModule;

    private NetworkModule networkModule;

    private CoreModule coreModule;

    private SlackModule slackModule;

    private Context appContext;

    /**
     * Supplies a default instance for each module that is null, then checks the Context, so only
     * the Context is required.
     */
    @Override
    public AppComponent build() {
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (coreModule == null) {
        this.coreModule = new CoreModule();
      }
      if (slackModule == null) {
        this.slackModule = new SlackModule();
      }
      // Throws IllegalStateException when applicationContext was never called. Because the
      // defaults are filled first, the Context is the sole requirement that can fail.
      Preconditions.checkBuilderRequirement(appContext, Context.class);
      return new VidaComponent(this.dataModule, this.networkModule, this.coreModule, this.slackModule, this.appContext);
    }

    /**
     * Rejects null at once with NullPointerException and returns this for chaining. A second call
     * replaces the stored Context, so build uses the last one given.
     */
    @Override
    public Builder applicationContext(Context context) {
      this.appContext = Preconditions.checkNotNull(context);
      return this;
    }
  }
}
