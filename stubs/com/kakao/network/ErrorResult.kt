// Stand-in for the Kakao SDK v1's ErrorResult (not served by any registry).
package com.kakao.network

class ErrorResult(val exception: Exception?)
