/*
 * Stand-in for androidx.databinding's DataBindingComponent (the data-binding runtime is not served
 * by the registry): the per-build component handed to each binding. This app defines no binding
 * adapters, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
