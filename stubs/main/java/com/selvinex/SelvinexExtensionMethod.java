// Stand-in for the script host's marker of the extension methods that the page may call.
package com.selvinex;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method that the page may call by name (makeCall / makeCallAsync); the host finds it by reflection. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SelvinexExtensionMethod {
}
