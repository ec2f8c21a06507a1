// Stand-in for the Android data binding runtime (android.databinding.DataBindingComponent, support
// era; not served): the component type generated bindings take. The app declares no binding
// adapters, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
