/*
 * Adds identifying headers to an OkHttp request builder. Both values come from provider lambdas
 * that default to constants in the companion, and the constructor lets them be swapped. The
 * providers are invoked on each call, so values are read per request, not cached.
 */
package co.torvero.vida.injection

import android.os.Build
import okhttp3.Request
import okhttp3.internal.Version

internal class RequestHeaders(
    private val userAgentProvider: () -> String = defaultUserAgentProvider,
    private val requestHeaderInfoProvider: () -> RequestHeaderInfo = defaultRequestHeaderInfoProvider) {

    /**
     * Calls the info provider once and maps its three fields onto the three custom header names.
     * It returns the same builder so the calls chain.
     */
    fun addRequestIdentifiers(requestBuilder: Request.Builder): Request.Builder =
        requestHeaderInfoProvider().run {
            requestBuilder
                .addHeader(NAME_DOMAIN, domain)
                .addHeader(NAME_PLATFORM, platform)
                .addHeader(NAME_VERSION, version)
        }

    fun addUserAgent(requestBuilder: Request.Builder): Request.Builder =
        requestBuilder.addHeader(NAME_USER_AGENT, userAgentProvider())

    companion object {
        const val NAME_DOMAIN: String = "R-DOMAIN"
        const val NAME_PLATFORM: String = "R-PLATFORM"
        const val NAME_USER_AGENT: String = "User-Agent"
        const val NAME_VERSION: String = "R-VERSION"

        // Combines a fixed app identifier, the Android release and OkHttp's own user-agent token.
        private val defaultUserAgentProvider: () -> String = {
            "SantaToeic/1.26.34 (com.example.santatoeic; build:247; Android ${Build.VERSION.RELEASE}) ${Version.userAgent()}"
        }

        // The platform is "android" joined to the release with no separator, so release 10 gives
        // "android10".
        private val defaultRequestHeaderInfoProvider: () -> RequestHeaderInfo = {
            RequestHeaderInfo(
                domain = "TOEIC-KR",
                platform = "android" + Build.VERSION.RELEASE,
                version = "1.26.34")
        }
    }
}
