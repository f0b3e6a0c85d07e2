package co.torvero.vida.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import common.android.ext.lifecycle.map
import co.torvero.vida.app.AppConfig
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.notification.PostOneSignalIdResult
import co.torvero.vida.model.payment.PaymentGroup
import co.torvero.vida.model.payment.TimeAttackResult
import co.torvero.vida.model.share.Share
import co.torvero.vida.model.share.ShareResult
import co.torvero.vida.model.student.StudentResult
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import ooo.langoo.santatoeic.R
import co.torvero.vida.repository.lastEventSeen
import co.torvero.vida.repository.paymentItemGroups
import co.torvero.vida.repository.timeAttackEvent

class MainViewModel(private val repo: SantaRepository) : ViewModel() {
  private val disposables = CompositeDisposable()

  var selectedNavItem = R.id.menuStudy

  var kakaoShare: Share.Kakao = Share.Kakao()

  private val _navHeader: MutableLiveData<NavHeader> = MutableLiveData()

  val tick: MutableLiveData<String> = MutableLiveData()

  val isNewEvent: LiveData<Boolean> = newEventLiveData()

  val hideMenu: Boolean = AppConfig.isJapan()

  // True while the id of the newest event differs from the last event id the user has seen.
  private fun newEventLiveData(): LiveData<Boolean> =
      Observable.combineLatest(
          repo.getEvents().map {
            (it.body?.data ?: listOf())
          }.filter { it.isNotEmpty() }
              .map { it.first().id },
          repo.lastEventSeen,
          BiFunction<Int, Int, Boolean> { id, lastSeen -> id != lastSeen })
          .toFlowable(BackpressureStrategy.BUFFER)
          .let { LiveDataReactiveStreams.fromPublisher(it) }

  fun createLearningStatus(): Single<Boolean> = repo.createLearningStatus().observeOnMainThread()

  fun finishTimeAttack() {
    _navHeader.value = NavHeader.Default()
  }

  fun getBotDescVisibility(): LiveData<Boolean> = _navHeader.map { navHeader ->
    (navHeader is NavHeader.Loading).not() && (navHeader is NavHeader.Default && navHeader.isPaid).not()
  }

  fun getCollaboBackgroundImage(): LiveData<String> = _navHeader.map { navHeader ->
    (navHeader as? NavHeader.CollaboItem)?.imgUrl ?: ""
  }

  val collaboItem: Single<PaymentGroup>
    get() = repo.paymentItemGroups.map {
      (it.body?.data ?: listOf())
    }.map { paymentGroups ->
      paymentGroups.firstOrNull { it.type == PaymentGroup.Type.COLLABORATION.name.toLowerCase() } ?: PaymentGroup()
    }

  fun getCollaboItemRemainingCount(): LiveData<Int> = _navHeader.map { navHeader ->
    (navHeader as? NavHeader.CollaboItem)?.remainingCount ?: -1
  }

  fun getCountdownSubtitle(): LiveData<String> = _navHeader.map { navHeader ->
    (navHeader as? NavHeader.TimeAttack)?.desc ?: ""
  }

  fun getLinkText(): LiveData<Int> = _navHeader.map { navHeader ->
    when (navHeader) {
      is NavHeader.CollaboItem -> R.string.nav_header_limited_num_of_left_desc
      else -> R.string.nav_header_default_desc
    }
  }

  val navHeader: LiveData<NavHeader>
    get() = _navHeader

  // Emits the loading header first, then the header picked from the time-attack and collabo data.
  fun getNavViewHeaderState() {
    if (navHeader.value != null) return

    val `timeAttackOrCollabo$` = Single.zip(repo.timeAttackEvent, collaboItem, BiFunction<ParsedResponse<TimeAttackResult>, PaymentGroup, NavHeader> { timeAttackResult, collaboGroup ->
      val timeAttackEvent = timeAttackResult.body?.data
      val isTimeAttack = timeAttackEvent?.isActivated() ?: false
      val premiumUser = timeAttackResult.body?.meta?.level?.isPaid ?: false
      val isThereActiveCollaboItem = collaboGroup.isCollabo() && collaboGroup.items.isNotEmpty()
      when {
        AppConfig.isJapan() -> NavHeader.Default(isPaid = premiumUser)
        premiumUser -> NavHeader.Default(isPaid = premiumUser)
        isTimeAttack -> NavHeader.TimeAttack(
            limit = timeAttackEvent?.getCountdownLimitedAtEpoch() ?: 0L,
            desc = "${timeAttackEvent?.description}\n${timeAttackEvent?.subdescription}"
        )
        isThereActiveCollaboItem -> NavHeader.CollaboItem(
            imgUrl = collaboGroup.items.first().thumbnailUrl ?: "",
            remainingCount = collaboGroup.items.first().remainingCount ?: 0
        )
        else -> NavHeader.Default(isPaid = premiumUser)
      }
    })
    Single.merge(Single.just(NavHeader.Loading), `timeAttackOrCollabo$`)
        .observeOnMainThread()
        .subscribe({
          _navHeader.value = it
        }, {
          _navHeader.value = NavHeader.Default()
        }).disposedBy(disposables)
  }

  fun getShareDataWith(provider: String): Single<ShareResult> = repo.getShareDataWith(provider).map { it.body ?: ShareResult() }

  fun getUser(): Single<StudentResult?> = repo.loadMyInfoAsSingle().map { it.body }

  fun isCountdownShown(): LiveData<Boolean> = _navHeader.map { navHeader ->
    navHeader is NavHeader.TimeAttack
  }

  fun isLogoShown(): LiveData<Boolean> = _navHeader.map { navHeader ->
    when (navHeader) {
      is NavHeader.Loading -> true
      is NavHeader.Default -> true
      else -> false
    }
  }

  fun isNavHeaderLoadingShown(): LiveData<Boolean> = _navHeader.map { it == NavHeader.Loading }

  fun isOneSignalIdUpdated(): Single<Boolean> = repo.isOneSignalIdUpdated()

  fun postOneSignalId(id: String): Single<ParsedResponse<PostOneSignalIdResult>> = repo.postOneSignalId(id)

  fun purchaseForDev(): Observable<Boolean> = repo.purchaseForDev().observeOnMainThread()

  fun resetWelcomeEvent(): Single<Boolean> = repo.resetWelcomeEvent().observeOnMainThread()

  fun saveOneSignalIdUpdated() = repo.saveOneSignalIdUpdated()

  fun updateTick(text: String) {
    tick.value = text
  }

  fun updateUserInfo(result: StudentResult): Flowable<Unit> {
    repo.setAlreadyVisited()
    return repo.updateUser(result.toUser())
  }

  override fun onCleared() {
    disposables.clear()
    super.onCleared()
  }

  sealed class NavHeader {
    object Loading : NavHeader()
    data class Default(val isPaid: Boolean = false) : NavHeader()
    data class TimeAttack(val limit: Long = 0, val desc: String = "") : NavHeader()
    data class CollaboItem(val imgUrl: String = "", val remainingCount: Int = 0) : NavHeader()
  }
}
