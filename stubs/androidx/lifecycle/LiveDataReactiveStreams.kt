// Stand-in for androidx.lifecycle:lifecycle-reactivestreams (not served by any registry): a
// LiveData that follows a Reactive Streams Publisher.
package androidx.lifecycle

import androidx.arch.core.executor.ArchTaskExecutor
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.util.concurrent.atomic.AtomicReference

object LiveDataReactiveStreams {
    /**
     * A LiveData that subscribes to [publisher] while it has active observers, posts each item as
     * its value and cancels the subscription when it becomes inactive (it subscribes again when it
     * is active again). LiveData has no error state: an error from [publisher] is thrown on the
     * main thread, so the publisher must handle its own errors.
     */
    @JvmStatic
    fun <T> fromPublisher(publisher: Publisher<T>): LiveData<T> = PublisherLiveData(publisher)
}

private class PublisherLiveData<T>(private val publisher: Publisher<T>) : LiveData<T>() {
    private val current = AtomicReference<LiveSubscriber?>()

    override fun onActive() {
        val subscriber = LiveSubscriber()
        current.set(subscriber)
        publisher.subscribe(subscriber)
    }

    override fun onInactive() {
        current.getAndSet(null)?.cancel()
    }

    private inner class LiveSubscriber : Subscriber<T> {
        private val subscription = AtomicReference<Subscription?>()
        @Volatile private var cancelled = false

        override fun onSubscribe(s: Subscription) {
            if (!subscription.compareAndSet(null, s)) {
                s.cancel()
                return
            }
            if (cancelled) s.cancel() else s.request(Long.MAX_VALUE)
        }

        override fun onNext(item: T) {
            if (current.get() === this) postValue(item)
        }

        override fun onError(t: Throwable) {
            if (!current.compareAndSet(this, null)) return
            ArchTaskExecutor.getInstance().executeOnMainThread {
                throw RuntimeException("fromPublisher: the publisher failed; LiveData has no error state, handle errors upstream", t)
            }
        }

        override fun onComplete() {
            current.compareAndSet(this, null)
        }

        fun cancel() {
            cancelled = true
            subscription.get()?.cancel()
        }
    }
}
