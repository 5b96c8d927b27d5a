package app.media;

import android.view.Window;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import java.util.function.IntFunction;

/**
 * Static helpers that register one inspector property each. Each returns the id the mapper
 * assigns, and the caller keeps it to write the value later. The property name passed in must
 * match the view property it describes. The android.view.inspector classes exist only from API 29.
 */
public abstract class ViewPropertyMappers {
    public static int mapCheckMarkTint(PropertyMapper propertyMapper, int checkMarkTintId) {
        return propertyMapper.mapObject("checkMarkTint", checkMarkTintId);
    }

    public static int mapCheckMarkTintMode(PropertyMapper propertyMapper, int checkMarkTintModeId) {
        return propertyMapper.mapObject("checkMarkTintMode", checkMarkTintModeId);
    }

    public static int mapButtonTint(PropertyMapper propertyMapper, int buttonTintId) {
        return propertyMapper.mapObject("buttonTint", buttonTintId);
    }

    public static int mapButtonTintMode(PropertyMapper propertyMapper, int buttonTintModeId) {
        return propertyMapper.mapObject("buttonTintMode", buttonTintModeId);
    }

    public static int mapBackgroundTintMode(PropertyMapper propertyMapper, int backgroundTintModeId) {
        return propertyMapper.mapObject("backgroundTintMode", backgroundTintModeId);
    }

    public static int mapBackgroundTint(PropertyMapper propertyMapper, int backgroundTintId) {
        return propertyMapper.mapObject("backgroundTint", backgroundTintId);
    }

    public static int mapTintMode(PropertyMapper propertyMapper, int tintModeId) {
        return propertyMapper.mapObject("tintMode", tintModeId);
    }

    public static int mapTint(PropertyMapper propertyMapper, int tintId) {
        return propertyMapper.mapObject("tint", tintId);
    }

    public static int mapDrawableTint(PropertyMapper propertyMapper, int drawableTintId) {
        return propertyMapper.mapObject("drawableTint", drawableTintId);
    }

    public static int mapDrawableTintMode(PropertyMapper propertyMapper, int drawableTintModeId) {
        return propertyMapper.mapObject("drawableTintMode", drawableTintModeId);
    }

    /**
     * Auto-size values are registered as plain ints, not as objects.
     */
    public static int mapAutoSizeMinTextSize(PropertyMapper propertyMapper, int autoSizeMinTextSizeId) {
        return propertyMapper.mapInt("autoSizeMinTextSize", autoSizeMinTextSizeId);
    }

    public static int mapAutoSizeMaxTextSize(PropertyMapper propertyMapper, int autoSizeMaxTextSizeId) {
        return propertyMapper.mapInt("autoSizeMaxTextSize", autoSizeMaxTextSizeId);
    }

    public static int mapAutoSizeStepGranularity(PropertyMapper propertyMapper, int autoSizeStepGranularityId) {
        return propertyMapper.mapInt("autoSizeStepGranularity", autoSizeStepGranularityId);
    }

    /**
     * The formatter turns the stored int into the name the inspector shows for it.
     */
    public static int mapAutoSizeTextType(
            PropertyMapper propertyMapper,
            int autoSizeTextTypeId,
            IntFunction<String> autoSizeTextTypeFormatter
    ) {
        return propertyMapper.mapIntEnum("autoSizeTextType", autoSizeTextTypeId, autoSizeTextTypeFormatter);
    }

    /**
     * The exception is returned rather than thrown, so the caller decides where to throw it.
     */
    public static InspectionCompanion.UninitializedPropertyMapException newUninitializedPropertyMapException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    /**
     * Stops the system from enforcing contrast behind the status bar. setStatusBarContrastEnforced
     * exists only from API 29.
     */
    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    /**
     * Uses the platform attribute id directly instead of taking one as a parameter.
     */
    public static int mapBaselineAligned(PropertyMapper propertyMapper) {
        return propertyMapper.mapBoolean("baselineAligned", android.R.attr.baselineAligned);
    }
}
