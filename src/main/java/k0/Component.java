package k0;

public interface Component {
}
