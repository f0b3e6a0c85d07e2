/*
 * Adds a Retrofit field and an RxSharedPreferences field to the question pages, and has the app
 * component fill them in onCreate.
 */
package co.torvero.vida.paper

import android.os.Bundle
import co.torvero.vida.app.VidaApp
import com.f2prateek.rx.preferences2.RxSharedPreferences
import javax.inject.Inject
import retrofit2.Retrofit

/**
 * A paper page that the student answers: the question pages.
 */
abstract class PaperFragment : PaperPageFragment() {

  @Inject
  lateinit var retrofit: Retrofit

  @Inject
  lateinit var pref: RxSharedPreferences

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Until this runs, reading retrofit or pref throws, because both are lateinit.
    VidaApp.appComponent.inject(this)
  }
}
