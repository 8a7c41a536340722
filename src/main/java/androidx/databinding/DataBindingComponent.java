package androidx.databinding;

/**
 * The app's binding component. Every @BindingAdapter in the app is static, so it needs no
 * instance getters and declares none.
 */
public interface DataBindingComponent {
}
