// Stand-in for the Kakao SDK v1's AuthType (not served by any registry): which way Session.open
// signs in; the stand-in treats them all alike.
package com.kakao.auth

enum class AuthType {
    KAKAO_TALK,
    KAKAO_ACCOUNT,
    KAKAO_LOGIN_ALL
}
