// Stand-in for the host's observable helpers: keeps the subscriptions of an owner until it is
// disposed.
package com.yy.zalvanix.fake.observable

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class DisposableBag {

    private val disposables = CompositeDisposable()

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun dispose() {
        disposables.clear()
    }
}
