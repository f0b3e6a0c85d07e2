/*
 * Both observe forms wrap the lambda in an Observer tied to the owner's lifecycle, and map
 * delegates to Transformations.map.
 */
package common.android.ext.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, onChanged: (T) -> Unit) =
    liveData.observe(owner, Observer { onChanged(it) })

/**
 * On the JVM both observe functions take the same three parameters, so this one needs a name of
 * its own.
 */
@JvmName("observeBy")
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, onChanged: (T) -> Unit) =
    observe(this, liveData, onChanged)

fun <T, R> LiveData<T>.map(transform: (T) -> R): LiveData<R> = Transformations.map(this) { transform(it) }
