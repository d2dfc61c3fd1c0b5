package com.melvavio.scube.server.annotation;

/**
 * Stand-in for the maker's Scube framework annotation, which is not to be had:
 * names a parameter of a remote Scube service method.
 */
public @interface ScubeParam {
	String value();
}
