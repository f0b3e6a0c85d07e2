package co.torvero.vida.app

import android.app.Application
import co.torvero.vida.di.AppComponent
import co.torvero.vida.di.VidaComponent
import co.torvero.vida.sign.di.SignComponent
import co.torvero.vida.sign.di.SignModule

class VidaApp : Application() {

    override fun onCreate() {
        super.onCreate()
        self = this
        appComponent = VidaComponent.builder().applicationContext(this).build()
    }

    companion object {
        lateinit var self: VidaApp

        lateinit var appComponent: AppComponent

        /**
         * Made on first use; the auth gate drops it once the user is signed in, and the next sign
         * screen makes a new one.
         */
        var signComponent: SignComponent? = null
            get() = field ?: appComponent.plus(SignModule()).also { field = it }
    }
}
