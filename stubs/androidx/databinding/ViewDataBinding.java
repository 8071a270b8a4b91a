/*
 * Stand-in for androidx.databinding's ViewDataBinding (the data-binding runtime is not served by
 * the registry): the base of the app's layout bindings. It keeps the root view and finds the
 * bound views for a binding's slots; the binding expressions themselves are the subclasses'.
 */
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    /**
     * Uses the view's plain tag, which any other setTag call replaces, whereas ViewDataBinding
     * stores itself under the R.id.dataBinding key.
     */
    protected void setRootTag(View view) {
        view.setTag(this);
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    /** Runs the pending bindings now; the app binds no expressions, so nothing waits for a frame. */
    protected void requestRebind() {
        executeBindings();
    }

    /**
     * Returns the views of a layout by slot: slot 0 is the root, and each view whose id
     * viewsWithIds lists goes to the slot given there.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        // Views are found by id only: binding_N tags and the includes argument are ignored, unlike
        // in ViewDataBinding.
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        if (viewsWithIds != null && root instanceof ViewGroup) {
            mapChildren((ViewGroup) root, bindings, viewsWithIds);
        }
        return bindings;
    }

    private static void mapChildren(ViewGroup parent, Object[] bindings, SparseIntArray viewsWithIds) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int slot = viewsWithIds.get(child.getId(), -1);
            if (child.getId() != View.NO_ID && slot > 0 && bindings[slot] == null) {
                bindings[slot] = child;
            }
            if (child instanceof ViewGroup) {
                mapChildren((ViewGroup) child, bindings, viewsWithIds);
            }
        }
    }

    /** Layouts included into a binding's layout; none of the app's layouts include others. */
    protected static class IncludedLayouts {
    }
}
