/*
 * Marks a field with an int id and a ResType, both kept at run time for reflective lookup.
 */
package com.solralin.xutils.view.annotation;

import com.solralin.xutils.view.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ResInject {
	int id();

	ResType type();
}
