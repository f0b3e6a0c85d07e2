/*
 * Request body carrying a single nullable email address.
 */
package co.torvero.vida.model.auth

class EmailParams(val email: String?)
