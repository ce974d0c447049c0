/*
 * Stand-in for androidx.databinding.DataBindingComponent (data binding runtime, not served by a
 * registry here): the component type the generated bindings take.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
