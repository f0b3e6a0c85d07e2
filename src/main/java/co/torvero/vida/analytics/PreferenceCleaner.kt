package co.torvero.vida.analytics

import com.f2prateek.rx.preferences2.RxSharedPreferences

/**
 * Run on logout. Every key the app keeps in its default preferences belongs to the signed-in
 * user: tokens (key_vt, key_refresh_token), profile and welcome flags, temporary scores, note
 * filters, the last study part and event, the diagnosis offer, push and ad-id registration state.
 * So all of them are removed.
 */
object PreferenceCleaner {
    fun clear(pref: RxSharedPreferences) = pref.clear()
}
