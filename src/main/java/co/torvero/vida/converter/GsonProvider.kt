/*
 * Builds one shared Gson that sends Node and Share through custom deserializers, and wraps it in a
 * Retrofit Gson converter factory.
 */
package co.torvero.vida.converter

import co.torvero.vida.api.ShareDeserializer
import co.torvero.vida.model.share.Share
import co.torvero.vida.model.vtree.Node
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import retrofit2.converter.gson.GsonConverterFactory

internal class GsonProvider {
    companion object {
        val gson: Gson = GsonBuilder()
            .registerTypeAdapter(Node::class.java, NodeDeserializer())
            .registerTypeAdapter(Share::class.java, ShareDeserializer())
            .create()

        /**
         * Each call makes a new factory, but every one of them uses the same gson instance above.
         */
        fun create(): GsonConverterFactory {
            return GsonConverterFactory.create(gson)
        }
    }
}
