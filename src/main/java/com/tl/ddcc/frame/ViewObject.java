/*
 * Runtime marker on a field giving a view resource id; the default -1 makes the injector skip the
 * field.
 */
package com.tl.ddcc.frame;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewObject {

	/**
	 * view组件资源ID
	 * 
	 * @return
	 */
	int id() default -1;
}
