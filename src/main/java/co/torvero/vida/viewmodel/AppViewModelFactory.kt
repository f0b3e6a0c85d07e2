/*
 * Builds each screen's ViewModel with the dependencies it needs. ViewModelProvider calls create
 * with a class, and a chain of class checks picks the constructor. Most view models take only the
 * repository. The payment source, resource provider and bug reporter go only to the few that name
 * them. Any class not matched falls through to createExt from ExtendedViewModelFactory, which
 * throws IllegalArgumentException unless overridden.
 */
package co.torvero.vida.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.torvero.vida.analytics.ResourceProvider
import co.torvero.vida.bug.Bug
import co.torvero.vida.curation.contents.AllLearningContentsViewModel
import co.torvero.vida.curation.course.all.CourseListViewModel
import co.torvero.vida.curation.course.single.CourseViewModel
import co.torvero.vida.curation.history.CourseHistoryViewModel
import co.torvero.vida.curation.study.CurationStudyViewModel
import co.torvero.vida.dev.AiMessageViewModel
import co.torvero.vida.home.viewmodel.HomeViewModel
import co.torvero.vida.history.PurchaseHistoryViewModel
import co.torvero.vida.main.MainViewModel
import co.torvero.vida.main.SplashViewModel
import co.torvero.vida.main.diagnosis.DiagnosisStore
import co.torvero.vida.main.diagnosis.RMainViewModel
import co.torvero.vida.main.diagnosis.StudyViewModel
import co.torvero.vida.main.event.KakaoTemplateViewModel
import co.torvero.vida.main.note.BookmarkedSentencesViewModel
import co.torvero.vida.main.note.BookmarkedWordsViewModel
import co.torvero.vida.main.note.FilterViewModel
import co.torvero.vida.main.note.NoteViewModel
import co.torvero.vida.paper.PaperViewModel
import co.torvero.vida.payment.PurchaseViewModel
import co.torvero.vida.repository.PaymentDataSource
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.result.NoteResultViewModel
import co.torvero.vida.settings.HelpCenterViewModel
import co.torvero.vida.settings.SettingsViewModel
import co.torvero.vida.settings.coin.CoinViewModel
import co.torvero.vida.settings.event.BookingViewModel
import co.torvero.vida.settings.event.EventViewModel
import co.torvero.vida.settings.faq.FaqViewModel
import co.torvero.vida.sign.intro.SignIntroViewModel
import co.torvero.vida.sign.signin.SignInViewModel
import co.torvero.vida.sign.signup.SignUpViewModel
import co.torvero.vida.theme.ThemeViewModel
import co.torvero.vida.touring.RTouringStore
import co.torvero.vida.tutor.TutorViewModel
import co.torvero.vida.web.WebViewModel

/**
 * repo overrides the property declared by ExtendedViewModelFactory, so createExt can build view
 * models from the same repository.
 */
class AppViewModelFactory(
    override val repo: SantaRepository,
    private val dragoonRepo: PaymentDataSource,
    private val res: ResourceProvider,
    private val bug: Bug
) : ViewModelProvider.Factory,
    ExtendedViewModelFactory {
    /**
     * Every call builds a new instance, and reuse across configuration changes comes from the
     * ViewModelStore that ViewModelProvider keeps. The result is cast to T unchecked, so it relies
     * on each branch returning a type assignable to the class that was asked for.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Branches are tried top to bottom and the first true one wins. isAssignableFrom is also
        // true when modelClass is a supertype of the listed class, so a request for ViewModel
        // itself would match the first branch and get a MainViewModel. Order only matters for such
        // supertype requests or for listed classes that extend one another.
        return when {
            modelClass.isAssignableFrom(MainViewModel::class.java) -> MainViewModel(repo)
            modelClass.isAssignableFrom(SignInViewModel::class.java) -> SignInViewModel(repo)
            modelClass.isAssignableFrom(SignUpViewModel::class.java) -> SignUpViewModel(repo)
            modelClass.isAssignableFrom(SignIntroViewModel::class.java) -> SignIntroViewModel(repo)
            modelClass.isAssignableFrom(KakaoTemplateViewModel::class.java) -> KakaoTemplateViewModel(repo)
            modelClass.isAssignableFrom(RMainViewModel::class.java) -> RMainViewModel(repo)
            modelClass.isAssignableFrom(DiagnosisStore::class.java) -> DiagnosisStore(repo)
            // Example: a request for PurchaseViewModel fails every earlier check, matches here,
            // and gets all four dependencies. It is the only view model given the resource
            // provider.
            modelClass.isAssignableFrom(PurchaseViewModel::class.java) -> PurchaseViewModel(
                repo,
                dragoonRepo,
                res,
                bug
            )
            modelClass.isAssignableFrom(SettingsViewModel::class.java) -> SettingsViewModel(repo)
            modelClass.isAssignableFrom(EventViewModel::class.java) -> EventViewModel(repo)
            modelClass.isAssignableFrom(FaqViewModel::class.java) -> FaqViewModel(repo)
            modelClass.isAssignableFrom(TutorViewModel::class.java) -> TutorViewModel(repo)
            modelClass.isAssignableFrom(NoteViewModel::class.java) -> NoteViewModel(repo)
            modelClass.isAssignableFrom(FilterViewModel::class.java) -> FilterViewModel(repo)
            modelClass.isAssignableFrom(PurchaseHistoryViewModel::class.java) -> PurchaseHistoryViewModel(repo)
            modelClass.isAssignableFrom(StudyViewModel::class.java) -> StudyViewModel(repo)
            modelClass.isAssignableFrom(NoteResultViewModel::class.java) -> NoteResultViewModel(repo)
            // WebViewModel is built from the payment source alone, with no repository.
            modelClass.isAssignableFrom(WebViewModel::class.java) -> WebViewModel(dragoonRepo)
            modelClass.isAssignableFrom(RTouringStore::class.java) -> RTouringStore(repo)

            modelClass.isAssignableFrom(ThemeViewModel::class.java) -> ThemeViewModel(repo)

            // Only this view model and PurchaseViewModel receive the bug reporter.
            modelClass.isAssignableFrom(SplashViewModel::class.java) -> SplashViewModel(repo, bug)

            //========================================================================================
            // curation
            modelClass.isAssignableFrom(HomeViewModel::class.java) -> HomeViewModel(repo)
            modelClass.isAssignableFrom(CourseViewModel::class.java) -> CourseViewModel(repo)
            modelClass.isAssignableFrom(AllLearningContentsViewModel::class.java) -> AllLearningContentsViewModel(repo)
            modelClass.isAssignableFrom(CurationStudyViewModel::class.java) -> CurationStudyViewModel(repo)
            modelClass.isAssignableFrom(CourseHistoryViewModel::class.java) -> CourseHistoryViewModel(repo)
            modelClass.isAssignableFrom(CourseListViewModel::class.java) -> CourseListViewModel(repo)
            //========================================================================================

            modelClass.isAssignableFrom(AiMessageViewModel::class.java) -> AiMessageViewModel(repo)
            // Besides PurchaseViewModel and WebViewModel, this is the only branch given the
            // payment source.
            modelClass.isAssignableFrom(BookingViewModel::class.java) -> BookingViewModel(repo, dragoonRepo)
            modelClass.isAssignableFrom(CoinViewModel::class.java) -> CoinViewModel(repo)
            modelClass.isAssignableFrom(BookmarkedWordsViewModel::class.java) -> BookmarkedWordsViewModel(repo)
            modelClass.isAssignableFrom(BookmarkedSentencesViewModel::class.java) -> BookmarkedSentencesViewModel(repo)
            modelClass.isAssignableFrom(PaperViewModel::class.java) -> PaperViewModel(repo)
            modelClass.isAssignableFrom(HelpCenterViewModel::class.java) -> HelpCenterViewModel(repo)
            else -> createExt(modelClass)
        } as T
    }
}
