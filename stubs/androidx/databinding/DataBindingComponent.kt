// Stand-in for androidx.databinding.DataBindingComponent of the androidx data-binding runtime (not
// served by any registry): the component type that bindings are made with. The app's binding
// adapters are all static, so it has no members.
package androidx.databinding

interface DataBindingComponent
