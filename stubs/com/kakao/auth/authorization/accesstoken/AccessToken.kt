// Stand-in for the Kakao SDK v1's AccessToken (not served by any registry): the token of the
// stand-in Session, null while it is not open.
package com.kakao.auth.authorization.accesstoken

class AccessToken internal constructor(val accessToken: String?)
