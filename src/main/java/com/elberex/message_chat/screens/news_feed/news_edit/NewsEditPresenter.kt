/*
 * Drives the screen for creating or editing a news item: non-null arguments load the existing body
 * into the view, while null arguments start a blank form with comments enabled. Sending is a
 * chain. onSendClick handles the image, sendDocument handles the document, and sendContent builds
 * the body, validates it and then updates or publishes. On success it fires an event on the bus
 * and goes back. At each step the changed flags and the pending upload records choose between
 * uploading, sending an empty list and reusing the loaded body's list. Camera, gallery and file
 * pickers all share one pending callback.
 */
package com.elberex.message_chat.screens.news_feed.news_edit

import com.elberex.core.screens.cropper_screen.CropperScreenCallback
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.utils.FileSizeUtils
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.message_chat.screens.news_feed.data.NewsBody
import com.elberex.message_chat.screens.news_feed.data.NewsCreateEvent
import com.elberex.message_chat.screens.news_feed.data.NewsEventBus
import com.elberex.message_chat.screens.news_feed.data.NewsItemSettings
import com.elberex.message_chat.screens.news_feed.data.NewsUpdatedEvent
import com.elberex.message_chat.screens.news_feed.data.Survey
import com.elberex.message_chat.screens.news_feed.data.UploadedFile
import com.elberex.screens.types.base.presenter.Presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Inject

class NewsEditPresenter @Inject constructor(
        private val tracker: AnalyticTracker,
        private val eventBus: NewsEventBus
) : Presenter<MessagesChatAndroidRouter, NewsEditView, NewsEditInteractor, NewsEditScreenArguments>(),
        CropperScreenCallback {

    /**
     * Set when the image is removed or a new path is picked; with no pending path it makes the
     * send chain send an empty image list instead of the loaded images.
     */
    var isImageChanged: Boolean = false
    var isDocumentChanged: Boolean = false
    /**
     * Pending local image to upload; an empty url means no upload, and removal clears the url on
     * this same object rather than replacing it.
     */
    private var imageForUpload = UploadedFile("", -1)
    private var fileForUpload  = UploadedFile("", -1)

    /**
     * Holds the callback of the latest picker request, whether camera, gallery or file; only one
     * request is tracked at a time.
     */
    var lastPhotoCallback: ((String) -> Unit)? = null
    /**
     * Body loaded for editing; the send chain reuses its image and file lists when nothing
     * changed, and the removal handlers clear those lists in place.
     */
    var newsBodyForEdit: NewsBody? = null

    override fun showed() {
        super.showed()

        if (arguments != null) {
            view.setEditTitle()
        } else {
            view.setCreateTitle()
            view.setCommentsEnabled()
        }
    }

    /**
     * Arguments decide the mode: with an item id the item is fetched on the io scheduler and shown
     * with a progress overlay, without them only the create action is tracked.
     */
    override fun setArguments(arguments: NewsEditScreenArguments?) {
        super.setArguments(arguments)
        if (arguments != null) {

            tracker.sendAction("news_edit_btn")

            addDisposable(
                    interactor
                            .getItem(arguments.itemId)
                            .doOnSubscribe { view.fadeInProgress() }
                            .doFinally { view.fadeOutProgress() }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe { res, e ->
                                when {
                                    e != null -> view.showLoadItemError()
                                    res != null -> {
                                        // Only the first loaded body is pushed to the view and
                                        // kept, so a repeated load cannot overwrite what the user
                                        // has already edited.
                                        if (newsBodyForEdit == null) {
                                            view.setupContent(res.success.body)

                                            newsBodyForEdit = res.success.body
                                        }
                                    }
                                }
                            }

            )

        } else {
            tracker.sendAction("news_create_btn")
        }
    }

    fun onRemoveFileClick() {
        tracker.sendAction("news_delete_doc_btn")
        // Marks the document as changed so sendDocument sends an empty list when no new file is
        // picked afterwards.
        isDocumentChanged = true
        fileForUpload.url = ""
        newsBodyForEdit?.files?.clear()
        view.setupEmptyFileField()
    }

    fun onRemoveImageClick() {
        isImageChanged = true
        imageForUpload.url = ""
        tracker.sendAction("news_delete_img_btn")
        newsBodyForEdit?.images?.clear()
        view.setupEmptyImageField()
    }

    /**
     * Example: when editing with an untouched image, the url is empty and the flag is false, so
     * the loaded images pass on unchanged. After a removal the flag is true and an empty list is
     * passed. After a pick the new image is uploaded first and only its result is passed on.
     */
    fun onSendClick() {

        // Загружаем изображение
        if (imageForUpload.url.isNotEmpty()) {
            addDisposable(
                    interactor
                            .uploadImage(imageForUpload)
                            .doOnSubscribe { view.fadeInProgress() }
                            .doFinally { view.fadeOutProgress() }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe { res, e ->
                                when {
                                    e != null -> view.showUploadFilesError()
                                    res != null ->
                                        sendDocument(mutableListOf(res.success))
                                }
                            }
            )

        } else if (isImageChanged) {
            sendDocument(mutableListOf())
        } else {
            // Null when creating, since no body was loaded, so the new item carries null images.
            sendDocument(newsBodyForEdit?.images)
        }
    }

    /**
     * Same three-way choice as the image step, but for the document; whatever it picks goes to
     * sendContent together with the images chosen earlier.
     */
    fun sendDocument(images: MutableList<UploadedFile>?) {
        //Загружаем документ
        if (fileForUpload.url.isNotEmpty()) {
            addDisposable(
                    interactor
                            .uploadFile(fileForUpload)
                            .doOnSubscribe { view.fadeInProgress() }
                            .doFinally { view.fadeOutProgress() }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe { res, e ->
                                when {
                                    e != null -> view.showUploadFilesError()
                                    res != null -> {
                                        sendContent(images, mutableListOf(res.success))
                                    }
                                }
                            }
            )
        } else if (isDocumentChanged) {
            sendContent(images, mutableListOf())
        } else {
            sendContent(images, newsBodyForEdit?.files)
        }
    }

    /**
     * Text, survey and comment setting are read from the view at send time, so they reflect the
     * form as it is when the uploads finish.
     */
    fun sendContent(images: MutableList<UploadedFile>?, files: MutableList<UploadedFile>?) {
        val item = NewsBody(
                view.getText(),
                images,
                getSurvey(),
                files,
                getItemSettings())

        /** проверка на валидность данных */
        if (isContentValid(item).not()) return

        // Non-null arguments mean edit mode, so the item is updated under its id instead of
        // published as new.
        if (arguments != null) {

            tracker.sendAction("news_save_changes_btn")
            addDisposable(
                    interactor
                            .updateItem(arguments!!.itemId, item)
                            .doOnSubscribe { view.fadeInProgress() }
                            .doFinally { view.fadeOutProgress() }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe { res, e ->

                                when {
                                    e != null -> view.showFail()
                                    res != null -> {
                                        // Carries the item id and its list position so listeners
                                        // can refresh that one entry.
                                        eventBus.fireEventOnUiThread(NewsUpdatedEvent(arguments!!.itemId, arguments!!.position))
                                        router.back()
                                    }
                                }

                            }
            )

        } else {

            tracker.sendAction("news_publish_btn")
            addDisposable(
                    interactor
                            .publishNew(item)
                            .doOnSubscribe { view.fadeInProgress() }
                            .doFinally { view.fadeOutProgress() }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe { res, e ->

                                when {
                                    e != null -> view.showFail()
                                    // A publish result without a success value is treated like an
                                    // error.
                                    res?.success != null -> {
                                        eventBus.fireEventOnUiThread(NewsCreateEvent())
                                        router.back()
                                    }

                                    else -> view.showFail()
                                }

                            }
            )
        }
    }

    fun getItemSettings(): NewsItemSettings = NewsItemSettings(view.getCommentsEnabledValue())

    /**
     * Example: empty text, no files, no images and an empty survey show the empty-item error and
     * return false. A non-empty survey hands the decision to the view's survey check, whatever the
     * other fields hold.
     */
    fun isContentValid(item: NewsBody): Boolean {
        // Проверяем, что итем не пустой

        if (item.text.isNullOrEmpty() &&
                item.files.isNullOrEmpty() &&
                item.images.isNullOrEmpty() &&
                item.survey?.isEmpty() == true) {
            view.showEmptyItemError()
            return false
        }

        if (item.survey?.isEmpty() == false) {
            return view.checkSurveyContent()
        }

        return true
    }

    fun getSurvey() = Survey(view.surveyQuestion, view.surveyItems)

    /**
     * The size is the value stored by onDocumentChanged and is shown as readable text.
     */
    fun getFileSize(): String = FileSizeUtils.readableFileSize(fileForUpload.size)

    fun onDocumentClick() {
        view.openFile(fileForUpload)
    }

    fun photoChanged(path: String) {
        isImageChanged = true
        imageForUpload.url = path
    }

    fun startCropperScreen(path: String) {
        router.startCropperScreen(path, this)
    }

    /**
     * Leaves the cropper screen first and then passes the cropped path to the view.
     */
    override fun onCropped(path: String) {
        router.back()
        view.insertMakedPhoto(path)
    }

    fun onImageFieldClick() {
        // The chooser is told the image is editable only when the loaded body still has images,
        // which is false when creating or after a removal.
        val isImageEditable = newsBodyForEdit?.images?.isNotEmpty() ?: false
        return view.showImageChooser(isImageEditable)
    }

    fun onFromCameraDialogClick(callback: (String) -> Unit) {
        lastPhotoCallback = callback
        view.takeImageFromCamera()
    }

    fun onFromGalleryDialogClick(callback: (String) -> Unit) {
        lastPhotoCallback = callback
        view.takeImageFromGallery()
    }

    /**
     * The callback runs at most once and is then cleared, so a later result with no new request is
     * ignored; the callback stored by onTakeFileClick also goes through here.
     */
    fun onTakePhoto(path: String) {
        lastPhotoCallback?.let {
            tracker.sendAction("news_add_img_btn")
            it.invoke(path)
            lastPhotoCallback = null
        }
    }

    fun onTakeFileClick(fileCallback: (String) -> Unit) {
        tracker.sendAction("news_add_doc_btn")
        lastPhotoCallback = fileCallback
        view.takeFileFromStorage()
    }

    /**
     * Stores the picked path and reads its size from disk now; File.length gives 0 for a missing
     * file.
     */
    fun onDocumentChanged(path: String) {
        isDocumentChanged = true
        fileForUpload.url = path
        fileForUpload.size = File(path).length()
    }
}
