/*
 * Holds fixed version and environment strings, plus helpers that open another app. One opens a
 * store page and shows a toast if that fails. The other opens a custom-scheme login link carrying
 * a token, falling back to the store page.
 */
package co.torvero.vida.util

import android.content.Context
import android.content.pm.PackageManager
import ooo.langoo.santatoeic.R

val version: String
  get() = "1.26.34+247"

val simpleVersion: String
  get() = "1.26.34"

val versionWithCode: String
  get() = "1.26.34 (247)"

val environment: String
  get() = if ("production" == "dev") "development" else "production"

@JvmName("getEnvironmentFn") fun getEnvironment() = environment

fun goToPlayStore(context: Context, packageName: String) {
  try {
    context.browse("market://details?id=${packageName}")
  } catch (e: Exception) {
    context.toast(context.getString(R.string.error_no_playstore))
  }
}

/**
 * If browse throws, the companion package's store page opens instead, which can in turn fall back
 * to the toast.
 */
fun goToSantaVoca(context: Context, token: String) {
  try {
    context.browse("torvero-santa-voca-production://voca/login?token=${token}")
  } catch (e: Exception) {
    goToPlayStore(context, "co.torvero.santa.voca")
  }
}

fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
  return try {
    // A missing package throws NameNotFoundException, which maps to false.
    packageManager.getPackageInfo(packageName, 0)
    true
  } catch (e: PackageManager.NameNotFoundException) {
    false
  }
}
