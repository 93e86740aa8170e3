/*
 * Declares a public class with no fields or methods.
 */
package global.didi.pay.threeds;

public class ThreeDSUtils {
}
