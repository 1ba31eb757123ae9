package ru.pelraro.registration;

/**
 * The registration flow the analytics events of a registration belong to.
 */
public enum RegFlowAnalytics {
    PHONE
}
