/*
 * Maps each FilterType to a GPUImage filter with fixed settings. FilterManager lists every type
 * under a display name derived from the enum name and, when an index is selected, creates a fresh
 * filter and passes it to its FilterCallback. registerFilters walks a FilterList and fills two
 * caller-owned maps: type to filter class, and filter class to a FilterConfig saying whether
 * FilterHelper can adjust its intensity.
 */
package com.valretia.imageedit;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * Builds the editor's GPUImage filters by type, and holds the filter list the filter bar shows,
 * in FilterType order.
 */
public class FilterFactory {

    /**
     * Intensity stored for filters that take one.
     */
    private static final float DEFAULT_INTENSITY = 0.8f;

    /**
     * Declaration order is the order in which FilterManager lists the types, and so the index that
     * selectFilter expects: ORIGINAL is 0 and INVERT is 9.
     */
    public enum FilterType {
        ORIGINAL,
        MONO,
        SEPIA,
        VIVID,
        FADE,
        CONTRAST,
        BRIGHT,
        WARM,
        COOL,
        INVERT
    }

    /**
     * ORIGINAL gives a plain filter that passes the picture through.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        // Each case passes fixed constructor values: saturation 1.6 boosts colour and 0.5 mutes
        // it; WARM sets red to 1.1 and blue to 0.85, and COOL sets red to 0.9 and blue to 1.15.
        switch (type) {
            case MONO:
                return new GPUImageGrayscaleFilter();
            case SEPIA:
                return new GPUImageSepiaFilter();
            case VIVID:
                return new GPUImageSaturationFilter(1.6f);
            case FADE:
                return new GPUImageSaturationFilter(0.5f);
            case CONTRAST:
                return new GPUImageContrastFilter(1.4f);
            case BRIGHT:
                return new GPUImageBrightnessFilter(0.15f);
            case WARM:
                return new GPUImageRGBFilter(1.1f, 1.0f, 0.85f);
            case COOL:
                return new GPUImageRGBFilter(0.9f, 1.0f, 1.15f);
            case INVERT:
                return new GPUImageColorInvertFilter();
            // A null type throws from the switch before any case is reached.
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * Records, for every type in the list, its filter class, and for every class whether its
     * intensity can be set and the intensity to use.
     */
    public static void registerFilters(Context context, FilterList filterList,
                                       HashMap<Class<?>, FilterConfig> configs,
                                       HashMap<FilterType, Class<?>> classes) {
        // Each type builds a throwaway filter just to learn its class. Types that share a class,
        // such as VIVID and FADE, map to the same class and overwrite each other's config entry
        // with an identical value, so configs ends with one entry per distinct class.
        for (FilterType type : filterList.types) {
            GPUImageFilter filter = createFilter(context, type);
            classes.put(type, filter.getClass());
            configs.put(filter.getClass(), new FilterConfig(new FilterHelper(filter).hasIntensity(), DEFAULT_INTENSITY));
        }
    }

    /**
     * names and types are parallel lists: index i of one belongs to index i of the other, and
     * addFilter and copyFrom keep them in step.
     */
    public static class FilterList {
        public List<String> names = new ArrayList<String>();
        public List<FilterType> types = new ArrayList<FilterType>();

        public void addFilter(String name, FilterType type) {
            names.add(name);
            types.add(type);
        }

        /**
         * Clearing first makes this list an exact copy of other's entries rather than an extension
         * of its own.
         */
        public void copyFrom(FilterList other) {
            names.clear();
            names.addAll(other.names);
            types.clear();
            types.addAll(other.types);
        }
    }

    public static class FilterConfig {
        public boolean adjustable;
        public float intensity;

        public FilterConfig(boolean adjustable, float intensity) {
            this.adjustable = adjustable;
            this.intensity = intensity;
        }
    }

    /**
     * Sets the intensity of filters that mix their effect with the original colours.
     */
    public static class FilterHelper {
        private final GPUImageFilter filter;

        public FilterHelper(GPUImageFilter filter) {
            this.filter = filter;
        }

        public boolean hasIntensity() {
            // Adjustable means the filter is a GPUImageColorMatrixFilter or a subclass of it;
            // setIntensity ignores any other filter without error.
            return filter instanceof GPUImageColorMatrixFilter;
        }

        public void setIntensity(float intensity) {
            if (hasIntensity()) {
                ((GPUImageColorMatrixFilter) filter).setIntensity(intensity);
            }
        }
    }

    /**
     * Holds every filter type with its display name, and hands the filter for a selected index to
     * the listener.
     */
    public static class FilterManager {
        private final Context context;
        private final FilterList filterList = new FilterList();
        private FilterCallback listener;

        public FilterManager(Context context) {
            this.context = context;
            for (FilterType type : FilterType.values()) {
                String name = type.name();
                // The display name keeps only the first letter upper case, so MONO becomes "Mono";
                // ENGLISH makes the lowering independent of the device locale.
                filterList.addFilter(name.charAt(0) + name.substring(1).toLowerCase(Locale.ENGLISH), type);
            }
        }

        public void setFilterListener(FilterCallback listener) {
            this.listener = listener;
        }

        public FilterList getFilterList() {
            return filterList;
        }

        public void selectFilter(int index) {
            // An index outside the list, or no listener, makes the call do nothing; each valid
            // call creates a new filter instance.
            if (listener != null && index >= 0 && index < filterList.types.size()) {
                listener.onFilterCreated(createFilter(context, filterList.types.get(index)));
            }
        }
    }

    public interface FilterCallback {
        void onFilterCreated(GPUImageFilter filter);
    }
}
