// Stand-in for the com.williamrijksen.onesignal module's bootstrap class (the module is served by no registry): the
// runtime is handed this class, and no JavaScript binding is made from it.
package com.williamrijksen.onesignal;

public final class ComWilliamrijksenOnesignalBootstrap {
}
