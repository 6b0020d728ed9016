// A small replacement for xUtils 2's @OnClick annotation (the library is not on Maven Central):
// marks a method `public void m(View)` that ViewUtils.inject binds as the click listener of each
// view id in value().
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
	int[] value();
}
