// Stand-in for the ti.playservices module's CommonJS source provider (the module is served by no
// registry): the runtime is handed this class, and it holds no script.
package ti.playservices;

public final class CommonJsSourceProvider {
}
