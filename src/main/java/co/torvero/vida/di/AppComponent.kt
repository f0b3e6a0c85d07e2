/*
 * Declares the contract of the application's object graph. The nested Builder takes an application
 * Context and produces the component. plus() turns a SignModule into a SignComponent. One inject
 * overload exists per screen, service or helper class, and the caller hands itself over through
 * it. The interface holds no state of its own; whatever it provides lives in its implementation.
 */
package co.torvero.vida.di

import android.content.Context

import co.torvero.vida.analytics.feature.AnalyticsFeature
import co.torvero.vida.consumption.ConsumptionSenderService
import co.torvero.vida.consumption.ConsumptionService
import co.torvero.vida.curation.contents.AllLearningContentsActivity
import co.torvero.vida.curation.course.all.AllCourseActivity
import co.torvero.vida.curation.course.single.CourseActivity
import co.torvero.vida.curation.history.CourseHistoryActivity
import co.torvero.vida.curation.study.StudyLearningContentsActivity
import co.torvero.vida.viewmodel.AuthGateActivity
import co.torvero.vida.viewmodel.LearningContentsActivity
import co.torvero.vida.dictionary.WordsDefinitionsActivity
import co.torvero.vida.home.viewmodel.SmartCurationFragment
import co.torvero.vida.history.PurchaseHistoryFragment
import co.torvero.vida.main.MainActivity
import co.torvero.vida.main.SplashActivity
import co.torvero.vida.main.event.FriendsInvitationActivity
import co.torvero.vida.main.note.BookmarkedSentencesFragment
import co.torvero.vida.main.note.BookmarkedWordsFragment
import co.torvero.vida.main.note.FilterActivity
import co.torvero.vida.main.note.NoteFragment
import co.torvero.vida.main.note.NoteFragment2
import co.torvero.vida.main.note.SentenceAnalysisActivity
import co.torvero.vida.main.diagnosis.DiagnosisFragment
import co.torvero.vida.main.diagnosis.StudyFragment
import co.torvero.vida.main.diagnosis.StudyPartFragment
import co.torvero.vida.main.specialoffer.SpecialOfferFragment
import co.torvero.vida.main.voca.VocaFragment
import co.torvero.vida.main.study.stack.StackedStudyFragment
import co.torvero.vida.message.VidaFirebaseMessagingService
import co.torvero.vida.paper.BasePaperFragment
import co.torvero.vida.paper.LecturePaperFragment
import co.torvero.vida.paper.PaperActivity
import co.torvero.vida.paper.PaperFragment
import co.torvero.vida.paper.PaperPageFragment
import co.torvero.vida.paper.PaperResultFragment
import co.torvero.vida.paper2.RcExplanationPaperActivity
import co.torvero.vida.paper2.RcQuestionPaperActivity
import co.torvero.vida.payment.PaymentActivity
import co.torvero.vida.payment.PurchaseActivity
import co.torvero.vida.profile.ProfileFragment
import co.torvero.vida.result.StudyResultActivity
import co.torvero.vida.settings.HelpCenterActivity
import co.torvero.vida.settings.SettingsFragment
import co.torvero.vida.settings.coin.SantaCoinActivity
import co.torvero.vida.settings.event.EventDetailActivity
import co.torvero.vida.settings.event.EventFragment
import co.torvero.vida.settings.faq.FaqFragment
import co.torvero.vida.theme.ReviewThemeActivity
import co.torvero.vida.theme.ThemeActivity
import co.torvero.vida.touring.TouringAdaptiveOfferActivity
import co.torvero.vida.touring.TouringBaseActivity
import co.torvero.vida.touring.TouringIntroActivity
import co.torvero.vida.web.PaymentWebViewClient
import co.torvero.vida.web.WebActivity
import co.torvero.vida.sign.di.SignComponent
import co.torvero.vida.sign.di.SignModule

interface AppComponent {

    /**
     * A Builder is how a component is obtained. Its one input setter returns the Builder again, so
     * a call reads builder.applicationContext(ctx).build().
     */
    interface Builder {
        fun build(): AppComponent

        fun applicationContext(context: Context): Builder
    }

    /**
     * Sign-related objects come from their own SignComponent built from a SignModule. No class
     * from the sign package is among the inject targets below.
     */
    fun plus(module: SignModule): SignComponent

    /**
     * Each inject overload returns nothing, so its only effect is on the passed target. Kotlin
     * picks the overload by the argument's static type. A subclass of a listed class, held in a
     * variable of the base type, therefore reaches the base overload, not its own.
     */
    fun inject(target: AnalyticsFeature)


    fun inject(target: ConsumptionSenderService)

    fun inject(target: ConsumptionService)

    fun inject(target: AllLearningContentsActivity)

    fun inject(target: AllCourseActivity)

    fun inject(target: CourseActivity)

    fun inject(target: CourseHistoryActivity)

    fun inject(target: StudyLearningContentsActivity)

    fun inject(target: LearningContentsActivity)

    fun inject(target: AuthGateActivity)

    fun inject(target: WordsDefinitionsActivity)

    fun inject(target: SmartCurationFragment)

    fun inject(target: PurchaseHistoryFragment)

    fun inject(target: MainActivity)

    fun inject(target: SplashActivity)

    fun inject(target: FriendsInvitationActivity)

    fun inject(target: FilterActivity)

    fun inject(target: SentenceAnalysisActivity)

    fun inject(target: BookmarkedSentencesFragment)

    fun inject(target: BookmarkedWordsFragment)

    fun inject(target: NoteFragment)


    /**
     * NoteFragment and NoteFragment2 have separate overloads. Neither overload accepts the other
     * class unless one is a subtype of the other.
     */
    fun inject(target: NoteFragment2)

    fun inject(target: SpecialOfferFragment)

    fun inject(target: DiagnosisFragment)

    fun inject(target: StudyFragment)

    fun inject(target: StudyPartFragment)

    fun inject(target: VocaFragment)

    fun inject(target: StackedStudyFragment)

    /**
     * Targets are not limited to Activities and Fragments; services such as this messaging service
     * and the consumption services are listed too.
     */
    fun inject(target: VidaFirebaseMessagingService)

    fun inject(target: PaperActivity)

    /**
     * If PaperFragment, PaperPageFragment, PaperResultFragment or LecturePaperFragment extends
     * BasePaperFragment, a call inject(this) written in base-class code resolves here, not to the
     * subclass overload.
     */
    fun inject(target: BasePaperFragment)

    fun inject(target: PaperFragment)

    fun inject(target: PaperPageFragment)

    fun inject(target: PaperResultFragment)

    fun inject(target: LecturePaperFragment)

    fun inject(target: RcExplanationPaperActivity)

    fun inject(target: RcQuestionPaperActivity)

    fun inject(target: PaymentActivity)

    fun inject(target: PurchaseActivity)

    fun inject(target: ProfileFragment)

    fun inject(target: StudyResultActivity)

    fun inject(target: HelpCenterActivity)

    fun inject(target: SantaCoinActivity)

    fun inject(target: EventDetailActivity)

    fun inject(target: EventFragment)

    fun inject(target: SettingsFragment)

    fun inject(target: FaqFragment)

    fun inject(target: ReviewThemeActivity)

    fun inject(target: ThemeActivity)

    fun inject(target: TouringAdaptiveOfferActivity)

    fun inject(target: TouringIntroActivity)

    /**
     * The same static-type rule applies to TouringBaseActivity and the two touring activities
     * listed just above it.
     */
    fun inject(target: TouringBaseActivity)



    fun inject(target: WebActivity)

    /**
     * The last target is a web view client rather than a screen or service, so any object type can
     * be given an overload in this list.
     */
    fun inject(target: PaymentWebViewClient)
}
