/*
 * A class with no members, so any instance carries no data.
 */
package co.torvero.santa.shared.response

class EmptyResponse
