package co.torvero.vida.analytics

import android.preference.PreferenceManager
import co.torvero.vida.app.VidaApp
import com.f2prateek.rx.preferences2.RxSharedPreferences

/**
 * Run on logout. Every key the app keeps in its default preferences belongs to the signed-in
 * user: tokens (key_vt, key_refresh_token), profile and welcome flags, temporary scores, note
 * filters, the last study part and event, the diagnosis offer, push and ad-id registration state.
 * So all of them are removed.
 */
object PreferenceCleaner {
    /**
     * Key by key: SharedPreferences tells its listeners of a clear() with a null key (SDK 30 and
     * later), which rx-preferences hands on to its key stream, ending that stream with an error.
     */
    fun clear(pref: RxSharedPreferences) =
        PreferenceManager.getDefaultSharedPreferences(VidaApp.self).all.keys.forEach { pref.getString(it).delete() }
}
