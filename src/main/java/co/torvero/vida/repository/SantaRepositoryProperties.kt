package co.torvero.vida.repository

// Property forms of the SantaRepository getters, for callers that read them as properties.

val SantaRepository.user get() = getUser()

val SantaRepository.history get() = getHistory()

val SantaRepository.lastEventSeen get() = getLastEventSeen()

val SantaRepository.paymentItemGroups get() = getPaymentItemGroups()

val SantaRepository.timeAttackEvent get() = getTimeAttackEvent()
