package app.media;

import android.content.Context;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

import androidx.annotation.NonNull;

public abstract class LayoutCompat {
    /**
     * Returns PERMISSION_GRANTED or PERMISSION_DENIED. ACCESS_MEDIA_LOCATION exists only from API
     * 29.
     */
    public static int checkAccessMediaLocationPermission(@NonNull Context context) {
        return context.checkSelfPermission(android.Manifest.permission.ACCESS_MEDIA_LOCATION);
    }

    public static void applyTextDirection(@NonNull StaticLayout.Builder builder, @NonNull TextDirectionHeuristic textDirectionHeuristic) {
        builder.setTextDirection(textDirectionHeuristic);
    }
}
