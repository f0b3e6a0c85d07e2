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
