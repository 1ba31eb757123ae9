/*
 * Implements RequestStrategyFactory without adding members of its own.
 */
package ru.pelraro.calendar.api.request.strategy

class RequestStrategyFactoryImpl : RequestStrategyFactory
