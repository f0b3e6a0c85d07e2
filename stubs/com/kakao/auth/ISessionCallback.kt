// Stand-in for the Kakao SDK v1's ISessionCallback (not served by any registry).
package com.kakao.auth

import com.kakao.util.exception.KakaoException

interface ISessionCallback {
    fun onSessionOpened()

    fun onSessionOpenFailed(exception: KakaoException?)
}
