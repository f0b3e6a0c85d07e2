package co.torvero.vida.model.vtree

data class Packs(val packs: List<Pack>)
