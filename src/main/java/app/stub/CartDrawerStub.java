/*
 * Declares an empty class that has no fields, methods or constructors.
 */
package app.stub;

public class CartDrawerStub {
}
