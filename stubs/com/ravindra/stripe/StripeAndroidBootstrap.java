// Stand-in for the com.ravindra.stripe module's bootstrap class (the module is served by no registry): the
// runtime is handed this class, and no JavaScript binding is made from it.
package com.ravindra.stripe;

public final class StripeAndroidBootstrap {
}
