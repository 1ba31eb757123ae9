/*
 * Returns an ArticlesService as an anonymous object that uses the interface's default method
 * bodies.
 */
package com.vk.superapp.api.generated.articles

fun ArticlesService() = object : ArticlesService {}
