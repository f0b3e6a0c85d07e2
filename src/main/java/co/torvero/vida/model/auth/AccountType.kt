package co.torvero.vida.model.auth

/**
 * TokenParams carries the account type as a String, defaulting to "email".
 */
enum class AccountType {
  EMAIL,
  FACEBOOK,
  KAKAO,
  ANONYMOUS
}

/**
 * The provider string the server uses for the account type: "email", "facebook", "kakao" or
 * "anonymous".
 */
fun AccountType.get(): String = name.toLowerCase()

@JvmName("getOf")
fun get(accountType: AccountType): String = accountType.get()
