/*
 * Declares an empty AdComponent class with no members or behavior.
 */
package ru.pelraro.ads.di

class AdComponent
