// Stand-in for the Kakao SDK v1's ResponseCallback (not served by any registry).
package com.kakao.network.callback

import com.kakao.network.ErrorResult

abstract class ResponseCallback<T> {
    abstract fun onSuccess(result: T?)

    abstract fun onFailure(errorResult: ErrorResult?)
}
