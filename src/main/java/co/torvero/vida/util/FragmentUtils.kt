/*
 * Activity extension helpers. They obtain view models, place fragments in a container, hide the
 * soft keyboard, launch another app or the store page, open PaperActivity, run delayed actions and
 * adjust the status bar. The fragment helpers start no transaction once the activity is finishing
 * or destroyed.
 */
package co.torvero.vida.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.IBinder
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import co.torvero.vida.consumption.ConsumptionType
import co.torvero.vida.paper.PaperActivity
import co.torvero.vida.viewmodel.BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ooo.langoo.santatoeic.R

/**
 * The reified T supplies the class to look up, and vmf creates the instance if none exists yet.
 */
inline fun <reified T : ViewModel> FragmentActivity.getViewModel(vmf: ViewModelProvider.Factory)
    : T {
  return ViewModelProviders.of(this, vmf).get(T::class.java)
}

fun AppCompatActivity.hasNoFragments(): Boolean {
  // Fragments placed with set are not on the back stack, so they do not count here.
  return 0 == supportFragmentManager.backStackEntryCount
}

@SuppressLint("CommitTransaction")
fun AppCompatActivity.add(fragment: Fragment, @IdRes container: Int = R.id.container) {
  if (!isFinishing && !isDestroyed) {
    // Adding to the back stack lets Back remove this fragment. commit is asynchronous.
    supportFragmentManager.beginTransaction()
      .add(container, fragment)
      .addToBackStack(null)
      .commit()
  }
}

@SuppressLint("CommitTransaction")
fun AppCompatActivity.set(
  fragment: Fragment, @IdRes container: Int = R.id.container,
  animate: Boolean = false
) {
  if (!isFinishing && !isDestroyed) {
    // Animations must be set before replace to apply to it. commitNow applies the change at once
    // without a back stack entry.
    supportFragmentManager.beginTransaction().run {
      if (animate) setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up)

      replace(container, fragment)
    }.commitNow()
  }
}

/**
 * The token defaults to the focused view's window. Any exception is swallowed, so the call never
 * throws.
 */
fun Activity.hideKeyboard(token: IBinder? = currentFocus?.windowToken) {
  try {
    val inputManager =
      getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.hideSoftInputFromWindow(token, 0)
  } catch (e: Exception) {
  }
}

fun Activity.startApp(packageName: String) {
  packageManager.getLaunchIntentForPackage(packageName)
    ?.run {
      startActivity(this)
    }
    ?: goToPlayStore(this, packageName)
}

/**
 * The offer id may be null. The function always returns true.
 */
fun Activity.skipTouring(offerId: Int?): Boolean {
  start(
    this, PaperActivity::class,
    bundleOf(
      "key_offer_id" to offerId,
      "key_analytics_role" to ConsumptionType.diagnosis
    )
  )
  finishWithFadeInAndOut()

  return true
}

/**
 * The delay runs in lifecycleScope, so the action is dropped if the activity is destroyed first.
 * crossinline is needed because action runs inside the coroutine lambda.
 */
inline fun BaseActivity.postDelayed(delay: Long, crossinline action: () -> Unit) {
  lifecycleScope.launch {
    delay(delay)
    action()
  }
}

fun Activity.setTransparentStatusBar() {
  // These flags lay content out beneath the status bar while keeping insets stable.
  val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

  window.decorView.systemUiVisibility = flags
}

fun Activity.drawSystemBarBackgrounds() {
  window.run {
    // Translucent status must be cleared and bar backgrounds enabled for statusBarColor to take
    // effect.
    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    statusBarColor = Color.TRANSPARENT
  }
}
