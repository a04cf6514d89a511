// Stand-in for the androidx data-binding runtime: no registry serves it.
package androidx.databinding;

public interface DataBindingComponent {
}
