/*
 * Runs the presentation screen. When the view is created, it loads the training for arguments.id
 * on the io scheduler, then on the main thread gives it to the download middleware and to the
 * onGetTraining hook. The middleware is built from the view in initMiddleware, started on showed,
 * stopped on hided, and given the download button clicks. As a LearnDownloadListener, the
 * presenter hides the view's download panel once the status becomes DOWNLOADED.
 */
package com.elberex.learn.screens.presentation

import com.elberex.core.data.db.tables.training.Training
import com.elberex.downloadable.DownloadStatus
import com.elberex.learn.LearnAndroidRouter
import com.elberex.learn.services.LearnDownloadListener
import com.elberex.learn.services.LearnDownloadMiddleware
import com.elberex.learn.services.LearnDownloadStateListener
import com.elberex.learn.services.LearnDownloadViewMiddleware
import com.elberex.screens.types.base.presenter.Presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class PresentationPresenter<Self : PresentationPresenter<Self, V, I, A>, V : PresentationAndroidView<V, Self>, I : PresentationInteractor, A : PresentationArguments>
   : Presenter<LearnAndroidRouter, V, I, A>(), LearnDownloadListener {

   private lateinit var downloadMiddleware: LearnDownloadMiddleware

   override fun viewCreated() {
      super.viewCreated()

      addDisposable(
         interactor.getTrainingDownloads(arguments.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { training, error ->
               if (error == null) {
                  // When error is null the training is present, but the two-argument subscriber
                  // types both values as nullable.
                  training?.let {
                     downloadMiddleware.setCurrentDownloadTraining(it)
                     onGetTraining(it)
                  }
               } else {
                  // Errors, including a missing training, are only printed. The middleware gets no
                  // training, and onGetTraining is not called.
                  error.printStackTrace()
               }
            }
      )
   }

   fun initMiddleware(view: LearnDownloadViewMiddleware) {
      // The view middleware must also implement LearnDownloadStateListener, or this cast throws
      // ClassCastException.
      downloadMiddleware = LearnDownloadMiddleware(view as LearnDownloadStateListener, this)
   }

   fun onDownloadClick() {
      downloadMiddleware.onDownloadClick()
   }

   override fun showed() {
      super.showed()
      downloadMiddleware.start()
   }

   override fun hided() {
      super.hided()
      downloadMiddleware.stop()
   }

   open fun onBackPressed() {
      // Destroys the WebView, so subclasses that override this should call super to release it.
      getView().onDestroy()
   }

   /**
    * Does nothing by default; it runs on the main thread once the training has been handed to the
    * middleware.
    */
   protected open fun onGetTraining(training: Training) {}

   override fun onDownloadStateChanged(training: Training, downloadStatus: DownloadStatus) {
      // Any other status leaves the download panel as it is.
      if (downloadStatus == DownloadStatus.DOWNLOADED) {
         view.hideDownloadLayout()
      }
   }
}
