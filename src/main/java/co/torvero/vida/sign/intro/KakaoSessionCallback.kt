/*
 * Bridges the Kakao session callback: a failed session posts its exception to Bug, and an opened
 * session passes the access token to callback only when one is present.
 */
package co.torvero.vida.sign.intro

import co.torvero.vida.analytics.kakaoSession
import co.torvero.vida.bug.Bug
import com.kakao.auth.ISessionCallback
import com.kakao.util.exception.KakaoException

class KakaoSessionCallback(private val callback: (String) -> Any = {}, private val bug: Bug) : ISessionCallback {

    override fun onSessionOpenFailed(exception: KakaoException?) {
        exception?.let { bug.post(it) }
    }

    override fun onSessionOpened() {
        kakaoSession?.tokenInfo?.accessToken?.let {
            callback(it)
        }
    }
}
