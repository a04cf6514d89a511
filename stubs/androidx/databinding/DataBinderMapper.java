// Stand-in for the androidx data-binding runtime: no registry serves it.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

// The defaults answer "unknown layout", so a merged mapper tries the next one.
public abstract class DataBinderMapper {
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    public int getLayoutId(String tag) {
        return 0;
    }

    public String convertBrIdToString(int id) {
        return null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
