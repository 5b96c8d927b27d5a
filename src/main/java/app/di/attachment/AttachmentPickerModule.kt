package app.di.attachment

import android.content.ContentResolver
import androidx.camera.video.p_2
import com.u888.attachmentpicker.data.repository.FileRepository
import com.u888.attachmentpicker.data.repository.MediaRepository
import com.u888.attachmentpicker.ui.base.UiModelMapper
import com.u888.attachmentpicker.ui.common.ContentChangeObserver
import com.u888.attachmentpicker.ui.common.PermissionChecker
import com.u888.attachmentpicker.ui.viewmodel.AttachmentPickerViewModel
import com.u888.attachmentpicker.ui.viewmodel.EmptyViewModel
import com.u888.attachmentpicker.ui.viewmodel.FileViewModel
import com.u888.attachmentpicker.ui.viewmodel.GalleryViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.registry.ScopeRegistry

/**
 * Registers the attachment picker's singletons and factories in a Koin module.
 */
class AttachmentPickerModule(arity: Int) : Lambda<Unit>(arity), Function1<Module, Unit> {
    /**
     * Registers every definition in the root scope. Repositories, mappers, the permission checker
     * and the content resolver are singletons. View models and the content change observer are
     * factories, so each lookup builds a new instance.
     */
    override fun invoke(module: Module) {
        // MediaRepository has no qualifier, so it is resolved by type alone.
        val mediaRepositoryFactory = p_2.A(
            BeanDefinition(
                ScopeRegistry.rootScopeQualifier,
                MediaRepository::class,
                null,
                AttachmentDefinitions.createMediaRepository,
                Kind.Singleton,
                emptyList()
            ),
            module
        )
        // Only singleton definitions are queued for eager creation when the module is created at
        // start. The factory definitions below skip this check.
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(mediaRepositoryFactory)
        }
        // The KoinDefinition value is discarded; nothing in this module reads it.
        KoinDefinition(module, mediaRepositoryFactory)

        // Two UiModelMapper singletons are registered, and only their qualifiers tell them apart.
        // Lookups must pass "galleryAlbumMapper" or "galleryItemMapper", so renaming either string
        // breaks those lookups.
        val galleryAlbumMapperQualifier = named("galleryAlbumMapper")
        val galleryAlbumMapperFactory = p_2.A(
            BeanDefinition(
                ScopeRegistry.rootScopeQualifier,
                UiModelMapper::class,
                galleryAlbumMapperQualifier,
                AttachmentDefinitions.createGalleryAlbumMapper,
                Kind.Singleton,
                emptyList()
            ),
            module
        )
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(galleryAlbumMapperFactory)
        }
        KoinDefinition(module, galleryAlbumMapperFactory)

        // Same type as the album mapper above, so this qualifier must stay distinct from
        // "galleryAlbumMapper".
        val galleryItemMapperQualifier = named("galleryItemMapper")
        val galleryItemMapperFactory = p_2.A(
            BeanDefinition(
                ScopeRegistry.rootScopeQualifier,
                UiModelMapper::class,
                galleryItemMapperQualifier,
                AttachmentDefinitions.createGalleryItemMapper,
                Kind.Singleton,
                emptyList()
            ),
            module
        )
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(galleryItemMapperFactory)
        }
        KoinDefinition(module, galleryItemMapperFactory)

        val fileRepositoryFactory = p_2.A(
            BeanDefinition(
                ScopeRegistry.rootScopeQualifier,
                FileRepository::class,
                null,
                AttachmentDefinitions.createFileRepository,
                Kind.Singleton,
                emptyList()
            ),
            module
        )
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(fileRepositoryFactory)
        }
        KoinDefinition(module, fileRepositoryFactory)

        // Kind.Factory gives a fresh EmptyViewModel per request, so there is no created-at-start
        // step.
        val emptyViewModelFactory = p_2.z(
            BeanDefinition(
                ScopeRegistry.rootScopeQualifier,
                EmptyViewModel::class,
                null,
                AttachmentDefinitions.createEmptyViewModel,
                Kind.Factory,
                emptyList()
            ),
            module
        )
        KoinDefinition(module, emptyViewModelFactory)

        val attachmentPickerViewModelFactory = p_2.z(
            BeanDefinition(
                ScopeRegistry.rootScopeQualifier,
                AttachmentPickerViewModel::class,
                null,
                AttachmentDefinitions.createAttachmentPickerViewModel,
                Kind.Factory,
                emptyList()
            ),
            module
        )
        KoinDefinition(module, attachmentPickerViewModelFactory)

        val galleryViewModelFactory = p_2.z(
            BeanDefinition(
                ScopeRegistry.rootScopeQualifier,
                GalleryViewModel::class,
                null,
                AttachmentDefinitions.createGalleryViewModel,
                Kind.Factory,
                emptyList()
            ),
            module
        )
        KoinDefinition(module, galleryViewModelFactory)

        val fileViewModelFactory = p_2.z(
            BeanDefinition(
                ScopeRegistry.rootScopeQualifier,
                FileViewModel::class,
                null,
                AttachmentDefinitions.createFileViewModel,
                Kind.Factory,
                emptyList()
            ),
            module
        )
        KoinDefinition(module, fileViewModelFactory)

        // PermissionChecker and ContentResolver are singletons, so every consumer shares one
        // instance.
        val permissionCheckerFactory = p_2.A(
            BeanDefinition(
                ScopeRegistry.rootScopeQualifier,
                PermissionChecker::class,
                null,
                AttachmentDefinitions.createPermissionChecker,
                Kind.Singleton,
                emptyList()
            ),
            module
        )
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(permissionCheckerFactory)
        }
        KoinDefinition(module, permissionCheckerFactory)

        val contentResolverFactory = p_2.A(
            BeanDefinition(
                ScopeRegistry.rootScopeQualifier,
                ContentResolver::class,
                null,
                AttachmentDefinitions.createContentResolver,
                Kind.Singleton,
                emptyList()
            ),
            module
        )
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(contentResolverFactory)
        }
        KoinDefinition(module, contentResolverFactory)

        // The observer is a factory under the "externalContentChangeObserver" qualifier, so each
        // lookup by that name gets its own observer. A lookup without this qualifier does not
        // match this definition.
        val externalContentChangeObserverQualifier = named("externalContentChangeObserver")
        val contentChangeObserverFactory = p_2.z(
            BeanDefinition(
                ScopeRegistry.rootScopeQualifier,
                ContentChangeObserver::class,
                externalContentChangeObserverQualifier,
                AttachmentDefinitions.createContentChangeObserver,
                Kind.Factory,
                emptyList()
            ),
            module
        )
        KoinDefinition(module, contentChangeObserverFactory)
    }

    /**
     * Shared module instance. Arity 1 matches the single Module argument of invoke.
     */
    companion object {
        @JvmField
        val instance = AttachmentPickerModule(1)
    }
}
