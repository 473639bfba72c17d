/*
 * Bundles the given Settings with a new Placeholder that each holder creates for itself.
 */
package app.holder;

public final class ComponentHolder implements Component {
    public final Placeholder placeholder;
    public final Settings settings;

    public ComponentHolder(Settings settings) {
        this.settings = settings;
        this.placeholder = new Placeholder();
    }
}
