// Stand-in for the Kakao SDK v1's KakaoLinkResponse (not served by any registry): KakaoLink never
// succeeds in the stand-in, so none is ever made.
package com.kakao.kakaolink.v2

class KakaoLinkResponse private constructor()
