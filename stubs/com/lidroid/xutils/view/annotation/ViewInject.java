// A small replacement for xUtils 2's @ViewInject annotation (the library is not on Maven Central):
// marks an Activity field that ViewUtils.inject fills with findViewById(value()).
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int value();
}
