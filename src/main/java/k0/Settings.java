package k0;

public interface Settings {
}
