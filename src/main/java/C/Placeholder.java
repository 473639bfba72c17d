package C;

public final class Placeholder {
}
