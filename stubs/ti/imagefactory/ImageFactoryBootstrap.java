// Stand-in for the ti.imagefactory module's bootstrap class (the module is served by no registry): the
// runtime is handed this class, and no JavaScript binding is made from it.
package ti.imagefactory;

public final class ImageFactoryBootstrap {
}
