package ru.pelraro.calendar.api

/**
 * What a new calendar event is opened with; the default opens an empty form.
 */
class CreateEventData
