package co.torvero.vida.injection

/**
 * The back-end hosts, one place for all. By default each service has its production host. With a
 * server set, read once from the system property "vida.server" (e.g. http://127.0.0.1:8080) or
 * set by a test before the services are built, every service goes to that server instead, each
 * under its own path prefix.
 */
object Hosts {
    var server: String? = System.getProperty("vida.server")

    val santa get() = at("santa/", "https://api.service.example")
    val certification get() = at("certification/", "https://certification.phone.service.example/")
    val dragoon get() = at("dragoon/", "https://dragoon.service.example")
    val dictionary get() = at("dictionary/Prod/", "https://dictionary.service.example/Prod/")
    val slack get() = at("slack/", "https://hooks.slack.com")
    val authentication get() = at("auth/", "https://auth.service.example/")
    val authenticationDebug get() = at("auth/", "https://auth.dev.service.example/")
    val payment get() = at("payment/", "https://payment.service.example/")

    private fun at(prefix: String, host: String) = server?.let { it.trimEnd('/') + "/" + prefix } ?: host
}
