// Stand-in for androidx.databinding.DataBindingComponent (data binding runtime, not served here):
// the app has no binding adapters, so the component has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
