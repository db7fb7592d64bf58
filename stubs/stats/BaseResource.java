/* Stand-in for a Google Play services internal, which no registry serves: a closeable resource. */
package stats;

public abstract class BaseResource implements AutoCloseable {
    @Override
    public void close() {
    }
}
