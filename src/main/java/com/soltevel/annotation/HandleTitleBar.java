package com.soltevel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标题栏设置，由 BaseFragmentActivity 在 setContentView 之后处理。
 * 文字取值为 R.string 资源，0 表示不显示。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HandleTitleBar {

	/** 显示返回按钮，点击后 onBackPressed() */
	boolean showBackBtn() default false;

	/** 标题文字 */
	int showTitleText() default 0;

	/** 右侧文字 */
	int showRightText() default 0;
}
