/*
 * Gives the presentation presenter its training record and unpacked presentation files as RxJava
 * Singles. getTrainingDownloads reads a training by id and fails when none is found. unzip finds
 * an ApiFile's downloaded archive through the files-dir naming rule and, if the archive is on
 * disk, passes its path to UnzipMapper. Each Single does its work on subscription, on whatever
 * scheduler the caller picks.
 */
package com.elberex.learn.screens.presentation

import android.content.Context

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ApiFileDownloadable
import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.db.tables.training.Training
import com.elberex.core.screens.share_screen.utils.UnzipMapper
import com.elberex.downloadable.AndroidSimpleFilesDirNamingRule
import com.elberex.learn.data.db.providers.training.TrainingProvider
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import java.io.File
import java.io.FileNotFoundException

open class PresentationInteractor : Interactor() {

   private val trainingProvider: TrainingProvider = BaseApp.getApplication().assembly.getInstance(TrainingProvider::class.java)
   private val namingRule: AndroidSimpleFilesDirNamingRule = AndroidSimpleFilesDirNamingRule(BaseApp.getApplication().assembly.getInstance(Context::class.java))

   fun unzip(file: ApiFile): Single<String> {
      return Single
         .create<String> { emitter ->
            val downloadable = ApiFileDownloadable(file)
            // The path comes only from the file and the naming rule. The exists check therefore
            // passes only if the download was saved under the same rule.
            val filename = namingRule.getFilenameFromDownloadable(downloadable)

            if (File(filename).exists()) {
               emitter.onSuccess(filename)
            } else {
               // A missing archive ends the Single with FileNotFoundException, and UnzipMapper is
               // never called.
               emitter.onError(FileNotFoundException())
            }
         }
         .flatMap(UnzipMapper())
   }

   fun getTrainingDownloads(id: Int): Single<Training> {
      return Single.create { emitter ->
         val training = trainingProvider.getTrainingPresentationDownloadable(id)
         if (training != null) {
            emitter.onSuccess(training)
         } else {
            // A null lookup is turned into an error because an RxJava 2 Single cannot emit null.
            emitter.onError(NullPointerException("Training $id does not exists"))
         }
      }
   }
}
