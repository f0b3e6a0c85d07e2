// Stand-in for the Kakao SDK v1's KakaoLinkService (not served by any registry): KakaoLink is not
// available, so every send reports a failure to its callback, on the main thread.
package com.kakao.kakaolink.v2

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.kakao.network.ErrorResult
import com.kakao.network.callback.ResponseCallback
import com.kakao.util.exception.KakaoException

class KakaoLinkService private constructor() {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun sendCustom(
        context: Context?,
        templateId: String?,
        templateArgs: Map<String, String>?,
        callback: ResponseCallback<KakaoLinkResponse>?
    ) {
        mainHandler.post {
            callback?.onFailure(ErrorResult(KakaoException("KakaoLink is not available in this build")))
        }
    }

    companion object {
        private val instance = KakaoLinkService()

        @JvmStatic
        fun getInstance(): KakaoLinkService = instance
    }
}
