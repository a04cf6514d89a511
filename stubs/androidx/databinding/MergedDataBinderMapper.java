// Stand-in for the androidx data-binding runtime: no registry serves it.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * No View[] override here, so a multi-root bind gets the base class's null, while the androidx
 * merged mapper asks each of its mappers in turn.
 */
public class MergedDataBinderMapper extends DataBinderMapper {
    private final List<DataBinderMapper> mMappers = new ArrayList<>();

    // Each mapper class once, then its dependencies.
    public void addMapper(DataBinderMapper mapper) {
        if (mMappers.stream().noneMatch(m -> m.getClass() == mapper.getClass())) {
            mMappers.add(mapper);
            for (DataBinderMapper dependency : mapper.collectDependencies()) {
                addMapper(dependency);
            }
        }
    }

    // The first mapper's answer that is not the miss value.
    private <T> T first(Function<DataBinderMapper, T> lookup, T miss) {
        for (DataBinderMapper mapper : mMappers) {
            T found = lookup.apply(mapper);
            if (found != null && !found.equals(miss)) {
                return found;
            }
        }
        return miss;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return first(m -> m.getDataBinder(component, view, layoutId), null);
    }

    @Override
    public int getLayoutId(String tag) {
        return first(m -> m.getLayoutId(tag), 0);
    }

    @Override
    public String convertBrIdToString(int id) {
        return first(m -> m.convertBrIdToString(id), null);
    }
}
