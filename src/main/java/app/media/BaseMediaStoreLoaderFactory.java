package app.media;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.QMediaStoreUriLoader;

import java.io.File;

/**
 * Glide factory that builds a media-store Uri loader for the model class chosen by the subclass.
 */
public abstract class BaseMediaStoreLoaderFactory implements ModelLoaderFactory<Uri, Object> {
    public final Context context;
    public final Class<?> modelClass;

    public BaseMediaStoreLoaderFactory(Context context, Class<?> modelClass) {
        this.context = context;
        this.modelClass = modelClass;
    }

    @Override // com.bumptech.glide.load.model.ModelLoaderFactory
    @NonNull
    public final ModelLoader<Uri, Object> build(@NonNull MultiModelLoaderFactory multiFactory) {
        // The File loader and the Uri loader are both built for the same model class, which is
        // passed on to QMediaStoreUriLoader too.
        ModelLoader<File, ?> fileLoader = multiFactory.build(File.class, this.modelClass);
        return new QMediaStoreUriLoader(this.context, fileLoader, multiFactory.build(Uri.class, this.modelClass), this.modelClass);
    }

    /**
     * The factory holds nothing that needs releasing, so teardown does no work.
     */
    @Override // com.bumptech.glide.load.model.ModelLoaderFactory
    public final void teardown() {
    }
}
