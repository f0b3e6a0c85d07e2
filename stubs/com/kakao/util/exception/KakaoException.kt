// Stand-in for the Kakao SDK v1's KakaoException (not served by any registry).
package com.kakao.util.exception

open class KakaoException(message: String?) : RuntimeException(message)
