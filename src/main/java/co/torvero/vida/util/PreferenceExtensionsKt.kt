/*
 * Reads typed values from RxSharedPreferences. One helper decodes an object with Gson and falls
 * back to a given default. The other builds a TempUserInfo from two integer keys that default to
 * 0.
 */
package co.torvero.vida.util

import co.torvero.vida.model.student.TempUserInfo
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson

/**
 * Any exception while reading or parsing returns default instead.
 */
inline fun <reified T : Any> RxSharedPreferences.getObjectFromJson(key: String, default: T): T = try {
  val gson = Gson()
  gson.fromJson(getString(key).get(), T::class.java)
} catch (e: Exception) {
  default
}

val RxSharedPreferences.tempUserInfo: TempUserInfo
    get() {
      return TempUserInfo(
          this.getInteger("key_target_score", 0).get() ?: 0,
          this.getInteger("key_latest_score", 0).get() ?: 0
      )
    }

@JvmName("tempUserInfoFn") fun RxSharedPreferences.getTempUserInfo() = tempUserInfo
