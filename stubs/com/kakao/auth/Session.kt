// Stand-in for the Kakao SDK v1 sign-in Session (not served by any registry): Kakao sign-in is not
// available, so open() reports onSessionOpenFailed to the callbacks, unless a test has set an access
// token with setAccessTokenForTest. Callbacks run on the main thread.
package com.kakao.auth

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.kakao.auth.authorization.accesstoken.AccessToken
import com.kakao.util.exception.KakaoException
import java.util.concurrent.CopyOnWriteArrayList

class Session private constructor() {
    private val callbacks = CopyOnWriteArrayList<ISessionCallback>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private var testToken: String? = null
    private var openedToken: String? = null

    /** Holds the access token once open() has succeeded, else null. */
    val tokenInfo: AccessToken
        get() = AccessToken(openedToken)

    fun addCallback(callback: ISessionCallback?) {
        if (callback != null) callbacks.addIfAbsent(callback)
    }

    fun removeCallback(callback: ISessionCallback?) {
        callbacks.remove(callback)
    }

    fun open(authType: AuthType, activity: Activity?) = open()

    fun open(authType: AuthType, fragment: Fragment?) = open()

    private fun open() {
        val token = testToken
        openedToken = token
        mainHandler.post {
            callbacks.forEach {
                if (token != null) it.onSessionOpened()
                else it.onSessionOpenFailed(KakaoException("Kakao sign-in is not available in this build"))
            }
        }
    }

    /**
     * Stand-in only (the real SDK has no such method), for a test's own use; nothing in the app calls
     * it. After this, open() reports onSessionOpened and tokenInfo.accessToken answers this token;
     * null makes open() fail again.
     */
    fun setAccessTokenForTest(accessToken: String?) {
        testToken = accessToken
    }

    companion object {
        private var instance: Session? = null
        private var owner: Application? = null

        /** One session per application, so each Robolectric test starts signed out. */
        @JvmStatic
        @Synchronized
        fun getCurrentSession(): Session {
            val application = currentApplication()
            val current = instance
            if (current != null && owner === application) return current
            return Session().also {
                instance = it
                owner = application
            }
        }

        private fun currentApplication(): Application? = try {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
        } catch (e: Exception) {
            null
        }
    }
}
