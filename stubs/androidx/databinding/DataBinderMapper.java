/*
 * Stand-in for androidx.databinding's DataBinderMapper (the data-binding runtime is not served by
 * the registry): turns an inflated layout into its binding. Only the members this app's mapper
 * implements or the runtime calls are here.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
