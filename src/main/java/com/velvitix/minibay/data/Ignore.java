package com.velvitix.minibay.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @ClassName: Ignore
 * @Description: Annotation to indicate field/class should be ignored from json while generating
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Ignore {}
