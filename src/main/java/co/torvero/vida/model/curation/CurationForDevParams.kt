/*
 * Declares an empty parameter type with no fields or members.
 */
package co.torvero.vida.model.curation

class CurationForDevParams
