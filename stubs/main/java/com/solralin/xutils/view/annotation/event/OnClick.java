// Stand-in for xUtils' @OnClick: marks a method (taking the clicked View) that
// ViewUtils.inject sets as the click listener of the views with these ids.
package com.solralin.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
	int[] value();
}
