/*
 * Declares an interface with no members, implemented by RequestStrategyFactoryImpl.
 */
package ru.pelraro.calendar.api.request.strategy

interface RequestStrategyFactory
