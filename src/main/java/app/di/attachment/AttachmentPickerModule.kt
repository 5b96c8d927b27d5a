/*
 * Builds the Koin definitions for the attachment picker. Repositories, the permission checker and
 * the content resolver are singletons built from the Android context. The two UI mappers are
 * singletons told apart by name qualifiers. View models are built on each lookup. The extension
 * function passes its receiver Module to the shared instance, whose invoke registers everything.
 * Named lookups in the gallery view model must match the qualifiers given at registration.
 */
package app.di.attachment

import android.content.ContentResolver
import com.u888.attachmentpicker.data.repository.DefaultFileRepository
import com.u888.attachmentpicker.data.repository.DefaultMediaRepository
import com.u888.attachmentpicker.data.repository.FileRepository
import com.u888.attachmentpicker.data.repository.MediaRepository
import com.u888.attachmentpicker.data.response.GalleryAlbumResponse
import com.u888.attachmentpicker.data.response.MediaResponse
import com.u888.attachmentpicker.ui.base.UiModelMapper
import com.u888.attachmentpicker.ui.common.ContentChangeObserver
import com.u888.attachmentpicker.ui.common.DefaultPermissionChecker
import com.u888.attachmentpicker.ui.common.ExternalContentChangeObserve
import com.u888.attachmentpicker.ui.common.PermissionChecker
import com.u888.attachmentpicker.ui.model.UIGalleryItemModel
import com.u888.attachmentpicker.ui.model.UiGalleryAlbumModel
import com.u888.attachmentpicker.ui.model.mapper.UiGalleryAlbumModelMapper
import com.u888.attachmentpicker.ui.model.mapper.UiGalleryItemModelMapper
import com.u888.attachmentpicker.ui.viewmodel.AttachmentPickerViewModel
import com.u888.attachmentpicker.ui.viewmodel.EmptyViewModel
import com.u888.attachmentpicker.ui.viewmodel.FileViewModel
import com.u888.attachmentpicker.ui.viewmodel.GalleryViewModel
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * The module body of AttachmentPicker.module.
 */
fun Module.attachmentPickerModule() = AttachmentPickerModule.instance(this)

/**
 * Registers the attachment picker's singletons and factories in a Koin module.
 */
class AttachmentPickerModule(arity: Int) : Lambda<Unit>(arity), Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single<MediaRepository> { DefaultMediaRepository(androidContext()) }

        // Both mappers use UiModelMapper with different type arguments, so GalleryViewModel's
        // get(named(...)) calls find them by these names; renaming only one side breaks that
        // lookup.
        module.single<UiModelMapper<GalleryAlbumResponse, UiGalleryAlbumModel>>(named("galleryAlbumMapper")) { UiGalleryAlbumModelMapper() }
        module.single<UiModelMapper<MediaResponse, UIGalleryItemModel>>(named("galleryItemMapper")) { UiGalleryItemModelMapper() }

        module.single<FileRepository> { DefaultFileRepository(androidContext()) }

        // View models are factories, so each lookup builds a new instance. The multi-pick limit
        // comes in as the definition's parameter.
        module.viewModel { EmptyViewModel() }
        // The only constructor argument comes from the lookup parameters, so callers must pass one
        // when they request this view model.
        module.viewModel { params -> AttachmentPickerViewModel(params.get()) }
        // The unqualified get() calls resolve by the constructor's parameter types; the named ones
        // select the album mapper, the item mapper and the content observer factory.
        module.viewModel { params ->
            GalleryViewModel(
                get(), get(named("galleryAlbumMapper")), get(named("galleryItemMapper")), get(),
                get(named("externalContentChangeObserver")), params.get()
            )
        }
        module.viewModel { params -> FileViewModel(get(), params.get()) }

        module.single<PermissionChecker> { DefaultPermissionChecker(androidContext()) }
        // The ContentResolver is exposed as a single so other definitions can inject it by type.
        module.single<ContentResolver> { androidContext().contentResolver }

        // This is a factory rather than a single, so each resolution, and therefore each gallery
        // view model, gets a new observer.
        module.factory<ContentChangeObserver>(named("externalContentChangeObserver")) { ExternalContentChangeObserve(get()) }
    }

    companion object {
        @JvmField
        val instance = AttachmentPickerModule(1)
    }
}
