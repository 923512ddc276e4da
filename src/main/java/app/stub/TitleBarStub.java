/*
 * Declares an empty class with no fields, methods or constructors.
 */
package app.stub;

public class TitleBarStub {
}
