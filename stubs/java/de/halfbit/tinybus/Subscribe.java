// Stand-in for TinyBus (de.halfbit.tinybus), which no registry here serves: marks a bus subscriber method.
package de.halfbit.tinybus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A public method with one parameter that receives every posted event whose class is exactly that
 * parameter's type, on the main thread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
}
