/*
 * Feeds a media picker's gallery screen. Permission flags held as state flows drive two things: an
 * album list load, and a combined pipeline that turns gallery permission, camera permission and
 * the selected album into paged items published on galleryItemsFlow. Loading albums selects the
 * first album when none is chosen, which lets the combined pipeline start emitting. External media
 * changes rebuild that pipeline, and item clicks become one-shot events that ask the screen to
 * open the camera or request permissions.
 */
package com.u888.attachmentpicker.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertHeaderItem
import androidx.paging.map
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.data.repository.MediaRepository
import com.u888.attachmentpicker.data.response.GalleryAlbumResponse
import com.u888.attachmentpicker.data.response.MediaResponse
import com.u888.attachmentpicker.data.source.MediasPagingSource
import com.u888.attachmentpicker.ui.base.UiModelMapper
import com.u888.attachmentpicker.ui.common.AppPermission
import com.u888.attachmentpicker.ui.common.ContentChangeObserver
import com.u888.attachmentpicker.ui.common.PermissionChecker
import com.u888.attachmentpicker.ui.model.UIGalleryItemModel
import com.u888.attachmentpicker.ui.model.UiGalleryAlbumModel
import com.u888.attachmentpicker.ui.util.SingleLiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class GalleryViewModel(
    val mediaRepository: MediaRepository,
    private val uiGalleryAlbumModelMapper: UiModelMapper<GalleryAlbumResponse, UiGalleryAlbumModel>,
    val uiGalleryItemModelMapper: UiModelMapper<MediaResponse, UIGalleryItemModel>,
    private val permissionChecker: PermissionChecker,
    private val externalContentChangeObserver: ContentChangeObserver,
    override val multiPickLimit: Int,
) : MultiAttachmentPickerViewModel(multiPickLimit) {

    /**
     * Declared as a read-only Flow but created as a MutableStateFlow in init, so
     * setGalleryItemsData can cast it back and push each new PagingData into it.
     */
    val galleryItemsFlow: Flow<PagingData<UIGalleryItemModel>>
    private val selectedAlbum = MutableLiveData<UiGalleryAlbumModel>()

    /**
     * Starts as an empty list and is replaced on every album load; it becomes null while gallery
     * permission is denied.
     */
    var albums: List<UiGalleryAlbumModel>?
        private set
    private val openCameraLiveEvent = SingleLiveEvent<Unit>()
    private val requestCameraPermissionLiveEvent = SingleLiveEvent<String>()
    private val requestGalleryPermissionLiveEvent = SingleLiveEvent<Array<String>>()

    val openCameraEvent: LiveData<Unit>
        get() = openCameraLiveEvent
    val requestCameraPermissionEvent: LiveData<String>
        get() = requestCameraPermissionLiveEvent
    val requestGalleryPermissionEvent: LiveData<Array<String>>
        get() = requestGalleryPermissionLiveEvent
    val selectedAlbumObs: LiveData<UiGalleryAlbumModel>
        get() = selectedAlbum

    /**
     * These two flows are the inputs that trigger reloads, so a write only has an effect when the
     * stored value really changes.
     */
    private val cameraPermissionGranted = MutableStateFlow(permissionChecker.isPermissionGranted(
        CAMERA_PERMISSION))
    private val galleryPermissionGranted = MutableStateFlow(permissionChecker.areAllPermissionsGranted(
        GALLERY_PERMISSIONS))

    /**
     * Plain copies of the last permission result, which adaptToPermissionsChangeIfNeeded compares
     * against before touching the flows.
     */
    private var cameraPermissionState: Boolean? = permissionChecker.isPermissionGranted(CAMERA_PERMISSION)
    private var galleryPermissionState: Boolean? = permissionChecker.areAllPermissionsGranted(GALLERY_PERMISSIONS)
    private var albumStateJob: Job? = null

    init {
        albums = mutableListOf()
        // Must be assigned before observeAlbumState runs, because the first combined result is
        // written into this flow.
        galleryItemsFlow = MutableStateFlow(PagingData.empty())

        // LiveData.asFlow emits only once the LiveData holds a value, so this pipeline stays idle
        // until setAlbums assigns selectedAlbum on the first album load.
        observeAlbumState()

        (
            flow {
                // Each gallery permission value, including the initial one, reloads the album
                // list; a denial yields null albums.
                galleryPermissionGranted.collect { permissionGranted ->
                    emit(getGalleryItems(permissionGranted))
                }
            }.onEach { setAlbums(it) }).launchInViewModelScope()

        // Registered last, so a refresh always finds the album pipeline already set up.
        externalContentChangeObserver.observe { refreshGalleryItems() }
    }

    fun onAlbumSelect(selected: UiGalleryAlbumModel) {
        // LiveData re-emits on every assignment, so reselecting the same id would rebuild the
        // Pager for nothing.
        if (selected.id != selectedAlbum.value?.id) {
            selectedAlbum.value = selected
        }
    }

    fun onCameraPermissionGrant() {
        cameraPermissionState = true
        cameraPermissionGranted.value = true
    }

    fun onGalleryPermissionGrant() {
        galleryPermissionState = true
        galleryPermissionGranted.value = true
    }

    /**
     * Re-reads both permissions, for example after the user changes them outside the app, and
     * pushes only the ones that differ from the stored state into their flows.
     */
    fun adaptToPermissionsChangeIfNeeded() {
        val isCameraPermissionGranted = permissionChecker.isPermissionGranted(CAMERA_PERMISSION)
        if (cameraPermissionState != isCameraPermissionGranted) {
            cameraPermissionState = isCameraPermissionGranted
            cameraPermissionGranted.value = isCameraPermissionGranted
        }

        val areGalleryPermissionsGranted = permissionChecker.areAllPermissionsGranted(GALLERY_PERMISSIONS)
        if (galleryPermissionState != areGalleryPermissionsGranted) {
            galleryPermissionState = areGalleryPermissionsGranted
            galleryPermissionGranted.value = areGalleryPermissionsGranted
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops content callbacks, which would otherwise keep calling refreshGalleryItems after
        // the scope is gone.
        externalContentChangeObserver.dispose()
    }

    fun onGalleryItemClick(item: UIGalleryItemModel) {
        // Image and Video taps are not handled here; the placeholder tiles map to camera or
        // permission events.
        when (item) {
            is UIGalleryItemModel.Image,
            is UIGalleryItemModel.Video -> Unit
            is UIGalleryItemModel.InaccessibleCamera -> requestCameraPermissionLiveEvent.value =
                CAMERA_PERMISSION
            is UIGalleryItemModel.AccessibleCamera -> openCameraLiveEvent.value = Unit
            is UIGalleryItemModel.Inaccessible -> requestGalleryPermissionLiveEvent.value = GALLERY_PERMISSIONS
            is UIGalleryItemModel.Invalid -> showMessage(R.string.message_clicking_on_invalid_gallery_item)
        }
    }

    private fun observeAlbumState() {
        val selectedAlbumFlow = selectedAlbum.asFlow()
        // Only the newest collector stays, so each state change builds one Pager.
        albumStateJob?.cancel()
        albumStateJob = (
            combine(
                galleryPermissionGranted,
                cameraPermissionGranted,
                selectedAlbumFlow
            ) { galleryGranted, cameraGranted, album ->
                getGalleryItemsData(galleryGranted, cameraGranted, album)
            }.onEach { setGalleryItemsData(it) }
        ).launchInViewModelScope()
    }

    /**
     * Returns null without gallery permission. Otherwise the list is ordered All, then All videos
     * when available, then the repository albums. For albums of 30 and 12 items, All reports 42.
     */
    private suspend fun getGalleryItems(
        isPermissionGranted: Boolean,
    ): List<UiGalleryAlbumModel>? {
        if (!isPermissionGranted) {
            return null
        }
        // Falls back to an empty list, in which case All still gets added with count 0 and
        // Uri.EMPTY.
        val albumResponses = mediaRepository.getGalleryAlbums().dataOr { emptyList() }
        val albums = albumResponses
            .map { uiGalleryAlbumModelMapper.map(it) }.toMutableList()

        val allVideosAlbum = mediaRepository.getGalleryAlbumAllVideos().dataOr { null }

        //add "All videos" album between ALL_MEDIA section and the rest
        if(allVideosAlbum != null) {
            albums.add(0, UiGalleryAlbumModel(
                ALBUM_ALL_VIDEOS_ID,
                "All videos",
                R.string.gallery_album_all_videos,
                allVideosAlbum.itemsCount,
                allVideosAlbum.latestItemUri)
            )
        }
        //add "All media" album containing all albums
        val itemsCount = albumResponses.sumOf { it.itemsCount }
        // Picks the largest Uri by its own ordering, which compares string forms.
        val latestItemUri = albumResponses.maxByOrNull { it.latestItemUri }?.latestItemUri ?: Uri.EMPTY
        // Inserted at index 0 after All videos, which pushes All videos to index 1.
        albums.add(0, UiGalleryAlbumModel(
            ALBUM_ALL_MEDIA_ID,
            "All",
            R.string.gallery_album_all,
            itemsCount,
            latestItemUri)
        )

        return albums
    }

    private fun setAlbums(albums: List<UiGalleryAlbumModel>?) {
        this.albums = albums
        // Start with the first album when nothing has been selected yet
        if (selectedAlbum.value == null) {
            // When albums is null this stores null, which still counts as a value and lets the
            // combined pipeline emit the inaccessible state.
            selectedAlbum.value = albums?.firstOrNull()
        }
    }

    /**
     * A StateFlow skips values equal to the current one, and PagingData has no value equality, so
     * each new instance reaches collectors.
     */
    private suspend fun setGalleryItemsData(items: PagingData<UIGalleryItemModel>) {
        (galleryItemsFlow as MutableStateFlow<PagingData<UIGalleryItemModel>>).emit(items)
    }

    /**
     * insertHeaderItem prepends, so the camera tile always ends up first. It sits above either the
     * Inaccessible tile or the album's media.
     */
    suspend fun getGalleryItemsData(
        isPermissionGranted: Boolean,
        cameraGranted: Boolean,
        album: UiGalleryAlbumModel?,
    ): PagingData<UIGalleryItemModel> {
        val pagingData = if (!isPermissionGranted) {
            PagingData.empty<UIGalleryItemModel>().insertHeaderItem(item = UIGalleryItemModel.Inaccessible())
        } else {
            // All videos restricts the query to videos; every other album, including a null one,
            // asks for images and videos.
            val mediaTypes = if(album?.id == ALBUM_ALL_VIDEOS_ID)
                arrayOf<MediaResponse.MediaType>(MediaResponse.MediaType.Video)
            else
                arrayOf(MediaResponse.MediaType.Image, MediaResponse.MediaType.Video)

            // The two synthetic ids and a missing album mean no bucket filter. Any other id is
            // parsed as a number, so an album "42" queries bucket 42L.
            val bucketId = when(album?.id) {
                ALBUM_ALL_MEDIA_ID -> null
                ALBUM_ALL_VIDEOS_ID -> null
                null -> null
                else -> album?.id?.toLong()
            }

            // Pages hold 50 items, and so does the first load. cachedIn keeps the paging state in
            // viewModelScope, and first() takes only the initial PagingData of this Pager.
            Pager(
                config = PagingConfig(pageSize = 50, initialLoadSize = 50),
                pagingSourceFactory = {
                    MediasPagingSource(
                        mediaRepository,
                        mediaTypes,
                        bucketId
                    )
                }
            ).flow
                .map { pagingData ->
                    pagingData.map { mediaResponse -> uiGalleryItemModelMapper.map(mediaResponse) }
                }
                .cachedIn(viewModelScope)
                .first()
        }

        return if (cameraGranted) {
            pagingData.insertHeaderItem(item = UIGalleryItemModel.AccessibleCamera())
        } else {
            pagingData.insertHeaderItem(item = UIGalleryItemModel.InaccessibleCamera())
        }
    }

    // Reload the gallery items after the external media content changed
    private fun refreshGalleryItems() {
        // Each call replaces the collector of the combined permission and album state, which
        // builds a fresh Pager and pushes new paging data even when nothing else changed.
        observeAlbumState()
    }

    /**
     * The album ids are non-numeric strings, so they can never collide with a parsed bucket id.
     */
    companion object {
        val CAMERA_PERMISSION: String = AppPermission.CAMERA
        val GALLERY_PERMISSIONS: Array<String> = AppPermission.READ_GALLERY

        const val ALBUM_ALL_MEDIA_ID = "all_media"
        const val ALBUM_ALL_VIDEOS_ID = "all_videos"
    }
}
